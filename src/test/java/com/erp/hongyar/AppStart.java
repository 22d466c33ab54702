package com.erp.hongyar;

import android.app.Activity;
import com.erp.hongyar.erpserver.ErpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * Starts the app as Android does: the ERP stand-in from stubs/, the application class, the
 * manifest's launcher activity, then each activity the app asks for. Each screen reached is
 * printed (activity and visible texts) and saved as target/screens/NN-Activity.png.
 * Run alone with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private ErpServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startFromLauncher() throws Exception {
        server = ErpServer.start();
        server.useAsProxy();
        Activity activity = AppHost.launch();
        StringBuilder reached = new StringBuilder();
        for (int n = 1; activity != null && n <= 10; n++) {
            String name = activity.getClass().getSimpleName();
            System.out.println("Screen " + n + ": " + name + " " + AppHost.texts(activity));
            AppHost.screenshot(activity, String.format("%02d-%s", n, name));
            reached.append(name).append(' ');
            activity = AppHost.startNext(5000);
        }
        assertEquals("SplashActivity LoginActivity ", reached.toString());
    }
}
