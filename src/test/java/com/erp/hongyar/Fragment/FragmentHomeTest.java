/*
 * Robolectric tests of the Home tab. Each test opens the main screen with openMain for the seeded
 * user 10001, against the ERP server that HomeScreens starts and routes traffic through. A test
 * taps the banner, the notice ticker, the fixed grid or the function grid, then reads the activity
 * the app asked for with next() or opened(). It compares that request with rows of the server's
 * tables or with fixed addresses. Some tests go on to start the requested screen with
 * AppHost.start and check what its web view loaded.
 */
package com.erp.hongyar.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONPath;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.HomeScreens;
import com.erp.hongyar.R;
import com.erp.hongyar.activity.MainActivity;
import com.erp.hongyar.model.PosterImageModel;
import com.erp.hongyar.recycler.Items;
import com.erp.hongyar.utils.Des3Util;
import com.erp.hongyar.utils.VerticalTextview;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FragmentHomeTest extends HomeScreens {

    /** Taps a grid cell; what was asked for before is dropped. */
    private static void click(GridView grid, int position) {
        while (next() != null) ;
        // The cell view comes fresh from the adapter instead of from the grid's children, so a
        // cell that is not laid out can still be tapped. The position is also passed as the item
        // id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void bannerShowsTopNewsAndOpensTheItem() {
        MainActivity main = openMain("10001");
        // Selects the titles of the news rows whose isTop is '1'; the banner must hold exactly
        // that many pages.
        List<?> top = (List<?>) JSONPath.eval(server.table("news"), "$[isTop = '1'].title");
        // The Banner's first child is its ViewPager; the pages are read from there.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.home_poster_paper)).getChildAt(0);
        // The adapter only appears once the news has loaded, so the test pumps the app until it is
        // set.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(top.size(), pager.getAdapter().getCount());
        // The pager keeps neighbouring pages as children too; each page's private layout
        // "position" picks out the one on screen, and only that one is tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ((Integer) ReflectionHelpers.getField(page.getLayoutParams(), "position") == pager.getCurrentItem()) page.performClick();
        }
        PosterImageModel item = (PosterImageModel) opened("NewsInfoActivity").getSerializableExtra("newModle");
        // The opened item must be one of the top news titles and also be visible on the main
        // screen.
        assertTrue(top.contains(item.getTitle()) && AppHost.texts(main).contains(item.getTitle()));
    }

    @Test
    public void noticeTickerShowsNoticesAndOpensThePage() {
        MainActivity main = openMain("10001");
        VerticalTextview ticker = main.findViewById(R.id.switch_text);
        // The ticker only gets its text views once the notices arrive.
        waitFor(() -> ticker.getChildCount() > 0);
        TextView shown = (TextView) ticker.getCurrentView();
        assertTrue(((List<?>) JSONPath.eval(server.table("notices"), "$.title")).contains(shown.getText().toString()));
        shown.performClick();
        // Whichever notice is shown, the tap opens the same notice list page.
        assertEquals("http://dev.company.example/hywork/gnotice/gnotice.html", opened("ShouHouWebViewActivity").getStringExtra("url"));
    }

    @Test
    public void fixedGridCellsOpenTheirScreens() throws Exception {
        MainActivity main = openMain("10001");
        GridView grid = main.findViewById(R.id.home_gridview);
        // Screens indexed by cell position. Cell 4 is null because it asks for an ACTION_VIEW
        // address rather than one of the app's activities.
        String[] screens = {"OAWebViewActivity", "MeetingWebViewActivity", "HSignMapActivity", "HWorkPlanActivity", null,
                "HCpkjWebActivity", "ShouHouWebViewActivity", "ShouHouWebViewActivity"};
        Intent[] opened = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            click(grid, i);
            // opened() asserts an app activity class, so the null cell reads the raw intent with
            // next() instead.
            opened[i] = screens[i] == null ? next() : opened(screens[i]);
        }
        assertEquals(Intent.ACTION_VIEW, opened[4].getAction());
        // The pwd here is oa123, not the 123456 that openMain saves, so it does not come from the
        // saved login.
        assertEquals("http://company.example:9106/app/web/email?userid=10001&pwd=oa123", opened[4].getDataString());
        assertEquals("http://dev.company.example/hywork/gpark/gordering/gordering.html", opened[6].getStringExtra("url"));
        // The user code is Des3Util-encoded and then URL-encoded as UTF-8 before it goes into the
        // address.
        assertEquals("http://kms.company.example/sns/group/mobile/index.jsp?mobile=" + URLEncoder.encode(Des3Util.encode("10001"), "UTF-8"),
                opened[7].getStringExtra("url"));
        // Starting the requested OA screen must make its web view load the page with the user code
        // and the main screen's token.
        assertEquals("http://dev.company.example/hywork/goa/goa.html?ygbm=10001&token=" + main.getToken(), loaded(AppHost.start(opened[0]), R.id.webView));
        assertEquals("https://wx.cloud.example/isv/meeting/?ygbm=10001", loaded(AppHost.start(opened[1]), R.id.webView));
    }

    @Test
    public void functionGridCellsOpenTheScreensTheirClassesName() {
        // Flat pairs: each even entry is a cell's destVcClass and the entry after it is the
        // activity that cell must open.
        String[] pairs = {"XpssViewController", "NewGoodsActivity", "FwcxNewVcViewController", "FakeActivity", "YxzlViewController", "SaleActivity",
                "KhkfViewController", "HDayPlanCustomerActivity", "KhhfViewController", "HDayPlanHuiFActivity",
                "WKYszkViewController", "HWorkPlanWebActivity", "WKAfterSaleViewController", "ShouHouWebViewActivity",
                "CjwtViewController", "ProblemActivity", "RjhTableViewController", "HDayPlanActivity", "BxViewController", "HExpenseActivity",
                "WKAddressListViewController", "HContactActivity", "WKJCFXViewController", "JcfxWebActivity"};
        Map<String, Intent> opened = new HashMap<>();
        GridView grid = openMain("10001").findViewById(R.id.func_byself);
        // The last cell is the "more" cell, so it is left out of the loop.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            String vc = ((Items) grid.getAdapter().getItem(i)).getDestVcClass();
            for (int p = 0; p < pairs.length; p += 2) {
                // Cells whose class is not listed are skipped without a tap.
                if (!pairs[p].equals(vc)) continue;
                click(grid, i);
                opened.put(vc, opened(pairs[p + 1]));
                // A tap must ask for exactly one screen, so nothing is left queued after it.
                assertNull(next());
            }
        }
        // There are 24 entries, so 12 distinct classes must each have been found and tapped.
        assertEquals(pairs.length / 2, opened.size());
        assertEquals("http://dev.company.example/hywork/gsaleservice/gserviceList.html", opened.get("WKAfterSaleViewController").getStringExtra("url"));
        Intent jcfx = opened.get("WKJCFXViewController");
        assertEquals("10001", jcfx.getStringExtra("ygbm"));
        // The analysis screen gets the user code and the password oa123 as extras.
        assertEquals("oa123", jcfx.getStringExtra("password"));
        assertEquals("http://dev.company.example/hyyszk/index.html?ygbm=10001",
                loaded(AppHost.start(opened.get("WKYszkViewController")), R.id.webView));
    }

    @Test
    public void pageTypeZeroFunctionOpensPrefixPlusClass() {
        GridView grid = openMain("10001").findViewById(R.id.func_byself);
        // Walks the cells to the first whose pageType is "0".
        int i = 0;
        while (!"0".equals(((Items) grid.getAdapter().getItem(i)).getPageType())) i++;
        Items item = (Items) grid.getAdapter().getItem(i);
        click(grid, i);
        // Such a cell opens the web screen at its prefix plus its class name; for example a prefix
        // ending in "/" and a class "a.html" give ".../a.html".
        assertEquals(item.getPrefix() + item.getDestVcClass(), opened("ShouHouWebViewActivity").getStringExtra("url"));
    }

    @Test
    public void moreCellOpensTheChoiceAndTheGridShowsItOnReturn() {
        MainActivity main = openMain("10001");
        GridView grid = main.findViewById(R.id.func_byself);
        int count = grid.getAdapter().getCount();
        String first = ((Items) grid.getAdapter().getItem(0)).getGridTitle();
        // AppHost keeps only the shown screen: hold on to the main one to bring it back
        ActivityController<?> mainScreen = ReflectionHelpers.getStaticField(AppHost.class, "current");
        // The last cell is the "more" cell.
        click(grid, count - 1);
        Activity fun = AppHost.startNext(1000);
        AppHost.pump(500);
        // row 0 is the "首页应用" title, row 1 the first home function: a tap removes it
        View row = ((RecyclerView) fun.findViewById(R.id.recycler_fun_list)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(first, ((TextView) row.findViewById(R.id.recycler_fun_item_text)).getText().toString());
        row.performClick();
        // The main screen's restart and resume run as on a real return, and the grid must reload
        // its list then.
        fun.finish();
        mainScreen.restart().resume();
        AppHost.pump(500);
        // With the first function removed, the grid has one cell fewer and its title is no longer
        // shown.
        assertEquals(count - 1, grid.getAdapter().getCount());
        assertFalse(AppHost.texts(main).contains(first));
    }

    @Test
    public void cellNeedingLoginOpensLoginWhenLoggedOut() {
        MainActivity main = openMain("10001");
        // Logs out from the Me tab (index 3), then returns to Home.
        tab(main, 3);
        main.findViewById(R.id.user_btn_quit).performClick();
        tab(main, 0);
        // Cell 6 is the ordering page from the fixed grid test. Logged out, it asks for
        // LoginActivity instead and finishes the main screen.
        click((GridView) main.findViewById(R.id.home_gridview), 6);
        opened("LoginActivity");
        assertTrue(main.isFinishing());
    }
}
