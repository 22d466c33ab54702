/*
 * Fetches a project list for the user code passed in the "ygbm" extra and lets the user pick one,
 * returning it to the caller. Every onResume posts the request through OkHttp; the response
 * header's succflag is checked on the background thread, and when it is 1 the data string is
 * handed to getGCResult on the UI thread. getGCResult refills GClist, spdata and map together.
 * Tapping a row returns the project name and the id at the same position through setResult, then
 * finishes. The add button opens HDayPlanCustomerAddActivity with "gckhkf" as "name".
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.model.DayPlanGDListModel;
import com.erp.hongyar.model.response.HDayPlanGCListResponse;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HDayPlanGCListActivity extends BaseActivity {

    /**
     * Index-aligned with spdata; null until the first successful load.
     */
    private List<DayPlanGDListModel> GClist;
    protected ImageButton dayplay_add_imag;
    protected ImageButton filter_button;
    protected TextView filter_title;
    protected ListView list_plan_actual_job;

    protected List<String> spdata;
    protected ArrayAdapter<String> arr_adapter;
    protected String ygbm;
    /**
     * Maps each project name to its id; when names repeat, the last id wins.
     */
    protected HashMap<String, Integer> map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dayplanajob);
        // Null when the caller passes no "ygbm" extra; it is sent as "userid".
        ygbm = getIntent().getStringExtra("ygbm");
        map = new HashMap<String, Integer>();
        onViewChanged();
    }


    public void onViewChanged() {

        dayplay_add_imag = findViewById(R.id.dayplay_add_imag);
        dayplay_add_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i =new Intent(HDayPlanGCListActivity.this,HDayPlanCustomerAddActivity.class);
                i.putExtra("name","gckhkf");

                startActivity(i);
            }
        });

        filter_title = findViewById(R.id.filter_title);
        filter_title.setText("客户具体工作项");
        filter_button = findViewById(R.id.filter_button);
        // This screen has no filter, so the button is hidden.
        filter_button.setVisibility(View.GONE);

        list_plan_actual_job = findViewById(R.id.list_plan_actual_job);

        spdata = new ArrayList<String>();
        // The adapter wraps spdata itself, so changes to spdata show up after
        // notifyDataSetChanged.
        arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, spdata);
        list_plan_actual_job.setAdapter(arr_adapter);

        list_plan_actual_job.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // Positions match GClist because both lists are filled in the same loop.
                String projectName=spdata.get(position);
                intent.putExtra("GCName",projectName);
                // The numeric project id is sent back as a String under "GCType".
                intent.putExtra("GCType",String.valueOf(GClist.get(position).getProjectid()));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void loadGCListData() {
        showProgressDialog();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", ygbm);

        String requestJson = HttpTools.getRequestJson(map, "SGE00041", "Android");

        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder().add("content", requestJson).build();
        final Request request = new Request.Builder().url("http://203.0.113.10:9106/app/api").post(body).build();

        Call call = client.newCall(request);
        // Callbacks run on an OkHttp background thread, so the list update is posted with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final JSONObject jsonobj;

                try {
                    jsonobj = new JSONObject(response.body().string());

                    // The header is read as a string and parsed again as its own object.
                    String headerStr = jsonobj.getString("header");

                    JSONObject header = new JSONObject(headerStr);
                    int succflag = header.getInt("succflag");

                    // When succflag is not 1, nothing is shown and the list keeps its previous
                    // entries.
                    if (succflag == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getGCResult(jsonobj.getString("data"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    Log.i("login failed", e.getMessage());
                } finally {
                    // Runs whether parsing succeeded or threw, so the dialog is not left open.
                    dismissProgressDialog();
                }
            }
        });
    }

    private void getGCResult(String json) {
        dismissProgressDialog();
        // Blank data or the literal text "null" leaves the previous list untouched.
        if (StringUtils.isBlank(json) || json.equals("null")) {
            return;
        }

        HDayPlanGCListResponse gcResponse = JSON.parseObject(json, HDayPlanGCListResponse.class);
        GClist = gcResponse.getList();

        if (GClist.isEmpty()) {
            Log.i("HDayPlanAcdActivity", "GClist is empty");
        }
        // Clearing before the refill keeps repeated resumes from duplicating entries.
        map.clear();
        spdata.clear();
        for (DayPlanGDListModel gc : GClist) {
            spdata.add(gc.getProjectname());
            map.put(gc.getProjectname(),gc.getProjectid());//项目名在Map中的key为projectname，value为projectid
        }
        arr_adapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the return from the add screen, so new projects
        // appear.
        loadGCListData();
        super.onResume();
    }
}
