package com.erp.hongyar.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.recycler.Items;
import com.erp.hongyar.recycler.SFUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What a user does to reach and use the news, products, sales, anti-fake and FAQ screens. */
final class NewsTestHost {

    private NewsTestHost() {
    }

    /** Starts the app with a saved auto-login of user 10001 and returns the home screen. */
    static Activity home() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit()
                .putString("USERCACHAUTO", "1").putString("name", "10001").putString("password", "123456").commit();
        AppHost.launch();
        Activity main = AppHost.startNext(10000);
        AppHost.pump(1000);
        return main;
    }

    /** Taps the home grid's function with this destVcClass and returns the screen it opens. */
    static Activity open(Activity main, String destVcClass) {
        List<Items> functions = new SFUtils(main).getSelectFunctionItem();
        GridView grid = main.findViewById(R.id.func_byself);
        for (int i = 0; i < functions.size(); i++) {
            if (destVcClass.equals(functions.get(i).getDestVcClass())) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                Activity next = AppHost.startNext(2000);
                AppHost.pump(1000);
                return next;
            }
        }
        throw new AssertionError("no function " + destVcClass + " on the home grid");
    }

    /** A finger drags over the view from its middle by dx, dy and lifts. */
    static void drag(View view, float dx, float dy) {
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        float sx = Math.signum(dx) * (slop + 2), sy = Math.signum(dy) * (slop + 2);
        long t = SystemClock.uptimeMillis();
        float[][] path = {{0, 0}, {sx, sy}, {2 * sx, 2 * sy}, {dx, dy}, {dx, dy}};
        for (int i = 0; i < path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, x + path[i][0], y + path[i][1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        AppHost.pump(1000);
    }

    /** A finger taps the middle of the view. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t + 50, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        AppHost.pump(200);
    }
}
