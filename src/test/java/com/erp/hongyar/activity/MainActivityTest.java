/*
 * Runs the home screen through the HomeScreens base: openMain logs a staff member in and shows
 * MainActivity, and waitFor polls until a server condition holds. The update tests raise the
 * server's current version to 9.0 so the forced-update dialog appears. They then confirm the
 * dialog and count the requests for the package file, once with external storage mounted and once
 * with it removed. The remaining tests cover the pop-up web page for staff 10003 and the double
 * back press that exits the app.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.HomeScreens;
import com.erp.hongyar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends HomeScreens {

    @Test
    public void newerVersionForcesUpdateThatDownloadsThePackage() {
        JSONObject version = server.data().getJSONObject("settings").getJSONObject("version");
        // Changing the version object in the server data changes what the app reads when the home
        // screen opens.
        version.put("current", "9.0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openMain("10001");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到重大更新", shadowOf(dialog).getMessage().toString());
        // The dialog cannot be dismissed, so the update is forced.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.requestCount("/files/" + version.getString("apk")) == 1);
        // Gives extra time after the download so that any retry would show in the count below.
        AppHost.pump(500);
        assertEquals(1, server.requestCount("/files/" + version.getString("apk")));
        // the stand-in's package is not signed like this app, so it is dropped, not installed
        for (Intent asked; (asked = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, asked.getAction());
        }
    }

    @Test
    public void forcedUpdateWithoutExternalStorageDownloadsIntoTheAppsCache() {
        JSONObject version = server.data().getJSONObject("settings").getJSONObject("version");
        version.put("current", "9.0");
        // With storage removed, the download must still happen exactly once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        openMain("10001");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.requestCount("/files/" + version.getString("apk")) == 1);
        assertEquals(1, server.requestCount("/files/" + version.getString("apk")));
    }

    @Test
    public void popUpPageOpensWhenIsShowSaysSo() {
        openMain("10003");
        Activity page = AppHost.startNext(3000);
        assertTrue(page instanceof BaseWebViewActivity);
        JSONObject popup = server.data().getJSONObject("settings").getJSONObject("popup");
        // The page loads the configured url with the staff code appended as ygbm.
        assertEquals(popup.getString("url") + "?ygbm=10003", loaded(page, R.id.webView));
        assertTrue(AppHost.texts(page).contains(popup.getString("title")));
    }

    @Test
    public void secondBackPressExits() {
        MainActivity main = openMain("10001");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first press only shows a toast and keeps the screen open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // the app ends its process with System.exit(0): catch that instead of ending the test JVM
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                // Only exit checks throw; every other permission passes, so the rest of the test
                // runs as usual.
                if (perm.getName().startsWith("exitVM")) throw new SecurityException("exit");
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            fail("the second press did not exit");
        } catch (SecurityException exit) {
            // The screen is already finishing by the time the exit is attempted.
            assertTrue(main.isFinishing());
        } finally {
            // Restored in finally so that later tests run with the original manager even when an
            // assertion fails.
            System.setSecurityManager(before);
        }
    }
}
