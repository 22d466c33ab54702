package com.erp.hongyar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.PresenterInterface.LoginCallback;
import com.erp.hongyar.application.ProxyApplication;
import com.erp.hongyar.model.LoginModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: runs the main looper while the app's
 * worker threads talk to the ERP stand-in, and starts each activity the app asks for.
 */
public class AppHost {
    private static ActivityController<? extends Activity> current;

    /**
     * Runs the main looper for about ms of fake time, letting worker threads answer meanwhile, and
     * draws the shown activity's window each step as the system draws frames (view animations
     * advance only then, as on a device).
     */
    public static void pump(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (current != null && !current.get().isFinishing()) {
                View root = current.get().getWindow().getDecorView();
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    // the frame's drawing time, which ViewRootImpl sets before each frame it draws
                    ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    /**
     * Pumps until the app asks for activities (at most ms), then starts them in the order asked,
     * as the system does, and returns the last one shown; null if none. Intents for other apps
     * (system settings, the camera, the browser) are only printed.
     */
    public static Activity startNext(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t <= ms; t += 100) {
            List<Intent> asked = new ArrayList<Intent>();
            for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
                asked.add(0, intent);
            }
            Activity shown = null;
            for (Intent intent : asked) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    shown = start(intent);
                } else {
                    System.out.println("Asked the system for: " + intent);
                }
            }
            if (shown != null) {
                return shown;
            }
            pump(100);
        }
        return null;
    }

    /**
     * Logs a seeded user in through the app's login call and keeps what LoginActivity keeps (the
     * user in ProxyApplication, name, password and token in prefs "Login"), so a screen can be
     * started as a logged-in user reaches it.
     */
    public static LoginModel loginAs(final String ygbm) {
        final ProxyApplication app = (ProxyApplication) RuntimeEnvironment.getApplication();
        final CountDownLatch done = new CountDownLatch(1);
        app.checkLogin("http://203.0.113.10:9106/app/api", new LoginCallback() {
            @Override
            public void sucLogin(JSONObject reply) throws JSONException {
                app.setLoginModel(JSON.parseObject(reply.getString("data"), LoginModel.class));
                done.countDown();
            }

            @Override
            public void fialdLogin() {
                done.countDown();
            }
        }, ygbm, "123456");
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        LoginModel user = app.getLoginModel();
        app.getSharedPreferences("Login", 0).edit().putString("name", ygbm).putString("password", "123456")
                .putString("token", user.getToken()).commit();
        return user;
    }

    /** Starts the app's launcher activity, as the system does on a tap of its icon. */
    public static Activity launch() {
        current = null;
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Creates, starts and resumes the activity the intent names, as the system does; the one shown
     * before is paused and stopped (and destroyed when it finished).
     */
    public static Activity start(Intent intent) {
        ShadowView.setUseRealViewAnimations(true);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (current != null && current.get().getApplication() != RuntimeEnvironment.getApplication()) {
                current = null; // shown in an earlier test
            }
            if (current != null && !current.get().isDestroyed()) {
                current.pause().stop();
                if (current.get().isFinishing()) {
                    current.destroy();
                }
            }
            current = Robolectric.buildActivity(cls, intent).setup();
            return current.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window at 480x800 into target/screens/name.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
