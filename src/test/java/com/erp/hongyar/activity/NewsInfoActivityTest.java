/*
 * Drives the home screen's poster banner into NewsInfoActivity and on to NewsDetailsActivity under
 * Robolectric, checking each screen against the ErpServer "news" table. Each test gets its own
 * server from setUp, and tearDown stops it. newestFirst gives the order the "more" list is
 * expected in. The test finds the banner item from the id the app last sent to the detail
 * endpoint, checks that item's title, date and WebView content, then opens "more" and taps its
 * second row.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsInfoActivityTest {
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

    private List<JSONObject> newestFirst() {
        List<JSONObject> news = new ArrayList<JSONObject>();
        for (Object n : server.table("news")) {
            news.add((JSONObject) n);
        }
        // Compares the submitDate strings lexically with b before a, so a larger string sorts
        // earlier and the list is newest first.
        news.sort((a, b) -> b.getString("submitDate").compareTo(a.getString("submitDate")));
        return news;
    }

    @Test
    public void bannerItemShowsDetailAndMoreListsLatestNews() {
        Activity main = NewsTestHost.home();
        NewsTestHost.tap(main.findViewById(R.id.home_poster_paper));
        NewsInfoActivity info = (NewsInfoActivity) AppHost.startNext(2000);
        AppHost.pump(1000);

        // the banner item's detail, fetched with the user's token
        JSONObject shown = null;
        // Picks the table row whose id equals the id in the app's last detail request; if none
        // matches, shown stays null and the next assertion throws a NullPointerException.
        for (JSONObject n : newestFirst()) {
            if (n.getString("id").equals(server.lastRequest("/rest/hywork/home/news/detail").getString("id"))) {
                shown = n;
            }
        }
        assertEquals("1", shown.getString("isTop"));
        assertEquals(shown.getString("title"), info.newTitle.getText().toString());
        assertEquals(shown.getString("submitDate"), info.newTime.getText().toString());
        // The WebView content is read from the last loadDataWithBaseURL call the screen made.
        assertEquals(shown.getString("content"), shadowOf(info.webView).getLastLoadDataWithBaseURL().data);

        // "more": the first page of the latest news; a row opens that item
        info.btn_over.performClick();
        AppHost.pump(500);
        ListView list = info.home_listview_news;
        // Math.min keeps subList in range when the table has fewer than five rows: with 3 rows
        // this is subList(0, 3).
        List<JSONObject> latest = newestFirst().subList(0, Math.min(5, server.table("news").size()));   // page_size 5
        List<String> titles = new ArrayList<String>();
        for (JSONObject n : latest) {
            titles.add(n.getString("title"));
        }
        assertEquals(titles, NewGoodsActivityTest.rows(list, R.id.item_news_title));
        // The list request must have asked for the first page.
        assertEquals(1, server.lastRequest("HYXK00003").getIntValue("page_number"));

        // This list has no header row, so child 1 is the second news item, which is latest.get(1).
        View second = list.getChildAt(1);
        list.performItemClick(second, 1, list.getItemIdAtPosition(1));
        NewsDetailsActivity details = (NewsDetailsActivity) AppHost.startNext(2000);
        assertEquals(latest.get(1).getString("title"), details.newTitle.getText().toString());
        assertEquals(latest.get(1).getString("submitDate"), details.newTime.getText().toString());
        assertEquals(latest.get(1).getString("content"), shadowOf(details.webView).getLastLoadDataWithBaseURL().data);
    }
}
