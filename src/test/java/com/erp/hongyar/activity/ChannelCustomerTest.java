/*
 * Robolectric tests of the channel customer screen, built on CustomerHost's helpers for starting
 * screens, pumping, typing and returning results. MediaStoreImages is registered under the media
 * store authority. Its query serves one gallery picture, and its call records each file the app
 * asks to have scanned, which is where the camera writes. A test fills the form, picks the dealer,
 * series, region, date and photos, then saves. It checks the files the ERP server received, in
 * order, and the customer row it stored. Other tests cover refused saves and their cleanup, the
 * dealer search, and a date clamped to a shorter month.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 渠道客户 (HDayPlanCutomeQDActivity) with its dealer search, product series, region and date wheels and photos. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCustomerTest extends CustomerHost {

    /** The device's media store: its gallery's one picture, and the files it scans (a camera's output). */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Set by the test; the gallery query returns it as its one row.
         */
        File picture;
        /**
         * Files in the order they were scanned; the id in each returned address is the file's
         * index plus one.
         */
        final List<File> scanned = new ArrayList<File>();

        /**
         * Records the argument as a file path and returns an image address whose id is the list
         * size after adding it. The first file gets id 1, the second id 2, and tests map an id
         * back with id - 1.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {   // MediaStore.scanFile
            scanned.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned.size()));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row, _ID 7, pointing at the picture; any other address gets null.
            MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            images.addRow(new Object[]{7, picture.getPath()});
            return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images : null;
        }

        /**
         * Inserts, updates and deletes do nothing here; only query and call are used.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A photo as a camera or the gallery holds it. */
    private static File jpeg(File f) throws IOException {
        // Creates the folders, then writes a blank 64x48 JPEG. ImageIO.write returns false when it
        // has no jpg writer, hence the assert.
        f.getParentFile().mkdirs();
        assertTrue(ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f));
        return f;
    }

    /** Taps the first cell of a photo grid, then a button of the photo pop-up. */
    private static void photo(Activity qd, int grid, int button) {
        GridView g = qd.findViewById(grid);
        // The grid gets its add cell only after layout, so the test waits up to 2 s for it.
        assertTrue(pumpUntil(2000, () -> g.getChildCount() > 0));
        g.performItemClick(g.getChildAt(0), 0, 0);
        qd.findViewById(button).performClick();
    }

    @Test
    public void newChannelCustomerIsSavedWithItsPhotos() throws Exception {
        File door = jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_door.jpg"));
        // Kept so the test can later prove that choosing the picture from the album leaves the
        // file unchanged.
        byte[] taken = Files.readAllBytes(door.toPath());
        // Registers the provider so the app's media store queries and scans reach it.
        MediaStoreImages media = Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        media.picture = door;

        HDayPlanCustomerActivity list = start(HDayPlanCustomerActivity.class);
        // From the customer list, the add button and then the new channel entry open the form.
        list.dayplay_add_imag.performClick();
        list.dayplan_newqd.performClick();
        HDayPlanCutomeQDActivity qd = (HDayPlanCutomeQDActivity) AppHost.startNext(1000);
        AppHost.pump(1000);
        pickDealer(qd, "JX0001");

        qd.findViewById(R.id.hzcp).performClick();   // the superior dealer's series, LED照明 ticked
        HDayPlanCustomerHzcpActivity series = (HDayPlanCustomerHzcpActivity) AppHost.startNext(1000);
        tapRow(series.hzcp_list, 1);
        series.filter_button.performClick();
        // back finishes the series screen and delivers its result to the form.
        back(qd, series);
        assertEquals("LED照明", text(qd, R.id.hzcp));

        type(qd, R.id.khmc, "湖州吴兴照明分销部");
        type(qd, R.id.jygm, "80");
        type(qd, R.id.spjhe, "20");
        type(qd, R.id.lxr, "沈明");
        type(qd, R.id.tel, "13905720001");

        qd.findViewById(R.id.addr).performClick();   // region wheels: 浙江省 / 绍兴市 / 越城区
        // The region picker is a popup window; its wheels are set by index before OK is tapped.
        View area = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) area.findViewById(R.id.wheelView02)).setCurrentItem(5);
        ((WheelView) area.findViewById(R.id.wheelView03)).setCurrentItem(1);
        area.findViewById(R.id.bt_ok).performClick();
        assertEquals("浙江省-绍兴市-越城区", text(qd, R.id.addr));
        AppHost.pump(500);
        qd.findViewById(R.id.schzsj).performClick();   // first cooperation: today, as the date wheels open
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bt_ok).performClick();
        // Tapping OK without turning the wheels keeps today's date, formatted as the form shows
        // it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(qd, R.id.schzsj));

        photo(qd, R.id.dw_photo_gridview, R.id.item_popupwindows_Photo);   // door photo from the album
        HAlbumPicActivity album = (HAlbumPicActivity) AppHost.startNext(1000);
        AppHost.pump(300);
        // Ticks the first picture in the album grid before confirming.
        find(album.album_grid, R.id.album_toggle).performClick();
        album.album_ok_button.performClick();
        back(qd, album);

        photo(qd, R.id.dnphoto_gridview, R.id.item_popupwindows_camera);   // store photo from the camera
        // Peeks without consuming: the capture intent's EXTRA_OUTPUT is the address that call
        // returned for the scanned file.
        Intent camera = shadowOf(qd).peekNextStartedActivityForResult().intent;   // MediaStore.ACTION_IMAGE_CAPTURE
        // Maps the address id back to the scanned file and writes a photo there, as a camera
        // would, before the result comes back.
        File inside = jpeg(media.scanned.get((int) ContentUris.parseId(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)) - 1));
        returnTo(qd, Activity.RESULT_OK, null);

        qd.findViewById(R.id.filter_button).performClick();
        // Shows the latest toast if saving does not finish the screen within 5 s.
        assertTrue(ShadowToast.getTextOfLatestToast(), pumpUntil(5000, qd::isFinishing));
        List<String> uploads = server.uploads();   // the store photo first, then the door photo
        assertEquals(2, uploads.size());
        // The uploads match the copies in the app's cache dir named after each photo, so the
        // copies are what is sent.
        assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), inside.getName()).toPath()), server.upload(uploads.get(0)));
        assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), door.getName()).toPath()), server.upload(uploads.get(1)));
        assertArrayEquals(taken, Files.readAllBytes(door.toPath()));   // the album keeps the photo as it was
        JSONObject saved = customer("湖州吴兴照明分销部");
        assertEquals("05", saved.getString("lb"));
        assertEquals("JX0001", saved.getString("ty17"));
        // The door upload goes into fj1 and the store upload into fj2, the reverse of upload
        // order.
        assertEquals(uploads.get(1) + uploads.get(0), saved.getString("fj1") + saved.getString("fj2"));
        assertEquals("XL02", saved.getJSONArray("xl").getJSONObject(0).getString("tjz5"));
        assertEquals("330602", saved.getString("ty20"));
        // The amounts typed into jygm and spjhe are saved as numbers under yjspjh and jymsw.
        assertEquals(80.0, saved.getDoubleValue("yjspjh"), 0.001);
        assertEquals(20.0, saved.getDoubleValue("jymsw"), 0.001);
    }

    @Test
    public void superiorDealerIsPickedByCodeAndACustomerWithoutItsRequiredFieldsIsRefused() {
        HDayPlanCutomeQDActivity qd = start(HDayPlanCutomeQDActivity.class);
        AppHost.pump(1000);
        // With the form empty, the dealer is checked first.
        qd.findViewById(R.id.filter_button).performClick();
        assertEquals("上级经销商客户不能为空!", ShadowToast.getTextOfLatestToast());
        pickDealer(qd, "JX0002");
        assertEquals("JX0002", text(qd, R.id.customer_id));
        assertEquals("宁波甬江电气有限公司", text(qd, R.id.customer_name));
        type(qd, R.id.khmc, "湖州吴兴照明分销部");
        qd.findViewById(R.id.filter_button).performClick();
        // With the dealer and name set, the product series is checked next.
        assertEquals("合作产品系列不能为空!", ShadowToast.getTextOfLatestToast());
        AppHost.pump(500);
        // A refused form sends nothing: no upload and no save request.
        assertEquals(0, server.requestCount("/ftp/upload"));
        assertEquals(0, server.requestCount("SGE00044"));
    }

    @Test
    public void dealerSearchReturnsTheRowChosenAndEndsAPullThatFails() {
        HDayPlanCutomeQDActivity qd = start(HDayPlanCutomeQDActivity.class);
        AppHost.pump(1000);
        qd.findViewById(R.id.customer_id).performClick();
        HDayPlanCustomSearchActivity search = (HDayPlanCustomSearchActivity) AppHost.startNext(1000);
        search.customer_khdm.setText("JX000");
        search.customer_query.performClick();
        tapRow(search.customer_listview.getRefreshableView(), 2);   // the second dealer, chosen with the keypad
        back(qd, search);
        assertEquals("JX0002", text(qd, R.id.customer_id));

        qd.findViewById(R.id.customer_id).performClick();
        HDayPlanCustomSearchActivity again = (HDayPlanCustomSearchActivity) AppHost.startNext(1000);
        // With the server down, a pull still starts refreshing and must stop within 5 s even
        // though its request fails.
        serverDown();
        pullDown(again.customer_listview);
        assertTrue(again.customer_listview.isRefreshing());
        assertTrue(pumpUntil(5000, () -> !again.customer_listview.isRefreshing()));
    }

    @Test
    public void editedChannelCustomerWhoseSaveIsRefusedKeepsItsPictures() throws Exception {
        MediaStoreImages media = Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        HDayPlanCutomeQDActivity qd = (HDayPlanCutomeQDActivity) AppHost.start(
                new Intent(app, HDayPlanCutomeQDActivity.class).putExtra("xh", "3"));   // 绍兴越城电器分销部, from the list
        assertTrue(pumpUntil(3000, () -> text(qd, R.id.khmc).equals("绍兴越城电器分销部")));
        photo(qd, R.id.dnphoto_gridview, R.id.item_popupwindows_camera);   // a new store photo; the door photo stays
        Intent camera = shadowOf(qd).peekNextStartedActivityForResult().intent;
        jpeg(media.scanned.get((int) ContentUris.parseId(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)) - 1));
        returnTo(qd, Activity.RESULT_OK, null);

        JSONObject dealer = server.table("dealers").getJSONObject(0);
        // Removing the superior dealer from the server makes the save fail.
        server.table("dealers").remove(dealer);   // JX0001, its superior dealer, is gone
        qd.findViewById(R.id.filter_button).performClick();
        // The save request is made once; the test then pumps further to let the failure be
        // handled.
        assertTrue(pumpUntil(5000, () -> server.requestCount("SGE00044") == 1));
        AppHost.pump(1000);
        assertFalse(qd.isFinishing());
        // The new store photo was uploaded once and then deleted again, so the server holds no
        // uploads. The seeded files are not deleted.
        assertEquals(1, server.requestCount("/ftp/upload"));
        assertEquals(1, server.requestCount("/ftp/delete"));   // only the upload is taken back, not fxs_seed_*.jpg
        assertTrue(server.uploads().isEmpty());

        server.table("dealers").add(dealer);   // saved once the dealer is back; then the replaced store photo goes
        qd.findViewById(R.id.filter_button).performClick();
        assertTrue(pumpUntil(5000, qd::isFinishing));
        // Only after a successful save is the replaced seeded store photo deleted on the server.
        assertTrue(pumpUntil(3000, () -> "fxs_seed_inside.jpg".equals(server.lastRequest("/ftp/delete").getString("fileName"))));
        // The untouched door photo keeps its seeded file name.
        assertEquals("fxs_seed_door.jpg", customer("绍兴越城电器分销部").getString("fj1"));
    }

    @Test
    public void firstCooperationDateOnThe31stMovesToTheLastDayOfAShorterMonth() {
        // Seeds the stored first cooperation date before the form loads it.
        customer("绍兴越城电器分销部").put("schzsj", "2025-01-31");
        HDayPlanCutomeQDActivity qd = (HDayPlanCutomeQDActivity) AppHost.start(
                new Intent(app, HDayPlanCutomeQDActivity.class).putExtra("xh", "3"));
        assertTrue(pumpUntil(3000, () -> text(qd, R.id.schzsj).equals("2025-01-31")));
        qd.findViewById(R.id.schzsj).performClick();
        View wheels = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.wheelView02)).setCurrentItem(1);   // February
        wheels.findViewById(R.id.bt_ok).performClick();
        // 31 February does not exist, and 2025 is not a leap year, so choosing February gives its
        // last day, 2025-02-28.
        assertEquals("2025-02-28", text(qd, R.id.schzsj));
    }
}
