/*
 * A single Robolectric test of the footprint map reached from the visit-log feed. It first edits
 * seeded log 2 so the day has two signed logs about 150 m apart, then opens the feed as user 10001
 * and taps its track button. At the map's starting zoom both sign-ins show as one cluster marker,
 * while the list below holds both logs. Tapping the second list item must centre the camera on
 * that log's coordinates at zoom 15, where the two markers split apart.
 */
package com.erp.hongyar.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HDayPlanTrackActivityTest {
    private ErpServer server;

    @Before
    public void setUp() {
        server = ErpServer.start();
        // Routing through the server first lets the edits made to its tables reach the app.
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void footprintsClusterTheDaysSignedLogsAndTheListMovesTheMap() throws Exception {
        // log 2 was signed in this afternoon about 150 m from log 1's sign-in
        JSONObject log2 = server.table("logs").getJSONObject(1);
        // Tables are read by list order, so this guards that index 1 really is log 2 before it is
        // changed.
        assertEquals("2", log2.getString("logid"));
        log2.put("signin", "浙江省杭州市西湖区转塘街道之江路88号");
        log2.put("signin_latitude", "30.2475");
        log2.put("signin_longitude", "120.0380");
        // The sign-in time is built from the log's own date, so it falls on the same day the feed
        // and track screen show.
        log2.put("signin_time", log2.getString("logdate") + " 14:05:10");
        HDayPlanActivity feed = HDayPlanMapActivityTest.feed("10001");
        feed.track.performClick();
        HDayPlanTrackActivity track = (HDayPlanTrackActivity) AppHost.startNext(2000);
        final AMap map = ((MapView) track.findViewById(R.id.map)).getMap();
        // Waits until the map has placed any marker, then checks that it placed just one.
        HSignMapActivityTest.until(() -> !map.getMapScreenMarkers().isEmpty());
        assertEquals(1, map.getMapScreenMarkers().size()); // both sign-ins in one cluster at zoom 10

        ListView list = (ListView) track.findViewById(R.id.dayplay_list);
        assertEquals(2, list.getAdapter().getCount());
        // Child 1 is the second log, so its sign-in text must be the address written into log 2
        // above.
        assertEquals("浙江省杭州市西湖区转塘街道之江路88号", ((TextView) list.getChildAt(1).findViewById(R.id.track_signin)).getText().toString());

        // Clicking position 1 (id 1) is what moves the camera, and the pump lets the camera move
        // finish before it is read.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppHost.pump(1000);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(30.2475, camera.target.latitude, 0.0001);
        assertEquals(120.0380, camera.target.longitude, 0.0001);
        // Zoom 15 is close enough that the two sign-ins about 150 m apart no longer cluster.
        assertEquals(15, camera.zoom, 0.01);
        assertEquals(2, map.getMapScreenMarkers().size()); // apart at zoom 15
    }
}
