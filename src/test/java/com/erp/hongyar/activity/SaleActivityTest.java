/*
 * Tests the sales material screen, opened from the home grid entry "YxzlViewController", and what
 * its rows open. An HTML item (showtype "1") opens SaleDetailsActivity. A PDF item (showtype "2")
 * opens SalePDFActivity, which downloads the file, pages through it and reuses the saved copy. The
 * tests also cover the PDF screen without a network and SaleActivity started with no saved login.
 * openItem finds a row by its title in the pull-to-refresh list and taps it; item picks the table
 * row of a showtype.
 */
package com.erp.hongyar.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;
import com.erp.hongyar.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaleActivityTest {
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

    /** Opens sales material from the home grid and taps the row of this item; returns the screen it opens. */
    private BaseActivity openItem(String title) {
        return openItem((SaleActivity) NewsTestHost.open(NewsTestHost.home(), "YxzlViewController"), title);
    }

    /**
     * Asserts that the row count equals the table size before tapping, so a list that is still
     * loading fails here and not on a wrong row.
     */
    private BaseActivity openItem(SaleActivity sale, String title) {
        ListView list = sale.home_listview_sale.getRefreshableView();
        List<String> rows = NewGoodsActivityTest.rows(list, R.id.item_sale_title);
        assertEquals(server.table("sales").size(), rows.size());
        // If the title is at index 2 of rows, its child is 3. A missing title gives -1 + 1 = 0,
        // which is the header.
        int position = rows.indexOf(title) + 1;   // the pull header is row 0
        View row = list.getChildAt(position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return (BaseActivity) AppHost.startNext(2000);
    }

    /**
     * Returns the first sales row with this showtype and throws AssertionError if there is none.
     */
    private JSONObject item(String showtype) {
        for (Object s : server.table("sales")) {
            if (showtype.equals(((JSONObject) s).getString("showtype"))) {
                return (JSONObject) s;
            }
        }
        throw new AssertionError("no sales item of showtype " + showtype);
    }

    @Test
    public void htmlItemOpensAsPage() {
        JSONObject item = item("1");
        SaleDetailsActivity details = (SaleDetailsActivity) openItem(item.getString("title"));
        assertEquals(item.getString("title"), details.saleTitle.getText().toString());
        assertEquals(item.getString("submit_date"), details.saleTime.getText().toString());
        WebView content = details.findViewById(R.id.saledetail_content);
        assertEquals(item.getString("content"), shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void pdfItemIsDownloadedAndPaged() throws Exception {
        JSONObject item = item("2");
        SalePDFActivity pdf = (SalePDFActivity) openItem(item.getString("title"));
        // Pumping gives the download and first render time to finish before the page label is
        // read.
        AppHost.pump(3000);
        assertEquals("1 / " + item.getIntValue("pages"), pdf.salepdf_page.getText().toString());
        // The PDF is expected under external storage at hongyar_ERP/<pdf_name>, byte for byte as
        // the server serves it.
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "hongyar_ERP/" + item.getString("pdf_name"));
        assertArrayEquals(server.upload(item.getString("pdf_name")), Files.readAllBytes(file.toPath()));

        // a swipe to the left turns the page
        NewsTestHost.drag(pdf.salepdf_pdfview, -pdf.salepdf_pdfview.getWidth() / 2f, 0);
        assertEquals("2 / " + item.getIntValue("pages"), pdf.salepdf_page.getText().toString());

        // opened again, the file on the phone is shown without another download
        pdf.finish();
        // This reopens through a fresh home screen; the saved file must be shown again from page
        // 1.
        pdf = (SalePDFActivity) openItem(item.getString("title"));
        AppHost.pump(3000);
        assertEquals("1 / " + item.getIntValue("pages"), pdf.salepdf_page.getText().toString());
        // One request across both openings means the second opening used the saved file.
        assertEquals(1, server.requestCount("/files/" + item.getString("pdf_name")));
    }

    @Test
    public void pdfItemWithoutNetworkOffersToLoadAgain() {
        JSONObject item = item("2");
        SaleActivity sale = (SaleActivity) NewsTestHost.open(NewsTestHost.home(), "YxzlViewController");
        // A null active network makes the screen see no connection.
        shadowOf((ConnectivityManager) sale.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SalePDFActivity pdf = (SalePDFActivity) openItem(sale, item.getString("title"));
        assertEquals(View.VISIBLE, pdf.common_clickToLoad.getVisibility());
        // Instead of a dialog, the tap-to-load view is offered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverErrorCodeIsShownWhenLoggedOut() {
        // after logging out on the Me tab the home grid still opens sales material
        SaleActivity sale = (SaleActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SaleActivity.class));
        AppHost.pump(1000);
        // The toast shows the message Constant.errorCode maps to E0002. The retry view is shown
        // and LoginActivity is started next.
        assertEquals(Constant.errorCode.get("E0002"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sale.sale_clickToLoad.getVisibility());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
