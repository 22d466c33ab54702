/*
 * Checks that when the Login preferences hold USERCACHAUTO "1" with a name and password, launching
 * the app leads straight to MainActivity, with the server started and stopped around the test.
 */
package com.erp.hongyar.activity;

import android.app.Activity;

import com.erp.hongyar.AppHost;
import com.erp.hongyar.erpserver.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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

    @Test
    public void savedAutoLoginGoesStraightToMain() {
        // commit writes synchronously, so the values are stored before launch reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit()
                .putString("USERCACHAUTO", "1").putString("name", "10001").putString("password", "123456").commit();
        AppHost.launch();
        Activity next = AppHost.startNext(10000);
        assertTrue(next instanceof MainActivity);
    }
}
