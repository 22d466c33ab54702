/*
 * Tests FakeActivity, opened through NewsTestHost from its home grid entry. A code entered by scan
 * result or typed in is checked with the server request HYXK00029, and the answer appears as an
 * alert dialog message, which lastMessage reads. Each test gets its own ErpServer, started as
 * proxy before it and stopped after.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.erpserver.ErpServer;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FakeActivityTest {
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

    private String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void scannedCodeIsGenuineAndCountedOnlyForItsCompany() {
        FakeActivity fake = (FakeActivity) NewsTestHost.open(NewsTestHost.home(), "FwcxNewVcViewController");
        fake.fake_btn_scan.performClick();
        Intent scan = shadowOf(fake).getNextStartedActivityForResult().intent;
        // The scanner's reply is delivered as the activity result carrying an HmsScan under
        // ScanUtil.RESULT; the screen fills the code field and checks it at once.
        shadowOf(fake).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan("8800123456789")));
        AppHost.pump(2000);
        assertEquals("8800123456789", fake.fake_edit_fwm.getText().toString());
        assertEquals("查询结果：正品\n查询次数：1", lastMessage());

        // the same code asked for the other company is not genuine and is not counted
        fake.fake_btn_c2.performClick();
        fake.fake_btn_check.performClick();
        AppHost.pump(2000);
        assertEquals("查询结果：非正品", lastMessage());
        assertEquals("2", server.lastRequest("HYXK00029").getString("gs"));
        assertEquals(1, ((JSONObject) server.table("fakeCodes").get(0)).getIntValue("count"));
    }

    @Test
    public void emptyCodeIsRefusedAndShowsNoResult() {
        FakeActivity fake = (FakeActivity) NewsTestHost.open(NewsTestHost.home(), "FwcxNewVcViewController");
        // The latest dialog is kept so that finding the same object after the tap proves no result
        // dialog appeared for the empty code.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        fake.fake_btn_check.performClick();
        AppHost.pump(2000);
        assertEquals(1, server.requestCount("HYXK00029"));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
