/*
 * Signs the user in from the name and password fields. It checks the input and the network, then
 * hands the request to the application's checkLogin, which reports back through sucLogin or
 * fialdLogin. On success it stores the login model, the saved credentials and the auto-login
 * choice, binds the push account, and then loads the function list. The progress dialog opened in
 * login() is closed in whichever callback runs. Both callbacks post their UI work with
 * runOnUiThread, so they need not arrive on the main thread.
 */
package com.erp.hongyar.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.erp.hongyar.PresenterInterface.LoginCallback;
import com.erp.hongyar.R;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: 工号和密码, 可选自动登录; 成功后像启动页一样取功能列表再进入主界面
 */
public class LoginActivity extends BaseActivity implements LoginCallback {
    protected EditText login_name;
    protected EditText login_password;
    protected CheckBox login_auto;
    protected Button login_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        onViewChanged();
    }

    public void onViewChanged() {
        login_name = findViewById(R.id.login_name);
        login_password = findViewById(R.id.login_password);
        login_auto = findViewById(R.id.login_auto);
        login_btn = findViewById(R.id.login_btn);
        afterViews();
    }

    public void afterViews() {
        SharedPreferences cache = getSharedPreferences("Login", MODE_PRIVATE);
        login_name.setText(cache.getString("name", ""));
        // The box is checked whenever the stored value is anything other than "0". A missing key
        // falls back to "0", so on first run the box starts unchecked.
        login_auto.setChecked(!cache.getString("USERCACHAUTO", "0").equals("0"));
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void login() {
        // The name is trimmed but the password is kept as typed, so leading or trailing spaces
        // stay part of the password.
        loginName = login_name.getText().toString().trim();
        password = login_password.getText().toString();
        // The name must not be blank, while the password only has to be non-empty. A password made
        // only of spaces therefore passes this check.
        if (StringUtils.isBlank(loginName) || StringUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.login_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!getLibApplication().checkNetWork()) {
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        getLibApplication().checkLogin("http://203.0.113.10:9106/app/api", this, loginName, password);
    }

    @Override
    public void sucLogin(JSONObject paramObject) throws JSONException {
        // The "data" field is read as a string and mapped onto LoginModel. If the field is
        // missing, getString throws a JSONException, which this method passes on to its caller.
        loginModel = JSON.parseObject(paramObject.getString("data"), LoginModel.class);
        getLibApplication().setLoginModel(loginModel);
        // The token saved here comes from the freshly parsed model, not from any earlier login.
        SaveData(loginName, password, loginModel.getToken());
        // commit() writes synchronously, so the auto-login choice is stored before the screen
        // moves on.
        getSharedPreferences("Login", MODE_PRIVATE).edit()
                .putString("USERCACHAUTO", login_auto.isChecked() ? "1" : "0").commit();
        // The push account is bound to the user's ecologyid. Both callbacks are empty, so a failed
        // binding does not affect the login.
        PushServiceFactory.getCloudPushService().bindAccount(loginModel.getEcologyid(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                // The dialog is closed before loadFunList starts, so this screen's dialog does not
                // stay open over the next step.
                loadFunList("http://dev.erp-server.example/rest/hywork/home/funs");
            }
        });
    }

    @Override
    public void fialdLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
