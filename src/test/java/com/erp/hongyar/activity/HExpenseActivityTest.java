/*
 * Robolectric test of the expense to-do list for user 10001, started as the home screen starts it.
 * The list must show four groups whose counts match the seeded expenses of ecology id 101, counted
 * by `claims`. Tapping a claim must open the web page activity with the claim's ids in its URL.
 * Finishing that page and handing its result back must make the list request page 1 again.
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;
import com.erp.hongyar.model.ChildItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.erp.hongyar.activity.ContactsHost.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HExpenseActivityTest {
    private ErpServer server;

    @Before
    public void setUp() {
        server = ErpServer.start();
        server.useAsProxy();
        // Login happens in setup because the activity reads the logged-in user as it starts.
        AppHost.loginAs("10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The seeded claims of ecologyid 101 (user 10001) in group lb. */
    private int claims(String lb) {
        int n = 0;
        for (Object o : server.table("expenses")) {
            JSONObject e = (JSONObject) o;
            n += "101".equals(e.getString("ecologyid")) && lb.equals(e.getString("lb")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void toDoListInFourGroupsOpensTheClaimAndReloadsOnReturn() {
        // FragmentHome opens it through openDefaultActivityForLogin with a plain Intent
        HExpenseActivity a = (HExpenseActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HExpenseActivity.class));
        // A child in group 0 means the claims have arrived from SGE00009 and the groups are bound.
        pumpUntil("claims shown", () -> a.expense_listview.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertEquals("101", server.lastRequest("SGE00009").getString("ecology_id"));
        ExpandableListView list = a.expense_listview;
        String[] groups = {"个人报销", "对公报销", "生产性支付", "工会报销"};
        for (int g = 0; g < 4; g++) {
            assertEquals(groups[g], ((TextView) list.getChildAt(g).findViewById(R.id.group_name)).getText().toString());
            assertEquals("[" + claims(String.valueOf(g)) + "]",
                    ((TextView) list.getChildAt(g).findViewById(R.id.group_count)).getText().toString());
        }

        // open 个人报销 and tap its claim
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Expanding group 0 puts its first claim at flat position 1, just below the group header,
        // which is why the next lines use child 1.
        AppHost.pump(200);
        assertEquals("差旅费报销-张伟-宁波出差", ((TextView) list.getChildAt(1).findViewById(R.id.expense_bt)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The started intent is peeked before `startNext` takes the activity, because the same
        // intent is needed later to deliver the result.
        Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity page = AppHost.startNext(1000);
        assertTrue(page instanceof WebViewTestActivity);
        assertEquals("R1001", ((ChildItem) page.getIntent().getSerializableExtra("ChildModel")).getRequestid());
        String url = shadowOf(((WebViewTestActivity) page).webView).getLastLoadedUrl();
        assertTrue(url, url.contains("requestid=R1001") && url.contains("nodeid=N11") && url.contains("ecologyid=101"));

        // back from the claim page: the list is asked for again from page 1
        // (on a device the back key ends in the activity's own finish(); Robolectric's
        // onBackPressed shadow skips it)
        page.finish();
        assertTrue(page.isFinishing());
        // Delivering the finished page's result code and intent to the list activity is what
        // triggers its reload.
        shadowOf(a).receiveResult(asked, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Two requests means the first load plus the reload after return.
        pumpUntil("asked again", () -> server.requestCount("SGE00009") == 2);
        assertEquals(1, server.lastRequest("SGE00009").getIntValue("page_number"));
        assertEquals("[" + claims("0") + "]", ((TextView) list.getChildAt(0).findViewById(R.id.group_count)).getText().toString());
    }
}
