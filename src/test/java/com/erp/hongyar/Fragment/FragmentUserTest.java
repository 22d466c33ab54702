/*
 * Robolectric tests of the Me tab, index 3 of the main screen's bottom bar. me() opens the main
 * screen for a user, switches to that tab and drains every queued start request, so what a test
 * reads after its tap belongs to that tap. The login field reads the same "Login" preferences that
 * openMain writes, so tests can check what the app stores and clears there. Other checks compare
 * against the push service's bound account, rows of the server's tables, the package version,
 * share intents and the addresses loaded by web views.
 */
package com.erp.hongyar.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONPath;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.HomeScreens;
import com.erp.hongyar.R;
import com.erp.hongyar.activity.AboutsActivity;
import com.erp.hongyar.activity.LoginActivity;
import com.erp.hongyar.activity.MainActivity;
import com.erp.hongyar.activity.MyMsgActivity;
import com.erp.hongyar.model.LoginModel;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FragmentUserTest extends HomeScreens {
    /**
     * The same preferences file that openMain seeds with the auto-login user.
     */
    private final SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0);

    /**
     * Opens the main screen on the Me tab with no start requests left queued from startup or the
     * tab switch.
     */
    private MainActivity me(String ygbm) {
        MainActivity main = openMain(ygbm);
        tab(main, 3);
        while (next() != null) ;
        return main;
    }

    /**
     * Taps a view and starts whatever activity the tap asked for, waiting up to 1 s.
     */
    private Activity tapAndOpen(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return AppHost.startNext(1000);
    }

    @Test
    public void showsTheUserAndLogsOut() {
        MainActivity main = me("10001");
        LoginModel user = main.getLibApplication().getLoginModel();
        assertEquals(user.getName(), ((TextView) main.findViewById(R.id.mymsg_usertv)).getText().toString());
        // After login, the push service is bound to the user's ecologyid.
        assertEquals(user.getEcologyid(), PushServiceFactory.getCloudPushService().getBoundAccount());
        main.findViewById(R.id.user_btn_quit).performClick();
        AppHost.pump(300);
        // Logout writes empty strings rather than removing the keys; a removed key would read as
        // null here.
        assertEquals("", login.getString("name", null));
        assertEquals("", login.getString("password", null));
        assertNull(PushServiceFactory.getCloudPushService().getBoundAccount());
        assertEquals("未登录", ((TextView) main.findViewById(R.id.mymsg_usertv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.user_btn_quit).getVisibility());
        assertTrue(tapAndOpen(main, R.id.user_btn_login) instanceof LoginActivity);
        // Logging in from the Me tab also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void autoLoginSwitchIsStoredWhereSplashReadsIt() {
        View autoLogin = me("10001").findViewById(R.id.mCheckSwithcButton);
        // openMain saved "1", so the first tap turns auto-login off and writes "0", and the second
        // writes "1" again.
        autoLogin.performClick();
        assertEquals("0", login.getString("USERCACHAUTO", null));
        autoLogin.performClick();
        assertEquals("1", login.getString("USERCACHAUTO", null));
    }

    @Test
    public void myMessagesListsTheUsersMessages() {
        // Counts the server's messages for user 10001; the list must show the same number.
        int mine = JSONPath.size(server.table("transMsgs"), "$[ygbm = '10001']");
        Activity messages = tapAndOpen(me("10001"), R.id.user_news_rl);
        assertTrue(messages instanceof MyMsgActivity);
        ListView list = messages.findViewById(R.id.mymsg_listview);
        // The list fills only after the request returns.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(mine, list.getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity about = tapAndOpen(me("10001"), R.id.user_about_rl);
        assertTrue(about instanceof AboutsActivity);
        // The version comes from the package manager, so the screen must show the installed
        // versionName after "当前版本：".
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(AppHost.texts(about).contains("当前版本：" + version));
    }

    @Test
    public void shareAsksForAChooserOfTheAppsDownloadText() {
        me("10001").findViewById(R.id.user_share_rl).performClick();
        // Sharing asks for a chooser that wraps the actual ACTION_SEND intent.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("示例应用APP下载", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://erp.example:9106/appdownload"));
    }

    @Test
    public void canteenAndTaskPagesCarryTheUsersTokenAndCode() {
        MainActivity main = me("10001");
        main.findViewById(R.id.rela_mbrw).performClick();
        assertEquals("http://dev.erp.example/hywork/gwork/gwork.html?ygbm=10001", opened("ShouHouWebViewActivity").getStringExtra("url"));
        Activity canteen = tapAndOpen(main, R.id.user_ctxf_rl);
        // The canteen page carries the token that login stored in the preferences.
        assertEquals("http://dev.erp.example/rest/oapi/stxfjl?access_token=" + login.getString("token", ""), loaded(canteen, R.id.webView));
    }

    @Test
    public void scannedTextOpensInTheWebPage() {
        MainActivity main = me("10001");
        main.findViewById(R.id.sm_btn).performClick();
        String text = "http://dev.company.example/hywork/gsaleservice/detail.html?id=7";
        // The scan screen's start request is consumed and its own intent is handed back, so the
        // result reaches the request that asked for it, carrying the scanned text.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ScanUtil.RESULT, new HmsScan(text)));
        // The scanned text is opened as an address in a new web screen.
        assertEquals(text, loaded(AppHost.startNext(1000), R.id.webView));
    }
}
