/*
 * Robolectric tests drive the log editor reached from the feed: they create and change logs
 * through its pickers for job items, customers, dealers, projects, phone contacts and CC persons,
 * then save and check the stored record's fields on server. Helpers open each picker with
 * picker(), act on it and return with back(); save() clicks the editor's save button. Further
 * tests cover the dealer search's history, pull-to-refresh and load-more, refusal of a log without
 * a customer, and the hand-off of a log to the map screen on sign-in.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.model.HDayPlanModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HDayPlanAddActivityTest extends DayPlanHost {

    /** The editor of a new log (title null, the feed's "+") or of the feed's log with this title. */
    private static HDayPlanAddActivity editor(String user, String title) {
        // A null title opens a blank editor through the feed's add button; otherwise the row's
        // info area opens that log.
        HDayPlanActivity feed = feed(user);
        (title == null ? feed.dayplay_add_imag : row(feed, title).findViewById(R.id.linear_info)).performClick();
        HDayPlanAddActivity editor = (HDayPlanAddActivity) AppHost.startNext(1000);
        AppHost.pump(1000);
        return editor;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        AppHost.pump(300);
    }

    /**
     * Opens the job-item picker, taps the given rows in order, then closes it and returns to the
     * editor.
     */
    private static void jobs(HDayPlanAddActivity editor, int... rows) {
        editor.txt_khjtgz.performClick();
        HDayPlanJtgzActivity jobs = (HDayPlanJtgzActivity) picker(editor);
        for (int row : rows) tap(jobs.list_plan_actual_job, row);
        jobs.finish();   // back; a single pick has finished it
        back(editor, jobs);
    }

    /**
     * Searches dealers by name and picks the first result; the history test relies on each pick
     * being recorded there.
     */
    private static void dealer(HDayPlanAddActivity editor, String name) {
        editor.edit_kh.performClick();
        HDayPlanSearchActivity search = (HDayPlanSearchActivity) picker(editor);
        search.khmc.setText(name);
        search.ok.performClick();
        AppHost.pump(1000);
        search.hDayPlanSearchAdapter.getView(0, null, null).findViewById(R.id.layout_item).performClick();
        back(editor, search);
    }

    /** The dealer search of a new log, showing what it found for the name. */
    private static HDayPlanSearchActivity dealers(String name) {
        HDayPlanAddActivity editor = editor("10001", null);
        select(editor.dayplan_khSp, 1);   // 经销商
        editor.edit_kh.performClick();
        HDayPlanSearchActivity search = (HDayPlanSearchActivity) picker(editor);
        search.khmc.setText(name);
        search.ok.performClick();
        AppHost.pump(1000);
        return search;
    }

    /** The user drags the list down from its top (refresh) or up from its end (more). */
    private static void pull(View list, boolean fromTop) {
        // The drag starts 10 px inside the top or bottom edge and moves 400 px inward; for
        // example, a 1000 px list pulled up goes from 990 to 590.
        float from = fromTop ? 10 : list.getHeight() - 10, to = from + (fromTop ? 400 : -400);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        // Ten moves 20 ms apart, each a tenth of the distance, then the up event at 220 ms, so the
        // list sees one steady drag.
        for (int i = 1; i <= 10; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, to, 0));
        AppHost.pump(1000);
    }

    /**
     * The editor's save control is filter_button; the one-second pump lets the request finish.
     */
    private static void save(HDayPlanAddActivity editor) {
        editor.filter_button.performClick();
        AppHost.pump(1000);
    }

    @Test
    public void newLogWithPotentialCustomerAndPhoneContactIsSavedAndListed() {
        HDayPlanAddActivity editor = editor("10001", null);
        // Job row 0 under the default type.
        jobs(editor, 0);
        editor.edit_kh.performClick();
        HDayPlanCustomerSearchActivity customers = (HDayPlanCustomerSearchActivity) picker(editor);
        // The query runs with no filter, and row 0 of the results is picked.
        customers.customer_query.performClick();
        AppHost.pump(1000);
        customers.hDayPlanCustomerSearchAdapter.getView(0, null, null).findViewById(R.id.layout_item).performClick();
        back(editor, customers);
        Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
        // One contact with a phone, plus its phone data row; data2 = 2 is ContactsContract's
        // mobile type.
        rows(contact, new Object[]{"_id", "display_name", "has_phone_number"}, new Object[]{7, "吴老板", 1});
        rows(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new Object[]{"data1", "data2"}, new Object[]{"13912345678", 2});
        editor.tel_btn.performClick();
        // The result carries only the contact URI, so the editor has to look up the name and
        // number through the content resolver.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, RESULT_OK, new Intent().setData(contact));
        assertEquals("初次拜访|杭州西湖建材商行|吴老板", editor.txt_khjtgz.getText() + "|" + editor.edit_kh.getText() + "|" + editor.Edit_khlxr.getText());
        editor.title.setText("初访西湖建材");
        save(editor);   // as 客户开发 / 潜在客户开发, the first type and task category
        // log(id, fields) joins those fields of record 5 with '|'; kh_lb 1, type 4 and jobType 1
        // come from the editor's defaults.
        assertEquals("初访西湖建材|10001|QZ0001|1|4|1|吴老板|13912345678", log("5", "title,creater,khdm,kh_lb,type,jobType,kh_lxr,kh_lxdh"));
        // A freshly opened feed must list the new log.
        assertTrue(titles((HDayPlanActivity) AppHost.start(new Intent(editor, HDayPlanActivity.class))).contains("初访西湖建材"));
    }

    @Test
    public void ccPersonsAreChosenFromMySubordinatesAndSaved() {
        HDayPlanAddActivity editor = editor("10002", null);
        select(editor.dayplan_lxSp, 2);   // 日常工作: no customer needed
        jobs(editor, 0);
        editor.txt_cbr.performClick();
        HDayPlanCBRActivity cc = (HDayPlanCBRActivity) picker(editor);
        // Two subordinates are ticked, and their names show in picking order, joined by commas.
        tap(cc.home_listview_funlist, 0);
        tap(cc.home_listview_funlist, 1);
        cc.finish();   // back
        back(editor, cc);
        assertEquals("张伟,刘洋", editor.txt_cbr.getText().toString());
        save(editor);
        assertEquals("10001,10004|日常工作", log("5", "operatorid,title"));   // no title: the type's name
        // opened again and saved unchanged, the log keeps both CC persons
        save(editor("10002", "日常工作"));
        assertEquals("10001,10004|张伟,刘洋", log("5", "operatorid,operatorname"));
    }

    @Test
    public void projectAndContractAmountOfALogAreChanged() {
        HDayPlanAddActivity editor = editor("10001", "滨江科技园项目跟进");
        // This log's type shows the project row.
        assertEquals(View.VISIBLE, editor.rlayout_gcxm.getVisibility());
        jobs(editor, 1);   // 合同签订 asks for the amount
        editor.txt_spjh.setText("120");
        editor.txt_gcxm.performClick();
        HDayPlanGCListActivity projects = (HDayPlanGCListActivity) picker(editor);
        tap(projects.list_plan_actual_job, 0);
        back(editor, projects);
        assertEquals("西溪湿地酒店机电工程", editor.txt_gcxm.getText().toString());
        save(editor);
        // Saved: project id 1, job type 8 and the amount in jobRemark.
        assertEquals("1|8|120", log("2", "projectId,jobType,jobRemark"));
    }

    @Test
    public void theFirstOfTwoProjectsOfOneNameIsKept() {
        // The second project gets the first one's name; picking row 0 must still save id 1, not
        // the later project with that name.
        server.table("projects").getJSONObject(1).put("projectname", "西溪湿地酒店机电工程");
        HDayPlanAddActivity editor = editor("10001", "滨江科技园项目跟进");
        editor.txt_gcxm.performClick();
        HDayPlanGCListActivity projects = (HDayPlanGCListActivity) picker(editor);
        tap(projects.list_plan_actual_job, 0);
        back(editor, projects);
        save(editor);
        assertEquals("1", log("2", "projectId"));
    }

    @Test
    public void severalJobItemsArePickedForMaintenance() {
        HDayPlanAddActivity editor = editor("10001", null);
        select(editor.dayplan_lxSp, 1);   // 客户维护
        jobs(editor, 0, 1);
        // Both items are joined with a comma in tap order.
        assertEquals("库存盘点,陈列检查", editor.txt_khjtgz.getText().toString());
    }

    @Test
    public void dealersPickedAreKeptInHistoryLatestFirst() {
        HDayPlanAddActivity editor = editor("10001", null);
        select(editor.dayplan_khSp, 1);   // 经销商
        dealer(editor, "杭州");
        dealer(editor, "宁波");
        assertEquals("宁波甬江电气有限公司", editor.edit_kh.getText().toString());
        editor.edit_kh.performClick();
        HDayPlanSearchActivity search = (HDayPlanSearchActivity) picker(editor);
        ListView history = search.dayplay_hislist;
        // History rows are cursors whose column 1 holds the dealer code, with the newest pick
        // first.
        assertEquals("JX0002|JX0001", ((Cursor) history.getItemAtPosition(0)).getString(1) + "|" + ((Cursor) history.getItemAtPosition(1)).getString(1));
        // The long press selects row 0, and dayplan_delete then removes it.
        history.getOnItemLongClickListener().onItemLongClick(history, null, 0, 0);
        search.dayplan_delete.performClick();
        assertEquals("JX0001", ((Cursor) history.getItemAtPosition(0)).getString(1));
        tap(history, 0);
        back(editor, search);
        // Tapping the remaining history row picks that dealer again.
        assertEquals("杭州华星电器总经销", editor.edit_kh.getText().toString());
    }

    @Test
    public void pullingPastTheLastDealersSaysThereAreNoMore() {
        HDayPlanSearchActivity search = dealers("杭州");
        // A pull up from the end asks for more; with no further matches, a toast says so and
        // layout_search must be gone.
        pull(search.dayplay_infolist, false);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.layout_search.getVisibility());
    }

    @Test
    public void refreshOfDealersThatFailsEnds() {
        HDayPlanSearchActivity search = dealers("杭州");
        serverDown();
        // With the server down, a refresh must show the failure toast and stop refreshing instead
        // of staying in the refreshing state.
        pull(search.dayplay_infolist, true);
        assertEquals("服务器连接失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(search.dayplay_infolist.isRefreshing());
    }

    @Test
    public void logWithoutTitleOrCustomerIsRefused() {
        HDayPlanAddActivity editor = editor("10001", null);
        jobs(editor, 0);
        save(editor);
        assertEquals("客户不能为空！", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any request: no SGE00025 request reached server.
        assertEquals(0, server.requestCount("SGE00025"));
    }

    @Test
    public void signInOpensTheMapWithTheLog() {
        HDayPlanAddActivity editor = editor("10001", "拜访杭州华星电器总经销");
        // Sign-in starts the map through the application context, passes the log as a serializable
        // extra and finishes the editor.
        editor.bt_sign.performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HDayPlanMapActivity.class.getName(), map.getComponent().getClassName());
        HDayPlanModel sent = (HDayPlanModel) map.getSerializableExtra("DayPlanModel");
        assertEquals("1|拜访杭州华星电器总经销|JX0001", sent.getLogid() + "|" + sent.getTitle() + "|" + sent.getKhdm());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void signInKeepsTheLogsContractAmount() {
        // Log 2 gets job type 8 and an amount before it is opened, so sign-in must pass the stored
        // jobRemark on unchanged.
        log("2").put("jobType", "8");   // 合同签订, saved with its amount
        log("2").put("jobRemark", "120");
        editor("10001", "滨江科技园项目跟进").bt_sign.performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("120", ((HDayPlanModel) map.getSerializableExtra("DayPlanModel")).getJobRemark());
    }
}
