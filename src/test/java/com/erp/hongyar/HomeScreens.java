package com.erp.hongyar;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.erp.hongyar.activity.MainActivity;
import com.erp.hongyar.erpserver.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** For the tests of the Home and Me tabs and their screens: the ERP stand-in, the main screen, taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeScreens {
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

    /** Starts the app with a saved auto-login of this seeded user; returns the main screen it reaches. */
    public static MainActivity openMain(String ygbm) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("USERCACHAUTO", "1")
                .putString("name", ygbm).putString("password", "123456").commit();
        AppHost.launch();
        MainActivity main = (MainActivity) AppHost.startNext(10000);
        AppHost.pump(1000);
        return main;
    }

    /** Runs the app until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int t = 0; t < 100 && !done.getAsBoolean(); t++) AppHost.pump(100);
    }

    /** Taps a tab of the main screen's bottom bar. */
    public static void tab(MainActivity main, int which) {
        ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(which).performClick();
        AppHost.pump(300);
    }

    /** The address the web view of this screen was last asked to load. */
    public static String loaded(Activity screen, int webViewId) {
        WebView webView = screen.findViewById(webViewId);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The latest activity the app asked for and not yet taken, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the last tap asked for, which must be this screen of the app. */
    public static Intent opened(String screen) {
        Intent intent = next();
        assertEquals("com.erp.hongyar.activity." + screen, intent.getComponent().getClassName());
        return intent;
    }
}
