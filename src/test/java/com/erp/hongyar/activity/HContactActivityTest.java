/*
 * Tests the address book HContactActivity against ErpServer, logged in as 10001. The staff list
 * comes from request SGE00002, with type 1 for the user's department and 0 for everyone, and is
 * sorted by pinyin with a letter header on the first row of each letter. names reads every adapter
 * item, while shown reads only the visible child rows, which row and catalog use to find a row and
 * its header. The tests cover the side bar, dialing, refresh, search, the everyone-list cache in
 * SharedPreferences, a refused request, and the contact card loaded with SGE00003.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;
import com.erp.hongyar.model.SortModel;
import com.erp.hongyar.view.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.erp.hongyar.activity.ContactsHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HContactActivityTest {
    private ErpServer server;

    @Before
    public void setUp() {
        server = ErpServer.start();
        server.useAsProxy();
        AppHost.loginAs("10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** FragmentHome opens the address book with a plain Intent once the user is logged in. */
    private HContactActivity open() {
        final HContactActivity a = (HContactActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HContactActivity.class));
        // The list fills only after the server answers, so the wait is for child views, not for
        // the screen to start.
        pumpUntil("list shown", () -> a.country_lvcountry.getChildCount() > 0);
        return a;
    }

    /** The names of the list's rows, top to bottom. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are SortModel objects, so names come from the adapter data, including rows
            // scrolled off screen.
            names.add(((SortModel) list.getItemAtPosition(i)).getYgxm());
        }
        return names;
    }

    /** The names of the rows on screen, top to bottom. */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows with a child view count, so the result is what is visible after a scroll
            // or filter.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_sort_name)).getText().toString());
        }
        return names;
    }

    /** The seeded staff, of one department or all ("" = all), as the list shows them. */
    private List<String> staff(String bmbm) {
        List<String> names = new ArrayList<String>();
        for (Object o : server.table("staff")) {
            JSONObject s = (JSONObject) o;
            // An empty bmbm matches every staff entry.
            if (bmbm.isEmpty() || bmbm.equals(s.getString("bmbm"))) names.add(s.getString("ygxm"));
        }
        return names;
    }

    private View row(ListView list, String name) {
        // A name not on screen gives index -1, for which getChildAt returns null.
        return list.getChildAt(shown(list).indexOf(name));
    }

    /** The letter header above a row; "" when the row has none. */
    private static String catalog(View row) {
        TextView catalog = row.findViewById(R.id.catalog);
        // A hidden header means the row continues the letter of the row above.
        return catalog.getVisibility() == View.VISIBLE ? catalog.getText().toString() : "";
    }

    @Test
    public void addressBookByDepartmentAndEveryoneWithSideBarDialAndRefresh() {
        HContactActivity a = open();
        // 部门: 10001's department from the server, in pinyin order, one letter header per group
        assertEquals(1, server.lastRequest("SGE00002").getIntValue("type"));
        List<String> dept = names(a.country_lvcountry);
        assertEquals(staff("D01").size(), dept.size());
        assertTrue(dept.containsAll(staff("D01")));
        // 李娜 opens L, 刘洋 shares that letter and so has no header, and 张伟 opens Z.
        assertEquals(Arrays.asList("李娜", "刘洋", "张伟", "周杰"), dept);
        assertEquals("L", catalog(row(a.country_lvcountry, "李娜")));
        assertEquals("", catalog(row(a.country_lvcountry, "刘洋")));
        assertEquals("Z", catalog(row(a.country_lvcountry, "张伟")));

        // 全部
        a.btn_all.performClick();
        pumpUntil("everyone shown", () -> names(a.country_lvcountry).size() == staff("").size());
        assertEquals(0, server.lastRequest("SGE00002").getIntValue("type"));

        // the letter side bar: a touch on "W" shows the letter and brings 王强 to the top
        SideBar bar = a.sidebar;
        // The y of the middle of slot 22 when the padded height is split into SideBar.b.length
        // equal slots; the test expects that slot to hold W.
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) * (22.5f / SideBar.b.length);
        // A single ACTION_DOWN at x 5 selects the letter under it.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        AppHost.pump(200);
        assertEquals("W", a.dialog.getText().toString());
        assertEquals(View.VISIBLE, a.dialog.getVisibility());
        assertEquals("王强", shown(a.country_lvcountry).get(0));

        // dial: the dialer opens with the number filled in
        row(a.country_lvcountry, "王强").findViewById(R.id.ibtn_tel).performClick();
        // ACTION_DIAL opens the dialer with the number filled in without placing the call.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800010003", dial.getDataString());

        // refresh asks the server again
        int before = server.requestCount("SGE00002");
        a.filter_button.performClick();
        pumpUntil("asked again", () -> server.requestCount("SGE00002") == before + 1);
        assertEquals(staff("").size(), names(a.country_lvcountry).size());
    }

    @Test
    public void lowercasePinyinStillGetsItsLetterHeader() {
        // Every pinyinlastname is lowercased before the screen opens, and the headers must still
        // come out as uppercase letters.
        for (Object o : server.table("staff")) ((JSONObject) o).put("pinyinlastname", ((JSONObject) o).getString("pinyinlastname").toLowerCase());
        HContactActivity a = open();
        assertEquals("L", catalog(row(a.country_lvcountry, "李娜")));
        assertEquals("Z", catalog(row(a.country_lvcountry, "张伟")));
    }

    @Test
    public void refusedListClosesTheProgressDialog() {
        server.table("staff").remove(0);   // the server no longer knows 10001
        HContactActivity a = (HContactActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HContactActivity.class));
        pumpUntil("asked", () -> server.requestCount("SGE00002") > 0);
        // The pump after the first request lets the refusal arrive before the dialog is checked.
        AppHost.pump(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchFiltersByNameAndByPinyinInitial() {
        HContactActivity a = open();
        // A Chinese character filters by name and a Latin letter by pinyin initial, Z giving 张伟
        // and 周杰; an empty filter brings back the whole department.
        a.filter_edit.setText("李");
        AppHost.pump(200);
        assertEquals(Arrays.asList("李娜"), shown(a.country_lvcountry));
        a.filter_edit.setText("Z");
        AppHost.pump(200);
        assertEquals(Arrays.asList("张伟", "周杰"), shown(a.country_lvcountry));
        a.filter_edit.setText("");
        AppHost.pump(200);
        assertEquals(staff("D01").size(), names(a.country_lvcountry).size());
    }

    @Test
    public void everyoneListIsCachedAndTheNextOpenReadsTheCache() {
        HContactActivity a = open();
        a.btn_all.performClick();
        pumpUntil("everyone shown", () -> names(a.country_lvcountry).size() == staff("").size());
        int requests = server.requestCount("SGE00002");
        // The everyone list is stored as a string under ContactAllData in the preferences file of
        // the same name.
        String cached = RuntimeEnvironment.getApplication().getSharedPreferences("ContactAllData", 0).getString("ContactAllData", "");
        assertTrue(cached.contains("王强"));
        a.finish();

        // a new colleague on the server: the next open still shows the cached list, without a request
        JSONObject added = new JSONObject();
        // The new entry copies every field of staff entry 2, department included, then gets its
        // own id, name and pinyin.
        added.putAll(((JSONObject) server.table("staff").get(2)));
        added.put("ygbm", "10099");
        added.put("ygxm", "吴敏");
        added.put("pinyinlastname", "Wu");
        server.table("staff").add(added);
        HContactActivity again = open();
        again.btn_all.performClick();
        AppHost.pump(1000);
        // No new SGE00002 request and one name fewer than the server now holds show that the list
        // came from the cache.
        assertEquals(requests, server.requestCount("SGE00002"));
        assertEquals(staff("").size() - 1, names(again.country_lvcountry).size());
        assertTrue(!names(again.country_lvcountry).contains("吴敏"));
    }

    @Test
    public void rowOpensTheContactCard() {
        HContactActivity a = open();
        row(a.country_lvcountry, "李娜").findViewById(R.id.rellayout).performClick();
        Activity card = AppHost.startNext(1000);
        assertTrue(card instanceof HContactDetailActivity);
        // The card gets the employee code as the ygbm extra and sends it to SGE00003 as gh.
        assertEquals("10002", card.getIntent().getStringExtra("ygbm"));
        pumpUntil("card shown", () -> AppHost.texts(card).contains("lina@company.example"));
        assertEquals("10002", server.lastRequest("SGE00003").getString("gh"));
        List<String> texts = AppHost.texts(card);
        // name, both departments with the positions, the three phones and the e-mail
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("联系人", "李娜", "销售部/销售经理", "人事部/兼职",
                "13800010002", "13900010002", "0571-86660002", "lina@company.example")));
    }
}
