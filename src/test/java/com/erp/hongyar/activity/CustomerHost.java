package com.erp.hongyar.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;
import com.erp.hongyar.utils.PhotoUtils.Bimp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the customer screens' tests: the stand-in, user 10001, going back to a screen, list rows. */
abstract class CustomerHost {
    protected ErpServer server;
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = ErpServer.start();
        server.useAsProxy();
        AppHost.loginAs("10001");
        Bimp.dayplanhzcpBitmap_mt.clear();
        Bimp.tempSelectBitmap.clear();
        Bimp.mt_max = 0;
        Bimp.max = 0;
        Glide.tearDown();   // a fresh process: no pictures cached by an earlier test
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server goes out of reach: its port closes while the proxy setting still names it. */
    protected void serverDown() {
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return screen.cast(AppHost.start(new Intent(app, screen)));
    }

    /** Pumps until the condition holds, at most ms of fake time. */
    static boolean pumpUntil(long ms, BooleanSupplier done) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            AppHost.pump(100);
        }
        return done.getAsBoolean();
    }

    static void shows(Activity activity, String text) {
        assertTrue(text, pumpUntil(3000, () -> AppHost.texts(activity).contains(text)));
    }

    /** The row at a list position (headers count), once the list shows it. */
    static View row(ListView list, int position) {
        assertTrue("row " + position, pumpUntil(5000, () -> list.getCount() - list.getFooterViewsCount() > position
                && list.getChildCount() > position - list.getFirstVisiblePosition()));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The first row whose TextView textId shows this text. */
    static View rowWith(ListView list, int textId, String text) {
        for (int at = 0; ; at++) {
            TextView shown = row(list, at).findViewById(textId);
            if (shown != null && text.equals(shown.getText().toString())) {
                return row(list, at);
            }
        }
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pullDown(PullToRefreshBase<?> list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 800; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String s) {
        ((EditText) activity.findViewById(id)).setText(s);
    }

    static View find(View root, int id) {
        for (int i = 0; root.getId() != id && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), id);
            if (v != null) {
                return v;
            }
        }
        return root.getId() == id ? root : null;
    }

    /** The child finished back to the parent, which gets its result as the system delivers it. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        returnTo(parent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The parent comes back from what it started last: restart, start, the result it asked for, resume. */
    static void returnTo(Activity parent, int resultCode, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnRestart(parent);
        ins.callActivityOnStart(parent);
        if (asked != null && asked.requestCode >= 0) {
            shadowOf(parent).receiveResult(asked.intent, resultCode, data);
        }
        ins.callActivityOnResume(parent);
        AppHost.pump(300);
    }

    /** Picks the superior dealer on the channel-customer screen through its dealer search. */
    static void pickDealer(Activity qd, String khdm) {
        qd.findViewById(R.id.customer_id).performClick();
        HDayPlanCustomSearchActivity search = (HDayPlanCustomSearchActivity) AppHost.startNext(1000);
        search.customer_khdm.setText(khdm);
        search.customer_query.performClick();
        row(search.customer_listview.getRefreshableView(), 1).findViewById(R.id.layout_item).performClick();
        back(qd, search);
    }

    /** Fills in and saves the customer form (HDayPlanCustomerAddActivity). */
    static void addCustomer(Activity parent, HDayPlanCustomerAddActivity add, String name) {
        add.khmc.setText(name);
        add.lxr.setText("沈明");
        add.tel.setText("13905720001");
        add.filter_button.performClick();
        assertTrue(pumpUntil(3000, add::isFinishing));
        back(parent, add);
    }

    /** The server's customer with this name, or null. */
    JSONObject customer(String mc) {
        for (Object o : server.table("customers")) {
            if (mc.equals(((JSONObject) o).getString("mc"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
