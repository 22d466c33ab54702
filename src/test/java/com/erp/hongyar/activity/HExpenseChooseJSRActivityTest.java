/*
 * Robolectric tests of the co-handler picker for user 10001. The picker is started with an empty
 * "zfList" and loads all staff with an SGE00002 request of type 0, then lists them under letter
 * headers. A pinyin filter narrows the list, and tapping a row toggles its checkbox, through
 * `tap`. One test rewrites the staff table's pinyin (lowercase, and one empty) to check how
 * headers and the filter cope. The other picks two people across a filter change and checks that
 * `finish` returns them as "back_zfList" with `RESULT_OK`, in the order they were tapped.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;
import com.erp.hongyar.model.Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.erp.hongyar.activity.ContactsHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HExpenseChooseJSRActivityTest {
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

    /** Taps the row on screen that shows this name. */
    private static View tap(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_sort_name)).getText().toString())) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
                return row;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void lowercaseOrMissingPinyinIsShownAndFiltered() {
        // Every staff row's pinyin is lowercased and the seventh row's is emptied, so headers and
        // filtering must work without uppercase or any pinyin.
        for (Object o : server.table("staff")) ((JSONObject) o).put("pinyinlastname", ((JSONObject) o).getString("pinyinlastname").toLowerCase());
        ((JSONObject) server.table("staff").get(6)).put("pinyinlastname", "");   // 孙丽
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HExpenseChooseJSRActivity.class);
        // The empty list is put directly on the intent here and inside a Bundle in the other test;
        // both place it under the same "zfList" key.
        intent.putExtra("zfList", new ArrayList<Model>());
        HExpenseChooseJSRActivity a = (HExpenseChooseJSRActivity) AppHost.start(intent);
        pumpUntil("staff shown", () -> a.country_lvcountry.getChildCount() > 0);
        // the server lists 孙丽 first, without a header; 陈静 heads the C's
        TextView first = a.country_lvcountry.getChildAt(0).findViewById(R.id.catalog);
        TextView second = a.country_lvcountry.getChildAt(1).findViewById(R.id.catalog);
        // Both visibilities and the second header text are joined into one string, so a single
        // failure message shows all three: the first row has no header and the second shows "C".
        assertEquals(View.GONE + "|" + View.VISIBLE + "C", first.getVisibility() + "|" + second.getVisibility() + second.getText());
        a.filter_edit.setText("w");
        AppHost.pump(200);
        // Only one staff member's pinyin matches "w", so the filtered list has one row.
        assertEquals(1, a.country_lvcountry.getCount());
    }

    @Test
    public void picksCoHandlersAndReturnsThem() {
        // HWorkPlanNewActivity.workplan_xbr: the plan's co-handlers so far (none on a new plan) as "zfList"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HExpenseChooseJSRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("zfList", new ArrayList<Model>());
        intent.putExtras(bundle);
        HExpenseChooseJSRActivity a = (HExpenseChooseJSRActivity) AppHost.start(intent);
        pumpUntil("staff shown", () -> a.country_lvcountry.getChildCount() > 0);
        assertEquals(0, server.lastRequest("SGE00002").getIntValue("type"));
        // Without a filter every row of the staff table is listed.
        assertEquals(server.table("staff").size(), a.country_lvcountry.getCount());

        a.filter_edit.setText("zhao");
        AppHost.pump(200);
        assertEquals(1, a.country_lvcountry.getCount());
        View row = tap(a.country_lvcountry, "赵磊");
        // The tapped row's checkbox is checked at once, while the filter still shows that single
        // row.
        assertTrue(((CheckBox) row.findViewById(R.id.view_choose)).isChecked());
        // Clearing the filter rebuilds the full list; the loop below checks that the pick made
        // while filtered is still checked alongside the second one.
        a.filter_edit.setText("");
        AppHost.pump(200);
        tap(a.country_lvcountry, "李娜");
        AppHost.pump(200);
        for (int i = 0; i < a.country_lvcountry.getChildCount(); i++) {
            View r = a.country_lvcountry.getChildAt(i);
            String name = ((TextView) r.findViewById(R.id.item_sort_name)).getText().toString();
            // The row's name is the failure message, and each row must be checked only if it is
            // one of the two names tapped.
            assertEquals(name, name.equals("李娜") || name.equals("赵磊"), ((CheckBox) r.findViewById(R.id.view_choose)).isChecked());
        }

        // back: on a device the back key ends in the activity's own finish() (Robolectric's
        // onBackPressed shadow skips it); HWorkPlanNewActivity reads RESULT_OK and "back_zfList"
        a.finish();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The cast is unchecked: the extra is a serialized list of `Model`, in tap order, whose
        // `tel` field holds the staff code.
        List<Model> back = (List<Model>) shadowOf(a).getResultIntent().getSerializableExtra("back_zfList");
        assertEquals(2, back.size());
        assertEquals("赵磊", back.get(0).name);
        assertEquals("10006", back.get(0).tel);
        assertEquals("李娜", back.get(1).name);
        assertEquals("10002", back.get(1).tel);
    }
}
