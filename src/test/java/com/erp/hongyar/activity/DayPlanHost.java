/*
 * Sets up what the visit-log tests share: an ErpServer used as HTTP proxy, cleared static photo
 * lists and current screen, and one ContentProvider class registered under both the media and
 * contacts authorities. Tests put cursor rows for a URI with rows() before the app queries it. The
 * feed is opened with feed(), logged in as the given user. picker() starts the screen a caller
 * asked for by only peeking at the caller's queued request, and back() takes that request off the
 * queue to deliver the picker's result, so each picker() pairs with one back().
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.erpserver.ErpServer;
import com.erp.hongyar.model.HDayPlanModel;
import com.erp.hongyar.utils.PhotoUtils.Bimp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.*;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** What the visit-log tests share: the ERP stand-in, the phone's own content, the feed, pickers. */
public abstract class DayPlanHost {
    /**
     * Rows per full URI string; static so the providers Robolectric creates see what a test put
     * in, and cleared in startServer so no test sees another's rows.
     */
    private static final Map<String, Object[][]> ROWS = new HashMap<String, Object[][]>();
    protected ErpServer server;

    @Before
    public void startServer() {
        server = ErpServer.start();
        server.useAsProxy();
        ReflectionHelpers.setStaticField(AppHost.class, "current", null);   // no screen of an earlier test
        Bimp.tempSelectBitmap.clear();
        Bimp.dayplanhzcpBitmap_mt.clear();
        ROWS.clear();
        // One provider class serves both authorities; which rows it returns depends only on the
        // URI string asked for.
        Robolectric.setupContentProvider(Phone.class, "media");
        Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The ERP server goes down: what the app sends from now on is refused at its port. */
    void serverDown() {
        server.stop();
        // useAsProxy is called again after stop so the app still routes through the now closed
        // port.
        server.useAsProxy();
    }

    /** The phone's media store and contacts, holding the rows a test gives (first row: the columns). */
    public static class Phone extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An unknown URI gives a null cursor; otherwise row 0 becomes the column names, copied
            // into a String[], and each later row is added as data, e.g. rows(uri,
            // {"_id","_data"}, {1,"/a.jpg"}) gives one row of two columns.
            Object[][] rows = ROWS.get(uri.toString());
            MatrixCursor c = rows == null ? null : new MatrixCursor(Arrays.copyOf(rows[0], rows[0].length, String[].class));
            for (int i = 1; c != null && i < rows.length; i++) c.addRow(rows[i]);
            return c;
        }

        // the media store's scan, which turns a file:// camera output into a content uri (of the file here)
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/file" + path));
            return out;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods change nothing
         * and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static void rows(Uri uri, Object[]... rows) {
        ROWS.put(uri.toString(), rows);
    }

    static File photo(File file, int color) throws IOException {
        // A 400×300 image of one colour, written as JPEG at quality 90 after creating any missing
        // parent folders.
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The user's visit-log feed, as the home grid opens it. */
    static HDayPlanActivity feed(String user) {
        AppHost.loginAs(user);
        Activity feed = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HDayPlanActivity.class));
        // The one-second pump lets the feed's first load from the server arrive before the test
        // reads it.
        AppHost.pump(1000);
        return (HDayPlanActivity) feed;
    }

    /** Starts the screen caller asked for with startActivityForResult; back() returns its result. */
    static Activity picker(Activity caller) {
        AppHost.pump(300);
        // Starts the exact intent the caller queued; peek leaves it queued for back().
        Activity p = AppHost.start(shadowOf(caller).peekNextStartedActivityForResult().intent);
        AppHost.pump(1000);
        return p;
    }

    static void back(Activity caller, Activity picker) {
        // Takes the caller's queued request and delivers the picker's result code and intent
        // against it, as the system would on return.
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.pump(300);
    }

    static void tap(ListView list, int position) {
        // Builds a fresh row view from the adapter and passes the position as the item id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static View row(HDayPlanActivity feed, String title) {
        // The view for the first log with this title, built anew by the adapter rather than taken
        // from the screen.
        return feed.hdayplanAdapter.getView(titles(feed).indexOf(title), null, feed.dayplay_list);
    }

    static List<String> titles(HDayPlanActivity feed) {
        return feed.hdayplanAdapter.lists.stream().map(HDayPlanModel::getTitle).collect(Collectors.toList());
    }

    JSONObject log(String logid) {
        for (Object o : server.table("logs")) if (logid.equals(((JSONObject) o).getString("logid"))) return (JSONObject) o;
        return null;
    }

    String log(String logid, String keys) {
        StringBuilder b = new StringBuilder();
        // Joins the chosen fields with "|", e.g. keys "a,b" gives a's value, "|", then b's value;
        // a key the log lacks adds the text null.
        for (String k : keys.split(",")) b.append(b.length() > 0 ? "|" : "").append(log(logid).getString(k));
        return b.toString();
    }
}
