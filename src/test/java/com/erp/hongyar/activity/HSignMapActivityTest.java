/*
 * Robolectric tests of attendance check-in on the fence map, plus static helpers that the other
 * map tests reuse: `locate` feeds GPS fixes, `until` pumps the app until a condition holds, and
 * `shows` compares an ImageView's bitmap with a drawable. Each test logs a user in through `open`,
 * feeds fixes until the check-in button turns to its inside-fence image, then taps it. The tests
 * cover four cases: a first check-in inside the fence binds the device, raises the count and can
 * switch the reminder on; a fix outside every fence does nothing; a new phone for a user with one
 * bound device asks to bind; and a phone for a user with two bound devices is refused.
 */
package com.erp.hongyar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;
import com.erp.hongyar.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HSignMapActivityTest {
    // a GPS (WGS-84) fix that AMap turns into the centre of the seeded Hangzhou fence (GCJ-02, radius 500 m)
    static final double IN_LAT = 30.2488, IN_LNG = 120.0323;
    private ErpServer server;
    private Application app;

    @Before
    public void setUp() {
        server = ErpServer.start();
        // Proxying is set before the activity opens, so the fence and check-in requests all reach
        // this server.
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home grid's "位置签到": openDefaultActivityForLogin(HSignMapActivity.class) for a logged-in user. */
    private HSignMapActivity open(String ygbm) {
        AppHost.loginAs(ygbm);
        return (HSignMapActivity) AppHost.start(new Intent(app, HSignMapActivity.class));
    }

    /**
     * The device's GPS: grants the location permission, turns GPS on and feeds a fix each second
     * until the condition holds (at most max fixes). A real GPS fix carries the satellites
     * in view and an altitude; without them AMap takes it for a mock location.
     */
    static void locate(double lat, double lng, boolean real, int max, Callable<Boolean> until) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and the GPS provider enabled before any fix, so the location
        // client is allowed to receive the simulated fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (int i = 0; i < max && !until.call(); i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(5f);
            // Wall-clock time and elapsed-realtime are both stamped with the current values, so
            // each fix reads as fresh rather than stale.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            // Only real fixes get an altitude and a "satellites" extra of 8; fixes fed with `real`
            // false lack both.
            if (real) {
                fix.setAltitude(12.0);
                Bundle extras = new Bundle();
                extras.putInt("satellites", 8);
                fix.setExtras(extras);
            }
            gps.simulateLocation(fix);
            AppHost.pump(1000);
        }
    }

    /** Runs the app (at most 10 s of fake time) until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            AppHost.pump(200);
        }
    }

    /**
     * Compares pixels with `sameAs`; both drawables must be `BitmapDrawable`, or the cast throws
     * `ClassCastException`.
     */
    static boolean shows(ImageView view, int drawable) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) view.getContext().getDrawable(drawable)).getBitmap());
    }

    @Test
    public void checkInInsideFenceBindsThisDeviceCountsAndSwitchesReminder() throws Exception {
        final HSignMapActivity a = open("10001");
        assertFalse("the test device is not rooted as the app sees it", HSignMapActivity.is_root());
        // The `btn_kaoqin1` image is what the button shows once the fix lies inside the fence, and
        // checking in is only tried after that.
        locate(IN_LAT, IN_LNG, true, 60, () -> shows(a.sign_btn_in, R.drawable.btn_kaoqin1));
        assertTrue(shows(a.sign_btn_in, R.drawable.btn_kaoqin1));
        assertEquals("0571", server.lastRequest("SGE00006").getString("citycode"));
        // No check-in has been made yet today, so the count starts at "0".
        assertEquals("0", a.sign_num.getText().toString());

        a.sign_btn_in.performClick();
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.sign_bind), shadowOf(bind).getMessage().toString());
        // Confirming the bind dialog is what sends the SGE00007 check-in with this device's code.
        bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> a.sign_num.getText().toString().equals("1"));

        JSONObject sent = server.lastRequest("SGE00007");
        String device = HSignMapActivity.SystemUtils.getUniqueIdentificationCode(a);
        assertEquals(device, sent.getString("did"));
        assertTrue(sent.getBooleanValue("sign"));
        // After binding, the device code is also stored locally under the name the app uses for
        // the device id.
        assertEquals(device, Constant.getDeviceIDName(app)); // what MainPresenter.GetDeviceId sends from now on
        assertTrue(server.data().getJSONArray("staff").getJSONObject(0).getJSONArray("devices").contains(device));
        assertEquals("1", a.sign_num.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), a.sign_date.getText().toString());
        // The time label holds eight characters, as in 14:05:10.
        assertEquals(8, a.sign_time.getText().length());

        // Switching the reminder sends SGE00046 with kqtx "1" and changes the label; the server
        // row is checked too, to show that it was stored.
        a.mCheckSwithcButton.performClick();
        until(() -> server.requestCount("SGE00046") > 0);
        assertEquals("已开启考勤提醒", a.user_land.getText().toString());
        assertEquals("1", server.lastRequest("SGE00046").getString("kqtx"));
        assertEquals("1", server.data().getJSONArray("staff").getJSONObject(0).getString("kqtx"));
    }

    @Test
    public void checkInOutsideEveryFenceIsRefused() throws Exception {
        final HSignMapActivity a = open("10001");
        // about 1.8 km north of the Hangzhou fence's centre
        locate(IN_LAT + 0.0162, IN_LNG, true, 60, () -> server.requestCount("SGE00006") > 0);
        locate(IN_LAT + 0.0162, IN_LNG, true, 8, () -> false);
        // The button keeps the plain `btn_kaoqin` image, meaning outside every fence.
        assertTrue(shows(a.sign_btn_in, R.drawable.btn_kaoqin));
        a.sign_btn_in.performClick();
        AppHost.pump(2000);
        // Outside the fence the tap opens no dialog at all, not even the bind prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, server.requestCount("SGE00007"));
        assertEquals("0", a.sign_num.getText().toString());
    }

    @Test
    public void newPhoneOfAUserWithOneBoundDeviceAsksToBindItself() throws Exception {
        // 李娜 has bound one other phone; this one has no stored code yet
        final HSignMapActivity a = open("10002");
        locate(IN_LAT, IN_LNG, true, 60, () -> shows(a.sign_btn_in, R.drawable.btn_kaoqin1));
        a.sign_btn_in.performClick();
        AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.sign_bind), shadowOf(bind).getMessage().toString());
        assertEquals(0, server.requestCount("SGE00007"));
        // The code is stored locally as soon as the bind question is asked, before any check-in
        // request.
        assertEquals(HSignMapActivity.SystemUtils.getUniqueIdentificationCode(a), Constant.getDeviceIDName(app));
    }

    @Test
    public void anotherDeviceOfAUserWithBoundDevicesIsRefused() throws Exception {
        // 李娜 has bound two other phones already
        JSONObject lina = server.data().getJSONArray("staff").getJSONObject(1);
        assertEquals("10002", lina.getString("ygbm"));
        // A second device is added to this user's server row, so this phone would be a third.
        lina.getJSONArray("devices").add("0f1e2d3c4b5a6978");
        final HSignMapActivity a = open("10002");
        // this phone keeps its own code from an earlier check-in on it
        Constant.saveLocationUserDeviceId(a, HSignMapActivity.SystemUtils.getUniqueIdentificationCode(a));
        locate(IN_LAT, IN_LNG, true, 60, () -> shows(a.sign_btn_in, R.drawable.btn_kaoqin1));
        a.sign_btn_in.performClick();
        AppHost.pump(2000);
        // The refusal is shown only as the `sign_bind_failed` toast, and no check-in request is
        // sent.
        assertEquals(app.getString(R.string.sign_bind_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("SGE00007"));
    }
}
