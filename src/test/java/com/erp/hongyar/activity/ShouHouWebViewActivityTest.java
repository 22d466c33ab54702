package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebSettings;

import androidx.core.content.FileProvider;

import com.erp.hongyar.AppHost;
import com.erp.hongyar.HomeScreens;
import com.erp.hongyar.R;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShouHouWebViewActivityTest extends HomeScreens {
    private ShouHouWebViewActivity page;
    private ShadowWebView web;
    private final List<Uri[]> chosen = new ArrayList<Uri[]>();

    @Before
    public void openPage() {
        AppHost.loginAs("10001");
        // the procurement page, as the home grid opens it; the page loads
        page = (ShouHouWebViewActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ShouHouWebViewActivity.class)
                .putExtra("url", "http://dev.company.example/hywork/gpark/gordering/gordering.html"));
        web = shadowOf(page.webView);
        web.getWebViewClient().onPageFinished(page.webView, web.getLastLoadedUrl());
    }

    /** The page's file input asks for a picture and the user taps camera or gallery; the pick lands in chosen. */
    private IntentForResult pictureFrom(int button) {
        web.getWebChromeClient().onShowFileChooser(page.webView, chosen::add, null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pop_parent).getVisibility());
        page.findViewById(button).performClick();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private IntentForResult scanFromThePage() {
        page.webView.handlePageMessage("scan", "", "cb_2");
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void tokenHandlerAnswersWithTheUsersToken() {
        page.webView.handlePageMessage("getToken", "", "cb_1");
        assertFalse(page.getToken().isEmpty());
        assertTrue(web.getLastEvaluatedJavascript().contains("{\"responseId\":\"cb_1\",\"responseData\":\"" + page.getToken() + "\"}"));
        // the page that gets the token loads no plain-http script into an https page
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void scanHandlerSendsTheScannedCodeToThePage() {
        IntentForResult scan = scanFromThePage();
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan("HY2024-7")));
        String call = web.getLastEvaluatedJavascript();
        assertTrue(call.contains("\"handlerName\":\"getQRCode\",\"data\":\"{\\\"qrcode\\\":\\\"HY2024-7\\\"}\""));
    }

    @Test
    public void cancelledScanSendsNothing() {
        String before = web.getLastEvaluatedJavascript();
        shadowOf(page).receiveResult(scanFromThePage().intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, web.getLastEvaluatedJavascript());
    }

    @Test
    public void cameraPhotoGoesToThePage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the photo folder is a static field, fixed by the first test that loaded the class: use its storage
        File root = ReflectionHelpers.getStaticField(ShouHouWebViewActivity.class, "PHOTO_DIR");
        for (int i = 0; i < 5; i++) root = root.getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        IntentForResult camera = pictureFrom(R.id.btn_1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // having written the photo where it was asked to, the camera answers without data
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, chosen.get(0));
    }

    @Test
    public void cameraAnswerToAScreenRecreatedMeanwhileIsDropped() {
        // the system recreated the page while the camera was in front: it has no photo file in mind
        page.onActivityResult(3, Activity.RESULT_OK, null);
        assertTrue(chosen.isEmpty());
    }

    @Test
    public void galleryPhotoGoesToThePage() {
        IntentForResult gallery = pictureFrom(R.id.btn_2);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen.get(0));
    }
}
