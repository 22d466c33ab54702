/*
 * Tests the new-products list reached from the home screen's XpssViewController entry, comparing
 * its rows with the server's products table. rows reads the titles shown, and products builds the
 * expected list: every product for staff, only the public ones for a guest, newest submit_date
 * first. The cases cover pull-to-refresh replacing page 1, opening an article, and the request
 * fields sent for staff and then for a guest after logout. They also cover the last page stopping
 * load-more. Every test starts and stops its own ErpServer.
 */
package com.erp.hongyar.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.HomeScreens;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewGoodsActivityTest {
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

    /** The product titles in the list's rows, top to bottom. */
    static List<String> rows(ListView list, int titleId) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(titleId);
            // Rows whose layout has no title view, such as a list header, are skipped, so the
            // result holds product titles only.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The products a guest (only public ones) or a logged-in staff member sees, newest first. */
    private List<JSONObject> products(boolean guest) {
        List<JSONObject> products = new ArrayList<JSONObject>();
        for (Object p : server.table("products")) {
            if (!guest || ((JSONObject) p).getBooleanValue("public")) {
                products.add((JSONObject) p);
            }
        }
        // Comparing the submit_date strings in reverse puts the newest product first.
        products.sort((a, b) -> b.getString("submit_date").compareTo(a.getString("submit_date")));
        return products;
    }

    @Test
    public void productsRefreshAndOpenAnArticle() {
        NewGoodsActivity goods = (NewGoodsActivity) NewsTestHost.open(NewsTestHost.home(), "XpssViewController");
        ListView list = goods.home_listview_newgoods.getRefreshableView();
        List<String> titles = new ArrayList<String>();
        for (JSONObject p : products(false)) {
            titles.add(p.getString("title"));
        }
        // When logged in, the list holds every product, public or not, in that order.
        assertEquals(titles, rows(list, R.id.item_newgoods_title));

        // pull down: page 1 again, the list is replaced, not doubled
        NewsTestHost.drag(goods.home_listview_newgoods, 0, 2 * goods.home_listview_newgoods.getHeight());
        // Two requests: the first load and the refresh, which asks for page 1 again.
        assertEquals(2, server.requestCount("HYXK00027"));
        assertEquals(1, server.lastRequest("HYXK00027").getIntValue("page_number"));
        assertEquals(titles, rows(list, R.id.item_newgoods_title));

        // Position 1 holds the first product, since the list's header takes position 0; tapping it
        // must open products(false).get(0).
        View first = list.getChildAt(1);
        list.performItemClick(first, 1, list.getItemIdAtPosition(1));
        NewGoodsDetailsActivity details = (NewGoodsDetailsActivity) AppHost.startNext(2000);
        JSONObject product = products(false).get(0);
        assertEquals(product.getString("title"), details.newgoodsTitle.getText().toString());
        assertEquals(product.getString("submit_date"), details.newgoodsTime.getText().toString());
        WebView content = details.findViewById(R.id.newgoodsdetail_content);
        // The article body goes into the web view through loadDataWithBaseURL.
        assertEquals(product.getString("content"), shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void staffAskAsThemselvesAndAfterLogoutAsAGuest() {
        MainActivity main = (MainActivity) NewsTestHost.home();
        NewGoodsActivity goods = (NewGoodsActivity) NewsTestHost.open(main, "XpssViewController");
        JSONObject asked = server.lastRequest("HYXK00027");
        // Staff send type "1" with their own staff code as loginName.
        assertEquals("1", asked.getString("type"));
        assertEquals("10001", asked.getString("loginName"));
        // A logged-in list includes at least one non-public product.
        assertTrue(rows(goods.home_listview_newgoods.getRefreshableView(), R.id.item_newgoods_title)
                .contains(products(false).stream().filter(p -> !p.getBooleanValue("public")).findFirst().get().getString("title")));

        goods.finish();
        // Returning to the home screen and using the quit button on tab 3 logs the user out before
        // tab 0 opens the list again.
        CustomerHost.returnTo(main, 0, null);
        HomeScreens.tab(main, 3);
        main.findViewById(R.id.user_btn_quit).performClick();
        AppHost.pump(300);
        HomeScreens.tab(main, 0);
        goods = (NewGoodsActivity) NewsTestHost.open(main, "XpssViewController");
        asked = server.lastRequest("HYXK00027");
        // After logout the request switches to type "3" with the guest name, and the rows are the
        // public products only.
        assertEquals("3", asked.getString("type"));
        assertEquals("游客", asked.getString("loginName"));
        List<String> titles = new ArrayList<String>();
        for (JSONObject p : products(true)) {
            titles.add(p.getString("title"));
        }
        assertEquals(titles, rows(goods.home_listview_newgoods.getRefreshableView(), R.id.item_newgoods_title));
    }

    @Test
    public void lastPageStopsLoadMore() {
        NewGoodsActivity goods = (NewGoodsActivity) NewsTestHost.open(NewsTestHost.home(), "XpssViewController");
        ListView list = goods.home_listview_newgoods.getRefreshableView();
        List<String> titles = rows(list, R.id.item_newgoods_title);

        // Dragging upward by twice the list's height triggers load-more, which asks for page 2.
        NewsTestHost.drag(goods.home_listview_newgoods, 0, -2 * goods.home_listview_newgoods.getHeight());
        assertEquals(2, server.lastRequest("HYXK00027").getIntValue("page_number"));
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // The empty last page leaves the rows as they were.
        assertEquals(titles, rows(list, R.id.item_newgoods_title));

        // pulling up again asks for the same page, not the one after it
        NewsTestHost.drag(goods.home_listview_newgoods, 0, -2 * goods.home_listview_newgoods.getHeight());
        // Three requests in all: the first load and two load-mores, both for page 2.
        assertEquals(3, server.requestCount("HYXK00027"));
        assertEquals(2, server.lastRequest("HYXK00027").getIntValue("page_number"));
    }
}
