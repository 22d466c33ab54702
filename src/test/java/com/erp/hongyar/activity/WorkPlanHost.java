package com.erp.hongyar.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** The work plan tests' stand-in, and what they do as a user: open 工作计划, find and tap rows, pick dates. */
abstract class WorkPlanHost {
    protected ErpServer server;

    @Before
    public void startServer() {
        server = ErpServer.start();
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens 工作计划 from the home grid as the user ygbm (the grid starts it with a plain Intent). */
    static HWorkPlanActivity openPlans(String ygbm) {
        AppHost.loginAs(ygbm);
        HWorkPlanActivity plans = (HWorkPlanActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), HWorkPlanActivity.class));
        AppHost.pump(500);
        return plans;
    }

    /** Pumps until the condition holds (at most 10 s of fake time). */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppHost.pump(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean shows(android.app.Activity activity, String text) {
        return AppHost.texts(activity).contains(text);
    }

    /** The shown row of the list that carries the text; null if none. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<View>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps, or long-presses, the row that carries the text, as the list passes a touch on. */
    static void tapRow(ListView list, String text, boolean longPress) {
        until(() -> row(list, text) != null);
        View row = row(list, text);
        int position = list.getPositionForView(row);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
            AppHost.pump(300);
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }

    static void tapRow(ListView list, String text) {
        tapRow(list, text, false);
    }

    /** Ticks the check box of a row (shown after a long press). */
    static void checkRow(ListView list, String text) {
        ((CheckBox) row(list, text).findViewById(R.id.check)).performClick();
    }

    /** Picks a date in the date dialog just shown and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pump(100);
    }

    /** The stand-in's row of a table with this xh; null if none. */
    JSONObject stored(String table, int xh) {
        for (Object row : server.table(table)) {
            if (((JSONObject) row).getIntValue("xh") == xh) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    String state(String table, int xh) {
        return stored(table, xh).getString("state");
    }

    /** The plan the stand-in added last. */
    JSONObject newest() {
        return server.table("plans").getJSONObject(server.table("plans").size() - 1);
    }
}
