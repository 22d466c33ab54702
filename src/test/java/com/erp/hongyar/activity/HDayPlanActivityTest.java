/*
 * Robolectric tests drive the daily-log feed and the screens it opens (date picker, comments,
 * likes, camera and album uploads, photo viewer, colleague picker) and check results on screen and
 * in the log records held by the inherited server field. Each test opens a feed for a user id
 * through feed(), acts by clicking views, then calls AppHost.pump for a number of milliseconds
 * before asserting. The album tests first register three generated photos with the media store
 * through album(). Upload checks read the stored bytes back from server to verify the resized
 * width.
 */
package com.erp.hongyar.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.AlbumGridViewAdapter;
import com.erp.hongyar.application.ProxyApplication;
import com.erp.hongyar.model.SortModel;
import com.erp.hongyar.utils.PhotoUtils.Bimp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HDayPlanActivityTest extends DayPlanHost {
    /**
     * Title of the first log in user 10001's feed; comments() and most row lookups find the row by
     * this text.
     */
    private static final String VISIT = "拜访杭州华星电器总经销";

    /**
     * Assumes the latest dialog is an AlertDialog; the one-second pump after the click lets the
     * confirmed action finish before the caller asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        AppHost.pump(1000);
    }

    /**
     * The children of this container are the comment rows in display order, and the tests pick
     * comments by that index.
     */
    private static ViewGroup comments(HDayPlanActivity feed) {
        return row(feed, VISIT).findViewById(R.id.linear_one);
    }

    private void upload(String url) {
        byte[] jpeg = server.upload(url.replaceAll(".*/", ""));
        assertEquals(400, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertEquals("照片上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedShowsTheChosenDaysLogsAndOneIsDeleted() {
        // Opened as 10001, today's feed lists three logs.
        HDayPlanActivity feed = feed("10001");
        assertEquals(Arrays.asList(VISIT, "宁波市场调研", "滨江科技园项目跟进"), titles(feed));   // mine and one copied to me
        feed.dateText.performClick();
        Calendar day = Calendar.getInstance();
        // One day back: the picker is set to yesterday, and after confirming, the feed reloads
        // with that day's single log.
        day.add(Calendar.DAY_OF_MONTH, -1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(BUTTON_POSITIVE).performClick();
        AppHost.pump(1000);
        assertEquals(Arrays.asList("销售部周例会"), titles(feed));
        // Deleting asks for confirmation; once confirmed, record 3 is gone from server and the
        // list is empty.
        row(feed, "销售部周例会").findViewById(R.id.linear_dele).performClick();
        confirm();
        assertNull(log("3"));
        assertEquals(0, titles(feed).size());
    }

    @Test
    public void feedOpenedAfterTheAppRestartedShowsMyLogs() {
        // loginAs stores the login, and clearing the application's login model afterwards leaves
        // only that stored copy, so the feed must restore the user from it to list the same three
        // logs.
        AppHost.loginAs("10001");
        ((ProxyApplication) RuntimeEnvironment.getApplication()).setLoginModel(null);   // a new process; the saved login stays
        HDayPlanActivity feed = (HDayPlanActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HDayPlanActivity.class));
        AppHost.pump(1000);
        assertEquals(Arrays.asList(VISIT, "宁波市场调研", "滨江科技园项目跟进"), titles(feed));
    }

    @Test
    public void commentReplyLikeAndDeleteOwnComment() {
        HDayPlanActivity feed = feed("10001");
        row(feed, VISIT).findViewById(R.id.linear_pinlun).performClick();
        // The row's comment entry opens the input, and the text is sent with comment_btn.
        feed.comment_edit.setText("已安排铺货");
        feed.comment_btn.performClick();
        AppHost.pump(1000);
        comments(feed).getChildAt(0).findViewById(R.id.linear).performClick();   // answers 李娜
        feed.comment_edit.setText("收到");
        feed.comment_btn.performClick();
        AppHost.pump(1000);
        // Liking switches the row's label to the cancel text and adds 10001 to likers.
        row(feed, VISIT).findViewById(R.id.linear_zan).performClick();
        AppHost.pump(1000);
        // remarkList index 0 is the comment that existed before, 1 the plain comment just sent and
        // 2 the reply, whose sendeeid is the replied-to author 10002.
        JSONArray remarks = log("1").getJSONArray("remarkList");
        assertEquals("已安排铺货|10002", remarks.getJSONObject(1).getString("remark") + "|" + remarks.getJSONObject(2).getString("sendeeid"));
        assertEquals("取消", ((TextView) row(feed, VISIT).findViewById(R.id.txt_good)).getText().toString());
        assertTrue(log("1").getJSONArray("likers").contains("10001"));
        comments(feed).getChildAt(1).findViewById(R.id.linear).performLongClick();   // my own comment
        confirm();
        // Long-pressing one's own comment and confirming removes it, leaving two of the three.
        assertEquals(2, log("1").getJSONArray("remarkList").size());
    }

    @Test
    public void plainCommentAfterAReplyAnswersNoOne() {
        HDayPlanActivity feed = feed("10001");
        comments(feed).getChildAt(0).findViewById(R.id.linear).performClick();   // answers 李娜
        feed.comment_edit.setText("收到");
        feed.comment_btn.performClick();
        AppHost.pump(1000);
        row(feed, VISIT).findViewById(R.id.linear_pinlun).performClick();
        feed.comment_edit.setText("已安排铺货");
        feed.comment_btn.performClick();
        AppHost.pump(1000);
        // The plain comment follows the reply at index 2, and its sendeeid must be empty: the
        // reply target is cleared once the reply is sent.
        JSONObject comment = log("1").getJSONArray("remarkList").getJSONObject(2);
        assertEquals("已安排铺货|", comment.getString("remark") + "|" + comment.getString("sendeeid"));
    }

    @Test
    public void cameraPhotoIsUploadedToTheLog() throws Exception {
        HDayPlanActivity feed = feed("10001");
        // The row's camera entry shows a chooser whose camera button starts the capture for a
        // result.
        row(feed, VISIT).findViewById(R.id.linear_cama).performClick();
        feed.camera.performClick();
        // peek leaves the started intent queued; its EXTRA_OUTPUT names where the capture is to be
        // written.
        Intent camera = shadowOf(feed).peekNextStartedActivityForResult().intent;
        File shot = photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring(5)), 0xff3366cc);   // content://media/file/...
        // Bytes taken before the result, compared after the upload.
        byte[] taken = Files.readAllBytes(shot.toPath());
        // The result carries an empty Intent, so the activity has to read the photo from the
        // output file, not from the result data.
        shadowOf(feed).receiveResult(camera, RESULT_OK, new Intent());
        AppHost.pump(1500);
        // The new image sits at index 1 of imagesurl, after the log's existing one.
        upload(log("1").getJSONArray("imagesurl").getJSONObject(1).getString("url"));
        assertArrayEquals(taken, Files.readAllBytes(shot.toPath()));   // the album keeps the photo as taken
    }

    @Test
    public void cameraPhotoNotSentIsReported() throws Exception {
        HDayPlanActivity feed = feed("10001");
        row(feed, VISIT).findViewById(R.id.linear_cama).performClick();
        feed.camera.performClick();
        Intent camera = shadowOf(feed).peekNextStartedActivityForResult().intent;
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring(5)), 0xff3366cc);
        // The server goes down only after the photo file exists, so the failure hits the upload
        // and must surface as the connection-failure toast.
        serverDown();
        shadowOf(feed).receiveResult(camera, RESULT_OK, new Intent());
        AppHost.pump(1500);
        assertEquals("服务器连接失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sixPhotosOfALogAreSwipedAndOneIsSaved() {
        // Five more images, p2 to p6, give log 1 six together with its existing one; url and surl
        // are equal for each.
        for (int i = 2; i <= 6; i++) log("1").getJSONArray("imagesurl").add(JSON.parseObject(String.format("{url:'%1$s',surl:'%1$s'}", "http://203.0.113.10:9106/files/p" + i + ".jpg")));
        GridView photos = row(feed("10001"), VISIT).findViewById(R.id.dayplan_noScrollgridview);
        // Tapping the thumbnail at position 1 must open the viewer on page 1.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        HPictureActivity picture = (HPictureActivity) AppHost.startNext(1000);
        AppHost.pump(1000);
        assertEquals(1, picture.item_grida_vp.getCurrentItem());
        picture.item_grida_vp.setCurrentItem(2);   // a swipe
        AppHost.pump(1000);
        // Pager children are not kept in page order; the page whose left edge equals the pager's
        // scroll offset is the one on screen, and it gets the long press before download.
        for (int i = 0; i < picture.item_grida_vp.getChildCount(); i++) {
            View page = picture.item_grida_vp.getChildAt(i);
            if (page.getLeft() == picture.item_grida_vp.getScrollX()) page.performLongClick();   // the photo shown
        }
        picture.download.performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The first file in honyarYS_img under external storage must decode to a non-empty bitmap.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "honyarYS_img").listFiles();
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).getWidth() > 0);
    }

    @Test
    public void threePhotosShowTheDotOfThePhotoShown() {
        // Two more images give the log three.
        for (int i = 2; i <= 3; i++) log("1").getJSONArray("imagesurl").add(JSON.parseObject(String.format("{url:'%1$s',surl:'%1$s'}", "http://203.0.113.10:9106/files/p" + i + ".jpg")));
        GridView photos = row(feed("10001"), VISIT).findViewById(R.id.dayplan_noScrollgridview);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        HPictureActivity picture = (HPictureActivity) AppHost.startNext(1000);
        AppHost.pump(1000);
        picture.item_grida_vp.setCurrentItem(1);   // a swipe to the second photo
        AppHost.pump(1000);
        // After the swipe to page 1, the second indicator dot must be drawn from the current-dot
        // drawable.
        assertEquals(R.drawable.home_feature_point_cur, shadowOf(picture.item_points.getChildAt(1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuPicksAColleagueAndTheFeedShowsTheirLogs() {
        HDayPlanActivity feed = feed("10002");
        feed.filter_button.performClick();
        // picker(feed) yields the activity that the filter button started.
        HDayPlanMenuActivity menu = (HDayPlanMenuActivity) picker(feed);
        ListView staff = menu.country_lvcountry;
        assertEquals(4, staff.getAdapter().getCount());   // frequent: my department
        menu.findViewById(R.id.btn_all).performClick();
        AppHost.pump(1000);
        // btn_all widens the list from the frequent four to all eight staff.
        assertEquals(8, staff.getAdapter().getCount());
        // If the sidebar shares its height equally among 27 letters, 22.5/27 of the height is the
        // middle of band 22 counting from 0; the list must then select the first entry under that
        // letter.
        menu.sidebar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, menu.sidebar.getHeight() * 22.5f / 27, 0));
        assertEquals("王强", ((SortModel) staff.getItemAtPosition(staff.getSelectedItemPosition())).getYgxm());
        ((TextView) menu.findViewById(R.id.filter_edit)).setText("liu");
        // With the filter text set, the first remaining row is tapped, and the menu hands that
        // colleague back to the feed.
        tap(staff, 0);
        back(feed, menu);
        AppHost.pump(700);
        // The title and the list switch to the picked colleague's logs.
        assertEquals("刘洋的足迹", feed.filter_title.getText().toString());
        assertEquals(Arrays.asList("宁波市场调研"), titles(feed));
    }

    @Test
    public void frequentContactsDeletedUnderAFilterLeaveTheOthers() {
        HDayPlanActivity feed = feed("10002");
        feed.filter_button.performClick();
        HDayPlanMenuActivity menu = (HDayPlanMenuActivity) picker(feed);
        ((TextView) menu.findViewById(R.id.filter_edit)).setText("liu");
        AppHost.pump(300);
        menu.findViewById(R.id.btn_menu_edit).performClick();   // 编辑: choose
        AppHost.pump(300);
        // In edit mode, the tap marks row 0 of the filtered list for deletion.
        tap(menu.country_lvcountry, 0);
        menu.findViewById(R.id.btn_menu_edit).performClick();   // 删除
        AppHost.pump(300);
        // Only the marked contact goes: the frequent list drops from four to three, so deleting
        // under a filter must not remove the rows the filter hid.
        assertEquals(3, menu.country_lvcountry.getAdapter().getCount());
    }

    @Test
    public void letterHeadersShowForLowercasePinyin() {
        // Every staff member's pinyinlastname is lower-cased on server before the menu loads, so
        // section letters must still be found for the first row to show its header.
        for (Object s : server.table("staff")) ((JSONObject) s).put("pinyinlastname", ((JSONObject) s).getString("pinyinlastname").toLowerCase());
        HDayPlanActivity feed = feed("10002");
        feed.filter_button.performClick();
        ListView staff = ((HDayPlanMenuActivity) picker(feed)).country_lvcountry;
        TextView letter = staff.getAdapter().getView(0, null, staff).findViewById(R.id.catalog);
        assertEquals(View.VISIBLE, letter.getVisibility());
    }

    @Test
    public void aSubordinatesLogOpensReadOnly() {
        HDayPlanActivity feed = feed("10002");
        feed.filter_button.performClick();
        // what the menu returns for a tap on 刘洋
        shadowOf(feed).receiveResult(shadowOf(feed).getNextStartedActivityForResult().intent, RESULT_OK, new Intent()
                .putExtra("cbr", "10004").putExtra("myself", false).putExtra("query", "").putExtra("ygxm", "刘洋的足迹"));
        AppHost.pump(1000);
        // The subordinate's log opens in the editor with its title shown, but with title,
        // customer, type and job fields locked and the CC row hidden.
        row(feed, "宁波市场调研").findViewById(R.id.linear_info).performClick();
        HDayPlanAddActivity editor = (HDayPlanAddActivity) AppHost.startNext(1000);
        AppHost.pump(1000);
        assertEquals("宁波市场调研", editor.title.getText().toString());
        assertFalse(editor.title.isFocusable() || editor.edit_kh.isEnabled() || editor.dayplan_lxSp.isEnabled() || editor.txt_khjtgz.isEnabled());
        assertEquals(View.GONE, editor.relative_cbr.getVisibility());
    }

    // ---- albums of the phone's three photos

    private static <T> T album(Class<T> screen) throws Exception {
        // Three photos are written under DCIM in the app's external files dir and registered as
        // rows of the images content URI; rows[0] holds the column names.
        File dcim = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        Object[][] rows = {{"_id", "_data", "datetaken"}, null, null, null};
        // Photo i gets id i and datetaken one millisecond after the previous one, so their order
        // is fixed, and the second argument to photo() differs per photo.
        for (int i = 1; i <= 3; i++) rows[i] = new Object[]{i, photo(new File(dcim, i + ".jpg"), 0xff000000 | 0x550000 * i).getPath(), 1700000000000L + i};
        rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
        if (screen != HReqAlbumActivity.class) {   // the customer screen's pickers, started with an empty Bundle
            return screen.cast(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(new android.os.Bundle())));
        }
        // The request album is reached as a user would reach it: the VISIT row's camera entry,
        // then the chooser's Photo button.
        HDayPlanActivity feed = feed("10001");
        row(feed, VISIT).findViewById(R.id.linear_cama).performClick();
        feed.Photo.performClick();
        return screen.cast(AppHost.startNext(1000));
    }

    /**
     * Reads the three DCIM files back in order to compare them before and after an upload.
     */
    private static byte[][] phonePhotos() throws Exception {
        File dcim = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        byte[][] bytes = new byte[3][];
        for (int i = 1; i <= 3; i++) bytes[i - 1] = Files.readAllBytes(new File(dcim, i + ".jpg").toPath());
        return bytes;
    }

    /**
     * Clicks the album_toggle of the view the adapter builds for each given position, in the order
     * given.
     */
    private static void tick(AlbumGridViewAdapter grid, int... positions) {
        for (int p : positions) grid.getView(p, null, null).findViewById(R.id.album_toggle).performClick();
    }

    @Test
    public void chosenPhotosAreUploadedToTheLog() throws Exception {
        HReqAlbumActivity album = album(HReqAlbumActivity.class);
        tick(album.gridImageAdapter, 0, 2);
        // Two photos are chosen out of at most eight.
        assertEquals("完成(2/8)", album.album_ok_button.getText().toString());
        byte[][] originals = phonePhotos();
        album.album_ok_button.performClick();
        AppHost.pump(1500);
        JSONArray images = log("1").getJSONArray("imagesurl");
        // The log's image count goes from one to three, and index 2 is the second new one.
        assertEquals(3, images.size());
        upload(images.getJSONObject(2).getString("url"));
        assertArrayEquals(originals, phonePhotos());   // the phone keeps its photos as they were
    }

    @Test
    public void photosNotSentAreReported() throws Exception {
        HReqAlbumActivity album = album(HReqAlbumActivity.class);
        tick(album.gridImageAdapter, 0);
        serverDown();
        album.album_ok_button.performClick();
        AppHost.pump(1500);
        assertEquals("服务器连接失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewOpensOnThePageAskedForAndDeletesIt() throws Exception {
        HReqAlbumActivity album = album(HReqAlbumActivity.class);
        tick(album.gridImageAdapter, 0, 1, 2);
        // The second selection is kept to check that it is the one deleted.
        Object second = Bimp.tempSelectBitmap.get(1);
        album.album_preview.performClick();
        CGalleryActivity gallery = (CGalleryActivity) AppHost.startNext(1000);
        assertEquals(1, gallery.gallery_viewfixed.getCurrentItem());   // the album asks for position "1"
        gallery.gallery_del.performClick();
        assertFalse(Bimp.tempSelectBitmap.contains(second));
        // After one of three selections is deleted, the send button shows 2 of 8.
        assertEquals("完成(2/8)", gallery.gallery_send.getText().toString());
    }

    @Test
    public void storeFrontPickerKeepsOnePhoto() throws Exception {
        HAlbumPicActivity album = album(HAlbumPicActivity.class);
        // This picker allows one photo: the second tick is refused with a toast, leaving only
        // position 1.
        tick(album.gridImageAdapter, 1, 2);
        assertEquals("已达到可选图片的最大张数", ShadowToast.getTextOfLatestToast());
        album.album_ok_button.performClick();
        // OK puts that single item in dayplanhzcpBitmap_mt and returns RESULT_OK.
        assertEquals(Arrays.asList(album.gridImageAdapter.getItem(1)), Bimp.dayplanhzcpBitmap_mt);
        assertEquals(RESULT_OK, shadowOf(album).getResultCode());
    }

    @Test
    public void inStorePickerKeepsThePhoto() throws Exception {
        HAlbumDnPicActivity album = album(HAlbumDnPicActivity.class);
        tick(album.gridImageAdapter, 0);
        album.album_ok_button.performClick();
        // This picker's choice lands in tempSelectBitmap instead.
        assertEquals(Arrays.asList(album.gridImageAdapter.getItem(0)), Bimp.tempSelectBitmap);
    }
}
