/*
 * Tests the app's web screens for user 10001. The checks cover the URL SecondWebViewActivity loads
 * with the employee code and token, and the expense claim URL that WebViewTestActivity builds from
 * a ChildItem. For HCpkjWebActivity they cover downloading a versioned zip once, loading its
 * unpacked index, passing scans to the page, and turning a sharePanel answer into a chooser. logIn
 * runs before each test and keeps the LoginModel that the expected URLs are built from. The
 * loaded, waitFor and next helpers and the server come from the base class.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.HomeScreens;
import com.erp.hongyar.R;
import com.erp.hongyar.model.ChildItem;
import com.erp.hongyar.model.LoginModel;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebScreensTest extends HomeScreens {
    private LoginModel user;

    @Before
    public void logIn() {
        user = AppHost.loginAs("10001");
    }

    private Activity start(Class<? extends Activity> screen, Bundle extras) {
        // An empty Bundle adds no extras, so the screen sees an Intent like a plain start.
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras));
    }

    @Test
    public void secondWebAppCarriesTheUsersCodeAndToken() {
        // the start opens it for "hy" accounts, without extras
        assertEquals("http://dev.company.example/hywork/index.html?ygbm=10001&token=" + user.getToken(),
                loaded(start(SecondWebViewActivity.class, new Bundle()), R.id.webView));
    }

    @Test
    public void expenseClaimPageOpensTheTappedClaim() {
        // Filters the expenses table to claims with the user's ecologyid and takes the first; with
        // no match, claim is null and the next line fails.
        JSONObject claim = (JSONObject) JSONPath.eval(server.table("expenses"), "$[ecologyid = '" + user.getEcologyid() + "'][0]");
        Bundle extras = new Bundle();   // as HExpenseActivity builds it for a tapped claim
        extras.putSerializable("ChildModel", new ChildItem(claim.getString("requestname"), claim.getString("receivetime"),
                claim.getString("requestid"), claim.getString("currentnodeid"), claim.getString("newflag")));
        // The expected URL joins the claim's requestid and currentnodeid with the user's
        // ecologyid.
        assertEquals("http://dev.company.example/hywork/gexpense/gexpense.html?requestid=" + claim.getString("requestid")
                        + "&nodeid=" + claim.getString("currentnodeid") + "&ecologyid=" + user.getEcologyid(),
                loaded(start(WebViewTestActivity.class, extras), R.id.webView));
    }

    /** The product space, as the home grid opens it: waits (at most 10 s) until it loads a page. */
    private String visitProductSpace() {
        Activity cpkj = start(HCpkjWebActivity.class, new Bundle());
        // Waits until the screen reports a loaded page, which comes only after any download and
        // unpacking.
        waitFor(() -> loaded(cpkj, R.id.webView) != null);
        cpkj.finish();
        // The URL recorded before finish is still returned after it.
        return loaded(cpkj, R.id.webView);
    }

    @Test
    public void productSpaceDownloadsItsPackageOnceAndLoadsTheIndex() throws Exception {
        JSONObject cpkj = server.data().getJSONObject("settings").getJSONObject("cpkj");
        // The zip path is built from the settings' version: version "3" gives /cpkj/cpkj-3.zip.
        String zip = "/cpkj/cpkj-" + cpkj.getString("version") + ".zip";
        File index = new File(RuntimeEnvironment.getApplication().getFilesDir(), cpkj.getString("index"));
        assertEquals("file://" + index.getPath(), visitProductSpace());
        assertEquals(1, server.requestCount(zip));
        // The unpacked index file, read as UTF-8, must equal the text the settings list for that
        // file name.
        assertEquals(cpkj.getJSONObject("files").getString(cpkj.getString("index")), new String(Files.readAllBytes(index.toPath()), "UTF-8"));
        // a second visit with the same version loads the unpacked page without downloading again
        assertEquals("file://" + index.getPath(), visitProductSpace());
        // /cpkj.js is requested once per visit, so two visits make two requests while the zip
        // count stays at one.
        assertEquals(2, server.requestCount("/cpkj.js"));
        assertEquals(1, server.requestCount(zip));
    }

    @Test
    public void scannedCodeGoesToThePageAsText() {
        HCpkjWebActivity cpkj = (HCpkjWebActivity) start(HCpkjWebActivity.class, new Bundle());
        BridgeWebView web = cpkj.findViewById(R.id.webView);
        waitFor(() -> loaded(cpkj, R.id.webView) != null);
        // Signals the page load to the WebViewClient by hand before the page sends messages.
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(cpkj, R.id.webView));
        // The page's "scanQRCode" message with callback id cb_1 makes the screen start a scan for
        // a result, answered below with a fixed code.
        web.handlePageMessage("scanQRCode", "", "cb_1");
        Intent scan = shadowOf(cpkj).getNextStartedActivityForResult().intent;
        shadowOf(cpkj).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan("HY2024-7")));
        // The qrcode JSON is passed escaped inside the data string.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"data\":\"{\\\"qrcode\\\":\\\"HY2024-7\\\"}\""));
        // a device panel answer before the page asked for one is dropped
        cpkj.devicePanelCallBack("");
        AppHost.pump(100);
    }

    @Test
    public void sharePanelAnswerAsksForAChooserOfTheSelectedProducts() {
        Activity cpkj = start(HCpkjWebActivity.class, new Bundle());
        waitFor(() -> loaded(cpkj, R.id.webView) != null);
        while (next() != null) ;
        cpkj.findViewById(R.id.filter_button).performClick();
        // the page answers the sharePanel call (the bridge's first callback id) with the selected products
        ((BridgeWebView) cpkj.findViewById(R.id.webView)).handlePageResponse("JAVA_CB_1",
                "{\"code\":\"200\",\"data\":[{\"id\":\"7\",\"name\":\"防水涂料\",\"img\":\"http://erp.example/p7.png\"},"
                        + "{\"id\":\"9\",\"name\":\"瓷砖胶\",\"img\":\"http://erp.example/p9.png\"}]}");
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("防水涂料", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Names are joined with commas and followed by a newline and the first product's img,
        // while the subject is the first name.
        assertEquals("防水涂料,瓷砖胶\nhttp://erp.example/p7.png", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
