/*
 * Drives the login flow from the splash screen against a fresh ErpServer that each test starts and
 * stops. The login helper fills in the name and password, taps the button and returns whatever
 * screen follows within ten seconds; the failure tests expect null there and read the toast
 * instead. A correct login must reach the home screen with a grid built from the server's
 * functions table. An empty password must be refused before any SGE00001 request is sent.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ErpServer server;

    @Before
    public void setUp() {
        server = ErpServer.start();
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity login(String name, String password) {
        // The splash screen is launched only to lead on to the login screen; its reference is not
        // used afterwards.
        Activity splash = AppHost.launch();
        LoginActivity login = (LoginActivity) AppHost.startNext(1000);
        login.login_name.setText(name);
        login.login_password.setText(password);
        login.login_btn.performClick();
        return AppHost.startNext(10000);
    }

    @Test
    public void seededUserReachesHomeWithTheirFunctions() {
        Activity main = login("10001", "123456");
        assertTrue(main instanceof MainActivity);
        AppHost.pump(1000);
        GridView grid = main.findViewById(R.id.func_byself);
        // the user's functions from the server (less the two entries the app drops), then "more"
        int functions = 0;
        for (Object tab : server.table("functions")) {
            for (Object item : ((JSONObject) tab).getJSONArray("items")) {
                String vc = ((JSONObject) item).getString("destVcClass");
                functions += vc.equals("DtsController") || vc.equals("GyhyViewController") ? 0 : 1;
            }
        }
        assertEquals(functions + 1, grid.getAdapter().getCount());
        // The login name is kept under "name" in the "Login" preferences.
        assertEquals("10001", RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).getString("name", ""));
    }

    @Test
    public void emptyPasswordIsRefused() {
        Activity next = login("10001", "");
        assertEquals(null, next);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        // Zero requests show that the empty password is checked on the device.
        assertEquals(0, server.requestCount("SGE00001"));
    }

    @Test
    public void wrongPasswordShowsMessage() {
        Activity next = login("10001", "654321");
        assertEquals(null, next);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }
}
