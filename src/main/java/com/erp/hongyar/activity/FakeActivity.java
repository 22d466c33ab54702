/*
 * Checks a product code against a remote service: the user types or scans a code, picks one of two
 * radio options, and the result comes back as a dialog. fake_btn_check copies the typed code into
 * fwtm, posts gs and fwtm asynchronously through OkHttp, and shows a loading dialog while the call
 * runs. The response is parsed on OkHttp's background thread. On success the data part is handed
 * to getReaResult on the UI thread, which maps it to a FakeModel and shows one of two messages. A
 * scanned code goes through the same check via onActivityResult, and ToDBC converts the tip texts
 * to half-width characters before display.
 */
package com.erp.hongyar.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.model.FakeModel;
import com.erp.hongyar.utils.DialogUtil;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeActivity extends BaseActivity {

    protected TextView fake_tv_result,fake_tiptwo,fake_tv_count,fake_tipfive,fake_tipone;
    protected TextView fake_tipthree,fake_tipfour;
    protected EditText fake_edit_fwm;
    protected Button fake_btn_scan,fake_btn_check,fake_btn_reset;
    protected RadioButton fake_btn_c1,fake_btn_c2;
    protected LinearLayout fake_ll_count,fake_ll_result;
    protected RadioGroup fake_radiogroup;
    protected TextView home_news_title;
    protected FakeModel fakeModel;
    /**
     * Code sent to the service. It is captured from the edit box only when a check starts, so
     * later edits do not change a request already queued.
     */
    protected String fwtm;
    /**
     * Option sent as "gs": 1 while fake_btn_c1 is checked, and 2 when any other button is checked.
     */
    protected int gs = 1;

    /**
     * Created on first use by showCheckDialog and reused for every later check.
     */
    private Dialog checkDialog;
    /**
     * Request code that ties the scanner's result in onActivityResult back to fake_btn_scan.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake);
        onViewChanged();
    }

    public void onViewChanged() {
        fake_tv_result = findViewById(R.id.fake_tv_result);
        fake_tiptwo = findViewById(R.id.fake_tiptwo);
        fake_tv_count = findViewById(R.id.fake_tv_count);
        fake_radiogroup = findViewById(R.id.fake_radiogroup);
        fake_tipfive = findViewById(R.id.fake_tipfive);
        fake_btn_scan = findViewById(R.id.fake_btn_scan);
        fake_ll_count = findViewById(R.id.fake_ll_count);
        fake_tipone = findViewById(R.id.fake_tipone);
        fake_ll_result = findViewById(R.id.fake_ll_result);
        home_news_title = findViewById(R.id.home_news_title);
        fake_btn_reset = findViewById(R.id.fake_btn_reset);
        fake_tipfour = findViewById(R.id.fake_tipfour);
        fake_btn_check = findViewById(R.id.fake_btn_check);
        fake_edit_fwm = findViewById(R.id.fake_edit_fwm);
        fake_tipthree = findViewById(R.id.fake_tipthree);
        fake_btn_c1 = findViewById(R.id.fake_btn_c1);
        fake_btn_c2 = findViewById(R.id.fake_btn_c2);

        if (fake_btn_scan != null) {
            fake_btn_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fake_btn_scan();
                }
            });
        }
        if (fake_btn_check != null) {
            fake_btn_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fake_btn_check();
                }
            });
        }
        if (fake_btn_reset != null) {
            fake_btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fake_btn_reset();
                }
            });
        }

        afterViews();
    }

    public void afterViews() {
        // Tip strings pass through ToDBC, so full-width letters, digits and spaces from the
        // resources display as their ASCII forms.
        fake_tipone.setText(ToDBC(getResources().getString(R.string.fake_text_part1)));
        fake_tiptwo.setText(ToDBC(getResources().getString(R.string.fake_text_part2)));
        fake_tipthree.setText(ToDBC(getResources().getString(R.string.fake_text_part3)));
        fake_tipfour.setText(ToDBC(getResources().getString(R.string.fake_text_part4)));
        fake_tipfive.setText(ToDBC(getResources().getString(R.string.fake_text_part5)));
        // Both result areas start empty and hidden; fake_btn_reset returns the screen to this same
        // state.
        fake_tv_result.setText(null);
        fake_tv_count.setText(null);
        fake_ll_result.setVisibility(View.GONE);
        fake_ll_count.setVisibility(View.GONE);

        home_news_title.setText(R.string.fake_title);
        // Only the checked id is recorded here; fakeCheck reads gs later when it builds the
        // request.
        fake_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == fake_btn_c1.getId()) {
                    gs = 1;
                } else {
                    gs = 2;
                }
            }
        });
    }

    public void fake_btn_check() {
        // An empty field is not rejected; the request is sent with an empty code.
        fwtm = fake_edit_fwm.getText().toString();
        String url = "http://203.0.113.10:9101/app/api";
        fakeCheck(url);
        // fakeCheck only enqueues the call and returns at once, so the loading dialog is shown
        // while the request is still pending.
        showCheckDialog();
    }

    public void fake_btn_scan() {
        // Starts the HMS scanner for every supported code type; its result arrives in
        // onActivityResult under SCANNIN_GREQUEST_CODE.
        ScanUtil.startScan(FakeActivity.this, SCANNIN_GREQUEST_CODE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
    }

    public void fake_btn_reset() {
        // Checking fake_btn_c1 fires the radio group listener, which sets gs back to 1.
        fake_btn_c1.setChecked(true);
        fake_btn_c2.setChecked(false);
        fake_edit_fwm.setText(null);
        fake_tv_result.setText(null);
        fake_tv_count.setText(null);
        fake_ll_result.setVisibility(View.GONE);
        fake_ll_count.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan whose extra is an HmsScan with non-empty text is used; cancelled
        // scans and other request codes are ignored.
        if(requestCode == SCANNIN_GREQUEST_CODE) {
            if(resultCode==RESULT_OK){
                Parcelable scanResult = data.getParcelableExtra("SCAN_RESULT");
                if(scanResult instanceof HmsScan){
                    HmsScan hmsScan = (HmsScan) scanResult;
                    if (!TextUtils.isEmpty(hmsScan.getOriginalValue())) {
                        fake_edit_fwm.setText(hmsScan.getOriginalValue());
                        // A usable scan starts the check straight away, with no separate tap.
                        fake_btn_check();
                    }
                }
            }
        }
    }

    public void fakeCheck(String url) {
        Map<String,String> param = new HashMap<>();
        // gs is sent as a decimal string, e.g. "1" or "2".
        param.put("gs",""+gs);
        param.put("fwtm",fwtm);
        // HttpTools turns the parameters and the two fixed codes into one JSON string, which is
        // posted as the single form field "content".
        String json = HttpTools.getRequestJson(param, "HYXK00029","Anroid");
        Log.i("ReqJson",json);

        FormBody requestBody = new FormBody.Builder()
                .add("content", json)
                .build();
        final Request request = new Request.Builder().url(url).post(requestBody).build();
        // A new client is created for each check.
        OkHttpClient okhttp = new OkHttpClient();
        okhttp.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the loading dialog is closed and the error is only logged;
                // the user sees no message.
                dismissCheckDialog();
                Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The reply's "header" field is itself a JSON string, so it is parsed a second
                    // time before succflag can be read.
                    final JSONObject jsonobj = new JSONObject(response.body().string());
                    String headerstr = jsonobj.getString("header");
                    JSONObject jsonheader = new JSONObject(headerstr);
                    int succflag = jsonheader.getInt("succflag");
                    // Only succflag 1 shows a result; any other value just closes the loading
                    // dialog in the finally block.
                    if (succflag == 1) {
                        // The data string is handed to the main thread through runOnUiThread,
                        // because getReaResult updates the UI.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getReaResult(jsonobj.getString("data"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.i("login failed", e.getMessage());
                } finally {
                    // Runs after success, after any other succflag and after a JSONException
                    // alike; an IOException from reading the body also passes through here before
                    // it propagates.
                    dismissCheckDialog();
                }
            }
        });
    }

    public void getReaResult(String json) {
        // Closes the base class's progress dialog; the check dialog is closed separately in
        // fakeCheck.
        dismissProgressDialog();
        fakeModel = new FakeModel();
        // The parsed model replaces the empty one created on the line above.
        fakeModel = JSON.parseObject(json, FakeModel.class);
        String result = fakeModel.getQueryResult();
        String times = fakeModel.getQueryCount();
        // The query result is compared with two resource strings: a match on the first shows the
        // result and the query count, a match on the second shows only the result, and any other
        // value shows no dialog.
        if (result.equals(getResources().getString(R.string.fake_zzcp))) {
            new AlertDialog.Builder(FakeActivity.this).setMessage("查询结果："+result+"\n"+"查询次数："+times).setPositiveButton("确定", null).show();
        }
        if (result.equals(getResources().getString(R.string.fake_fzzcp))) {
            new AlertDialog.Builder(FakeActivity.this).setMessage("查询结果："+result).setPositiveButton("确定", null).show();
        }
    }

    public void showCheckDialog(){
        try {
            // Any exception while creating or showing the dialog is caught and printed, so the
            // check carries on without it.
            if (checkDialog == null) {
                checkDialog = DialogUtil.createLoadingDialog(FakeActivity.this, getResources().getString(R.string.fake_isChecking));
            }
            checkDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void dismissCheckDialog() {
        try {
            if (checkDialog != null && checkDialog.isShowing()) {
                checkDialog.dismiss();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the loading dialog before the activity leaves, so it is not left showing over a
        // finishing screen.
        dismissCheckDialog();
        super.onBackPressed();
    }

    // converts full-width characters to their half-width forms
    public static String ToDBC(String input) {
        // Converts a copy in one pass: 12288 (the ideographic space) becomes an ordinary space,
        // and each character from 65281 to 65374 is shifted down by 65248, e.g. full-width 'Ａ'
        // (65313) becomes 'A' (65). All other characters are kept, and a null input throws
        // NullPointerException.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

}
