/*
 * Drives the customer screens under Robolectric against the ErpServer that CustomerHost starts as
 * the HTTP proxy before each test, logged in as 10001. Each test starts a screen, acts on its
 * public view fields and pumps until the expected text or state appears. It then checks both the
 * screen and the server's tables or last requests. A screen opened from another is taken with
 * AppHost.startNext and handed back with back, which needs the child already finishing and replays
 * the parent's restart, start, result and resume. Two tests cut the network: one stops the server
 * while the proxy setting still names its port, the other serves a document over its own socket
 * that closes mid-body.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 客户开发 (HDayPlanCustomerActivity, the home grid's KhkfViewController) and what it opens, the log editor's customer
 * picker, and 客户回访 (HDayPlanHuiFActivity, KhhfViewController) with its region picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest extends CustomerHost {

    @Test
    public void myCustomersAreFoundByNameAndKindOpenedByKindAndDeleted() {
        HDayPlanCustomerActivity list = start(HDayPlanCustomerActivity.class);
        // The pump lets the spinner's selection callback run, which Android posts rather than
        // calling at once, before the query reads the chosen kind.
        list.dayplan_xsdlx.setSelection(1);   // 渠道客户
        AppHost.pump(200);
        list.customer_khmc.setText("绍兴");
        list.customer_query.performClick();
        // The name filter must both bring the matching customer and leave out one whose name lacks
        // 绍兴.
        shows(list, "绍兴越城电器分销部");
        assertFalse(AppHost.texts(list).contains("杭州西湖建材商行"));

        // a channel customer opens on the channel-customer screen, read back (SGE00042) with its photos
        ListView rows = list.customer_listview.getRefreshableView();
        // Positions count list headers, as row() does, so the first customer is taken at 1 here
        // and in the later taps.
        tapRow(rows, 1);
        HDayPlanCutomeQDActivity qd = (HDayPlanCutomeQDActivity) AppHost.startNext(1000);
        // The detail screen fills its fields only after its own server read, so the test waits for
        // the name before reading the other fields.
        assertTrue(pumpUntil(3000, () -> text(qd, R.id.khmc).equals("绍兴越城电器分销部")));
        assertEquals("开关插座", text(qd, R.id.hzcp));
        assertEquals("30.0", text(qd, R.id.spjhe));
        assertEquals("浙江省 绍兴市 越城区", text(qd, R.id.addr));
        // The request count is cumulative, so two or more downloads show the stored photos were
        // fetched.
        assertTrue(pumpUntil(5000, () -> server.requestCount("/ftp/download") >= 2));
        // finish() only marks the child as finishing; back() then replays the list's return so
        // whatever it does on resume runs before the next step.
        qd.finish();
        back(list, qd);

        View row = row(rows, 1);   // long press, then 删除客户
        // The long-click listener is called directly with the row, position and id a real long
        // press would pass, and must show pop_parent.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 1, rows.getItemIdAtPosition(1));
        assertEquals(View.VISIBLE, list.pop_parent.getVisibility());
        list.dayplan_delete.performClick();
        // Deletion is checked on both sides: the row leaves the list and the server's customers
        // table no longer holds that name.
        assertTrue(pumpUntil(3000, () -> !AppHost.texts(list).contains("绍兴越城电器分销部")));
        assertNull(customer("绍兴越城电器分销部"));
    }

    @Test
    public void potentialAndEngineeringCustomersAreCreatedFromThePopup() {
        HDayPlanCustomerActivity list = start(HDayPlanCustomerActivity.class);
        list.dayplay_add_imag.performClick();
        // from_other leads to the potential-customer form and from_gccustom, further down, to the
        // engineering one; the two are told apart by their titles.
        list.from_other.performClick();
        HDayPlanCustomerAddActivity add = (HDayPlanCustomerAddActivity) AppHost.startNext(1000);
        assertEquals("潜在客户新增", add.filter_title.getText().toString());
        addCustomer(list, add, "湖州吴兴照明店");
        JSONObject saved = customer("湖州吴兴照明店");
        // lb tells the kinds apart, 01 here and 02 for the engineering customer below, and ywy
        // records the logged-in user.
        assertEquals("01", saved.getString("lb"));
        assertEquals("10001", saved.getString("ywy"));
        shows(list, "湖州吴兴照明店");   // the list of potential customers, loaded again

        list.dayplay_add_imag.performClick();
        list.from_gccustom.performClick();
        add = (HDayPlanCustomerAddActivity) AppHost.startNext(1000);
        assertEquals("工程客户新增", add.filter_title.getText().toString());
        addCustomer(list, add, "南浔古镇亮化工程");
        assertEquals("02", customer("南浔古镇亮化工程").getString("lb"));
        // an engineering customer is one of my projects (SGE00041)
        assertTrue(server.table("projects").stream().anyMatch(p -> "南浔古镇亮化工程".equals(((JSONObject) p).getString("projectname"))
                && "10001".equals(((JSONObject) p).getString("ywy"))));
    }

    @Test
    public void strategicCustomerPageOpensNewAndExistingAndItsDocumentIsDownloadedAndOpened() throws Exception {
        HDayPlanCustomerActivity list = start(HDayPlanCustomerActivity.class);
        list.dayplay_add_imag.performClick();
        list.from_zlcustom.performClick();
        HDayPlanCustomZLActivity zl = (HDayPlanCustomZLActivity) AppHost.startNext(1000);
        assertEquals("战略客户开发", zl.filter_title.getText().toString());
        // A new strategic customer is opened with xh=0; the listed one opened below carries its
        // own xh, 4.
        assertEquals("http://sge.example:9106/app/web/crmShowKhxxZlkh?xh=0&ywy=10001", shadowOf(zl.webView).getLastLoadedUrl());
        zl.finish();
        back(list, zl);

        list.dayplan_xsdlx.setSelection(2);   // 战略客户
        AppHost.pump(200);
        list.customer_query.performClick();
        shows(list, "华东置业集团");
        tapRow(list.customer_listview.getRefreshableView(), 1);
        HDayPlanCustomZLActivity page = (HDayPlanCustomZLActivity) AppHost.startNext(1000);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals("http://sge.example:9106/app/web/crmShowKhxxZlkh?xh=4&ywy=10001", url);

        // the page as the web view receives it, and a tap on the document it links
        String html;
        // The shadow WebView records the URL but loads nothing, so the test fetches the page
        // itself; the \A delimiter reads the whole stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The first href in the page is taken as the document link, and its HTML-escaped &amp; is
        // undone before it reaches the download listener.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        // onDownloadStart is called as the WebView would on a link tap, with an empty content
        // disposition and a length of 0.
        shadowOf(page.webView).getDownloadListener().onDownloadStart(link.group(1).replace("&amp;", "&"),
                "Mozilla/5.0", "", "application/pdf", 0);
        // The download ends off the main thread, so the test pumps until the screen starts an
        // ACTION_VIEW activity; peek leaves it queued for the next line.
        assertTrue(pumpUntil(5000, () -> Intent.ACTION_VIEW.equals(shadowOf(page).peekNextStartedActivityForResult().intent.getAction())));
        Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
        // The document must land in the app's external files dir under its filename, be opened by
        // that path with the PDF type, and match the server's upload byte for byte.
        File saved = new File(page.getExternalFilesDir(null), "zlkh_plan.pdf");
        assertEquals("application/pdf", opened.getType());
        assertEquals(saved.getPath(), opened.getData().getPath());
        assertArrayEquals(server.upload("zlkh_plan.pdf"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void potentialCustomerIsAddedFromThePickersPopupAndPickedForTheLog() {
        // the log editor's customer field for the kind 潜在客户 (request code 1)
        HDayPlanCustomerSearchActivity search = start(HDayPlanCustomerSearchActivity.class);
        // The picker has the same add popup as the customer list; after the form saves, back
        // returns to the picker, which then lists the new customer.
        search.dayplay_add_imag.performClick();
        search.from_other.performClick();
        addCustomer(search, (HDayPlanCustomerAddActivity) AppHost.startNext(1000), "湖州吴兴照明店");
        shows(search, "湖州吴兴照明店");   // the picker lists my potential customers again

        // rowWith scans rows from position 0 until one shows the name, and fails through row's
        // wait once no further row appears.
        rowWith(search.dayplay_infolist.getRefreshableView(), R.id.itm_khmc, "湖州吴兴照明店").findViewById(R.id.layout_item).performClick();
        // Tapping layout_item finishes the picker with RESULT_OK and puts the chosen customer's
        // khdm and khmc in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals(customer("湖州吴兴照明店").getString("khdm"), shadowOf(search).getResultIntent().getStringExtra("khdm"));
        assertEquals("湖州吴兴照明店", shadowOf(search).getResultIntent().getStringExtra("khmc"));
    }

    @Test
    public void returnVisitCustomersAreSearchedByCodeNameAndTypeAndOneIsOpened() {
        HDayPlanHuiFActivity huif = start(HDayPlanHuiFActivity.class);
        // Code, name and type are all set before one query, so the listed dealer must match all
        // three.
        huif.customer_khdm.setText("JX");
        huif.customer_khmc.setText("经销");
        huif.dayplan_lxSp.setSelection(1);   // 分销商
        AppHost.pump(200);
        huif.query.performClick();
        shows(huif, "上海浦东智能家居经销部");
        assertFalse(AppHost.texts(huif).contains("杭州华星电器总经销"));   // a 经销商
        // Spinner position 1 is sent to the server as lb 2.
        assertEquals(2, server.lastRequest("SGE00039").getIntValue("lb"));

        // the row opens the inspection page of that dealer
        row(huif.kh_listview.getRefreshableView(), 1).findViewById(R.id.layout_item).performClick();
        HDayPlanCustomZLActivity page = (HDayPlanCustomZLActivity) AppHost.startNext(1000);
        assertEquals("战略客户督查", page.filter_title.getText().toString());
        // Only the URL's end is checked: the dealer's khdm and zrxh from the list and the user's
        // ygbm.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/crmKhdcJxsxx?khdm=JX0004&zrxh=Z004&ygbm=10001"));
    }

    /** Taps the arrow of the region row with this name. */
    private static void open(HDayPlanHuiFDqActivity picker, String name) {
        // Each level of the tree loads from the server, so the name is waited for before the arrow
        // in that row, not the row itself, is tapped.
        shows(picker, name);
        rowWith(picker.place_list, R.id.item_func_title, name).findViewById(R.id.item_func_select).performClick();
    }

    @Test
    public void regionPickerWalksDownTheTreeAndReturnsTheChosenRegion() {
        HDayPlanHuiFActivity huif = start(HDayPlanHuiFActivity.class);
        huif.dq.performClick();
        HDayPlanHuiFDqActivity picker = (HDayPlanHuiFDqActivity) AppHost.startNext(1000);
        shows(picker, "上海市");
        // Each step down replaces the list: opening 浙江省 must remove the top-level 上海市, and opening
        // 杭州市 its sibling 宁波市.
        open(picker, "浙江省");
        assertTrue(pumpUntil(3000, () -> !AppHost.texts(picker).contains("上海市")));
        open(picker, "杭州市");
        assertTrue(pumpUntil(3000, () -> !AppHost.texts(picker).contains("宁波市")));
        open(picker, "西湖区");   // nothing below it: chosen
        assertTrue(picker.isFinishing());
        // back hands the picker's result to the return-visit screen, which must then show the
        // region name in dq.
        back(huif, picker);
        assertEquals("西湖区", huif.dq.getText().toString());

        huif.query.performClick();
        shows(huif, "杭州华星电器总经销");
        // The query sends the chosen region as a code in dq, not as its name, and the dealer
        // outside that region stays unlisted.
        assertEquals("330106", server.lastRequest("SGE00039").getString("dq"));
        assertFalse(AppHost.texts(huif).contains("宁波甬江电气有限公司"));
    }

    @Test
    public void customerListsEndTheirPullWhenTheServerCannotBeReached() {
        HDayPlanCustomerActivity list = start(HDayPlanCustomerActivity.class);
        // serverDown keeps the proxy settings naming the closed port, so the app's requests fail
        // with a connection error.
        serverDown();
        pullDown(list.customer_listview);
        // isRefreshing right after the gesture proves the pull started a refresh before the test
        // waits for the failure to end it.
        assertTrue(list.customer_listview.isRefreshing());
        assertTrue(pumpUntil(5000, () -> !list.customer_listview.isRefreshing()));

        // The same check on the customer picker, started while the server is still down.
        HDayPlanCustomerSearchActivity search = start(HDayPlanCustomerSearchActivity.class);
        pullDown(search.dayplay_infolist);
        assertTrue(search.dayplay_infolist.isRefreshing());
        assertTrue(pumpUntil(5000, () -> !search.dayplay_infolist.isRefreshing()));
    }

    @Test
    public void strategicCustomerDocumentCutOffMidwayIsNeitherSavedNorOpened() throws Exception {
        // The page is opened directly with name khkf and xh 4 as extras, so no list query runs
        // before the download.
        HDayPlanCustomZLActivity page = (HDayPlanCustomZLActivity) AppHost.start(new Intent(app, HDayPlanCustomZLActivity.class)
                .putExtra("name", "khkf").putExtra("xh", "4"));   // 华东置业集团, from the list
        // Port 0 takes any free port on the loopback address, with a backlog of one for the single
        // download connection.
        try (ServerSocket files = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {   // a file server whose connection drops after the first bytes of the document
                try (Socket s = files.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                    // Request lines are read and dropped up to the blank line that ends the
                    // headers, so the reply comes only after the whole request.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Content-Length promises 4096 bytes but only the short PDF header follows
                    // before the socket closes, so the client gets a truncated body.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\n%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException ignored) {
                }
            }).start();
            shadowOf(page.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:" + files.getLocalPort()
                    + "/files/zlkh_plan.pdf?filename=zlkh_plan.pdf&download=1", "Mozilla/5.0", "", "application/pdf", 0);
            // The wait for the error toast happens while the server socket is still open, inside
            // the try block.
            assertTrue(pumpUntil(5000, () -> "连接错误！请稍后再试！".equals(ShadowToast.getTextOfLatestToast())));
        }
        // After the error no viewer is started and no partial file is left in the external files
        // dir.
        assertNull(shadowOf(page).peekNextStartedActivityForResult());
        assertFalse(new File(page.getExternalFilesDir(null), "zlkh_plan.pdf").exists());
    }
}
