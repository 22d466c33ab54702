/*
 * Robolectric tests of signing in a visit log from its map screen. Each test logs in as user 10001
 * and opens today's visit-log feed through `feed`. It finds the log's row with `row` and taps that
 * row's locate button to reach the map activity. It then feeds GPS fixes through
 * `HSignMapActivityTest.locate` until the reverse-geocoded address shows in the map's label. A
 * fresh `ErpServer` is started and set as proxy before every test and stopped after it, so the
 * requests and uploads the tests read from it come from that test alone. The tests check three
 * cases: a real fix signs in with coordinates and a JPEG screenshot; a fix without satellites
 * raises the mock-location dialog and sends nothing; and the sign-in goes through once that dialog
 * is confirmed and real fixes return.
 */
package com.erp.hongyar.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;
import com.erp.hongyar.model.HDayPlanModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.erp.hongyar.activity.HSignMapActivityTest.IN_LAT;
import static com.erp.hongyar.activity.HSignMapActivityTest.IN_LNG;
import static com.erp.hongyar.activity.HSignMapActivityTest.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HDayPlanMapActivityTest {
    /**
     * The map's location label must show exactly this text before any test taps the sign-in image,
     * and the feed row's locinfo must show it after signing.
     */
    private static final String ADDRESS = "浙江省杭州市西湖区转塘街道之江路"; // the seeded place AMap's regeo names there
    private ErpServer server;
    private Application app;

    @Before
    public void setUp() {
        server = ErpServer.start();
        // The server is set as proxy before any activity starts, so the app's first requests
        // already reach it and are recorded.
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so stopping it here keeps one test's recorded requests
        // out of the next.
        server.stop();
    }

    /** The user's visit-log feed of today (home grid "日计划"), once its logs are shown. */
    static HDayPlanActivity feed(String ygbm) throws Exception {
        AppHost.loginAs(ygbm);
        final HDayPlanActivity feed = (HDayPlanActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HDayPlanActivity.class));
        HSignMapActivityTest.until(() -> feed.hdayplanAdapter.getCount() > 0);
        AppHost.pump(500);
        return feed;
    }

    /** The feed's row showing the log. */
    static View row(HDayPlanActivity feed, String logid) {
        for (int p = 0; p < feed.hdayplanAdapter.getCount(); p++) {
            if (logid.equals(((HDayPlanModel) feed.hdayplanAdapter.getItem(p)).getLogid())) {
                feed.dayplay_list.setSelection(p); // the user scrolls to it
                AppHost.pump(200);
                return feed.dayplay_list.getChildAt(p - feed.dayplay_list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row for log " + logid);
    }

    /** From the feed, the log's "sign in" button opens the sign-in map, as the row view does. */
    private HDayPlanMapActivity signInFor(String logid) throws Exception {
        HDayPlanActivity feed = feed("10001");
        row(feed, logid).findViewById(R.id.loc).performClick();
        // The row's click starts the map activity, and `startNext` hands back that started
        // activity.
        return (HDayPlanMapActivity) AppHost.startNext(2000);
    }

    @Test
    public void signsInALogWithAddressAndMapScreenshot() throws Exception {
        final HDayPlanMapActivity map = signInFor("2");
        assertEquals("滨江科技园项目跟进", map.txtBT.getText().toString());
        // A real fix (satellites and altitude set) at the fence point, fed up to 60 times,
        // stopping as soon as the address label matches.
        locate(IN_LAT, IN_LNG, true, 60, () -> ADDRESS.equals(map.location.getText().toString()));
        assertEquals(ADDRESS, map.location.getText().toString());
        assertFalse("the test device is not rooted as the app sees it", HDayPlanMapActivity.is_root());

        map.imagelogin.performClick();
        // Clicking sign-in ends in `finish()`, so waiting for `isFinishing` is the signal that the
        // request round trip completed.
        HSignMapActivityTest.until(() -> map.isFinishing());
        assertTrue(map.isFinishing());
        assertEquals(app.getString(R.string.dayplan_dk), ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.lastRequest("SGE00025");
        assertEquals(1, sent.getIntValue("action"));
        // The fix fed was 30.2488/120.0323; the server must receive the map's converted position
        // instead, within 0.001 degree.
        assertEquals(30.2464, sent.getDoubleValue("signin_latitude"), 0.001); // AMap's GCJ-02 position
        assertEquals(120.0371, sent.getDoubleValue("signin_longitude"), 0.001);
        // The newest upload is taken because the screenshot is the last file the sign-in sends.
        String image = server.uploads().get(server.uploads().size() - 1);
        byte[] jpeg = server.upload(image);
        // A JPEG starts with bytes 0xFF 0xD8; each byte is masked with 0xff because Java bytes are
        // signed, so 0xFF would read as -1 without the mask.
        assertTrue(jpeg.length > 1000 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);

        // A second feed loads from the server again, so its row reflects what the sign-in stored
        // there.
        HDayPlanActivity feed = feed("10001");
        View row = row(feed, "2");
        assertEquals(ADDRESS, ((TextView) row.findViewById(R.id.locinfo)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.loctime)).getText().toString().startsWith(sent.getString("logdate")));
    }

    @Test
    public void mockLocationIsRefused() throws Exception {
        final HDayPlanMapActivity map = signInFor("2");
        // a fix without satellites in view, as a mock-location app gives it
        locate(IN_LAT, IN_LNG, false, 60, () -> ADDRESS.equals(map.location.getText().toString()));
        map.imagelogin.performClick();
        // Gives the click 2000 ms of fake time, so a request, had one been sent, would be counted
        // by now.
        AppHost.pump(2000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("定位失败，需要关闭【模拟定位】功能后才能使用。", shadowOf(dialog).getMessage().toString());
        assertEquals(0, server.requestCount("SGE00025"));
        assertFalse(map.isFinishing());
    }

    @Test
    public void signsInOnceMockLocationIsTurnedOff() throws Exception {
        final HDayPlanMapActivity map = signInFor("2");
        locate(IN_LAT, IN_LNG, false, 60, () -> ADDRESS.equals(map.location.getText().toString()));
        map.imagelogin.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // 去设置: mock location off
        // With a condition that never holds, all 12 real fixes are fed, one per second, before the
        // second click.
        locate(IN_LAT, IN_LNG, true, 12, () -> false);   // the device's own fixes again
        map.imagelogin.performClick();
        HSignMapActivityTest.until(() -> map.isFinishing());
        assertEquals(1, server.requestCount("SGE00025"));
        assertEquals(app.getString(R.string.dayplan_dk), ShadowToast.getTextOfLatestToast());
    }
}
