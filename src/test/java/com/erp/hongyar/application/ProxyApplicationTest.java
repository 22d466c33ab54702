/*
 * Checks the application's login check against an ErpServer that each test starts, sets with
 * useAsProxy and then stops. The login helper waits on a latch until either callback fires, and
 * stores the reply JSON or a failure flag in fields that the test methods then assert on.
 */
package com.erp.hongyar.application;

import org.robolectric.RuntimeEnvironment;

import com.erp.hongyar.AppHost;
import com.erp.hongyar.PresenterInterface.LoginCallback;
import com.erp.hongyar.erpserver.ErpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProxyApplicationTest {
    private ErpServer server;
    private JSONObject reply;
    private boolean failed;

    @Before
    public void setUp() {
        server = ErpServer.start();
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String name, String pwd) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        ProxyApplication app = (ProxyApplication) RuntimeEnvironment.getApplication();
        app.checkLogin("http://203.0.113.10:9106/app/api", new LoginCallback() {
            @Override
            public void sucLogin(JSONObject paramObject) {
                reply = paramObject;
                done.countDown();
            }

            @Override
            public void fialdLogin() {
                failed = true;
                done.countDown();
            }
        }, name, pwd);
        // The test fails if neither callback runs within 10 seconds; without this wait, the
        // assertions would read the fields before the asynchronous callback sets them.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void seededUserLogsIn() throws Exception {
        login("10001", "123456");
        JSONObject data = reply.getJSONObject("data");
        assertEquals("10001", data.getString("ygbm"));
        assertTrue(data.getString("token").length() > 0);
        assertTrue(data.getString("ecologyid").length() > 0);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        login("10001", "wrong");
        assertTrue(failed);
        // reply stays null here because JUnit builds a new instance for each test, so nothing
        // carries over from seededUserLogsIn.
        assertNull(reply);
    }
}
