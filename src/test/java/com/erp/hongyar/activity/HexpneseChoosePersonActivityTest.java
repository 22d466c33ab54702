/*
 * Tests the person picker on its own, started with no extras in the same way the week-plan editor
 * starts it. Each test starts a fresh ErpServer, routes the app's requests through it and logs in
 * as 10001. It then waits for the list to fill before typing a filter and reading the rows. One
 * test checks the index letters and filtering when pinyin is lowercase or empty; the other checks
 * that tapping a row returns the person's name and ecologyid.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.erp.hongyar.activity.ContactsHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HexpneseChoosePersonActivityTest {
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

    @Test
    public void lowercaseOrMissingPinyinIsShownAndFiltered() {
        // Lowercases every staff member's pinyin and blanks one, so the headers and the filter
        // must cope with both cases.
        for (Object o : server.table("staff")) ((JSONObject) o).put("pinyinlastname", ((JSONObject) o).getString("pinyinlastname").toLowerCase());
        ((JSONObject) server.table("staff").get(6)).put("pinyinlastname", "");   // 孙丽
        HexpneseChoosePersonActivity a = (HexpneseChoosePersonActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), HexpneseChoosePersonActivity.class));
        pumpUntil("staff shown", () -> a.country_lvcountry.getChildCount() > 0);
        TextView first = a.country_lvcountry.getChildAt(0).findViewById(R.id.catalog);
        // Visibility and text are joined into one string so a single assertion reports both; the
        // first row's letter header is shown in upper case although its pinyin is now lower case.
        assertEquals(View.VISIBLE + "C", first.getVisibility() + first.getText().toString());
        a.filter_edit.setText("w");
        AppHost.pump(200);
        // A lower-case "w" still narrows the list to one row.
        assertEquals(1, a.country_lvcountry.getCount());
    }

    @Test
    public void picksTheApproverAndReturnsNameAndEcologyId() {
        // HWorkPlanNewActivity.workplan_zbr starts it with no extras, request 2
        HexpneseChoosePersonActivity a = (HexpneseChoosePersonActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), HexpneseChoosePersonActivity.class));
        pumpUntil("staff shown", () -> a.country_lvcountry.getChildCount() > 0);
        ListView list = a.country_lvcountry;
        // Before any filter is typed, every staff row in the table is listed.
        assertEquals(server.table("staff").size(), list.getCount());
        a.filter_edit.setText("王");
        AppHost.pump(200);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("王强", ((TextView) row.findViewById(R.id.item_sort_name)).getText().toString());

        row.findViewById(R.id.rellayout).performClick();
        // HWorkPlanNewActivity reads resultCode 1 with "data_name" and "data_ecologyid"
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("王强", shadowOf(a).getResultIntent().getStringExtra("data_name"));
        // 103 is the ecologyid of the tapped row, the same value the week-plan test later finds in
        // cbr.
        assertEquals("103", shadowOf(a).getResultIntent().getStringExtra("data_ecologyid"));
    }
}
