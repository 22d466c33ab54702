/*
 * Searches customers by a typed name and a type picked in a spinner, and shows the results in a
 * pull-to-refresh list that is paged 30 rows at a time. Each query is built into JSON by HttpTools
 * and posted as the "content" form field; a successful reply's data is parsed into
 * HDayPlanCustomerResponse and appended to both the adapter and a local list. Two fields
 * coordinate paging: a caller that wants a fresh list sets isRefresh and resets currentPage to 1
 * before loading, and getResult then clears the old rows once and advances the page only when rows
 * came back. A popup with three entries opens other activities, and the filter panel slides in and
 * out with animations.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ccw.abase.core.AHttp;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanCustomerSearchAdapter;
import com.erp.hongyar.model.HDayPlanCustomerModel;
import com.erp.hongyar.model.response.HDayPlanCustomerResponse;
import com.erp.hongyar.model.response.Response;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDayPlanCustomerSearchActivity extends BaseActivity {

    /**
     * When true, the next successful result replaces the list instead of appending to it;
     * getResult sets it back to false after clearing.
     */
    public boolean isRefresh = false;
    /**
     * One-based page sent as page_number; getResult increments it only after a non-empty page, so
     * pulling up fetches the next page.
     */
    private int currentPage = 1;
    /**
     * Sent as page_size with every request.
     */
    private int pageSize = 30;
    /**
     * Filled in afterViews from the login model, or with an empty string when there is none, and
     * sent as the "ywy" field.
     */
    public String ygbm = null;
    protected PullToRefreshListView dayplay_infolist;
    protected ImageButton dayplay_add_imag;
    protected ImageButton filter_button;
    protected EditText customer_khmc;
    protected Button customer_query;
    protected Button customer_reset;
    protected TextView filter_title;
    protected RelativeLayout customer_filter_rl;
    protected RelativeLayout pop_new;
    /**
     * Stays true only until the first onResume, which flips it without loading.
     */
    protected boolean refresh = true;
    protected TextView dayplan_newqd;
    /**
     * Kept in step with the adapter rows: both are cleared together and both receive every
     * appended page.
     */
    private List<HDayPlanCustomerModel> DayPlanCustomerlist = new ArrayList<HDayPlanCustomerModel>();
    protected HDayPlanCustomerSearchAdapter hDayPlanCustomerSearchAdapter;
    protected Spinner dayplan_xsdlx;
    /**
     * Sent as the "lb" field; the default matches spinner position 0.
     */
    protected String khlxcx = "01";
    protected LinearLayout custom_ll_popup;
    protected TextView from_zlcustom;
    protected TextView from_other;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter must exist before afterViews, reached from onViewChanged, attaches it to the
        // list.
        hDayPlanCustomerSearchAdapter = new HDayPlanCustomerSearchAdapter(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdayplancustomsearch);
        onViewChanged();
    }

    public void onViewChanged() {
        dayplay_add_imag = findViewById(R.id.dayplay_add_imag);
        customer_query = findViewById(R.id.customer_query);
        customer_khmc = findViewById(R.id.customer_khmc);
        filter_title = findViewById(R.id.filter_title);
        dayplay_infolist = findViewById(R.id.dayplay_infolist);
        filter_button = findViewById(R.id.filter_button);
        customer_reset = findViewById(R.id.customer_reset);
        dayplan_xsdlx = findViewById(R.id.dayplan_xsdlx);

        custom_ll_popup = findViewById(R.id.custom_ll_popup);
        pop_new = findViewById(R.id.pop_new);

        // The views looked up before this point are null-checked before listeners are set.
        if (pop_new != null) {
            pop_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    custom_ll_popup.startAnimation(AnimationUtils.loadAnimation(HDayPlanCustomerSearchActivity.this, R.anim.popup_out));
                    pop_new.setVisibility(View.GONE);
                }
            });
        }

        // Changing the selection only records the code; the list is not reloaded until the next
        // query or refresh, and positions above 2 keep the previous code.
        dayplan_xsdlx.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        khlxcx = "01";
                        break;
                    case 1:
                        khlxcx = "05";
                        break;
                    case 2:
                        khlxcx = "5";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        customer_filter_rl = findViewById(R.id.customer_filter_rl);

        if (dayplay_add_imag != null) {
            dayplay_add_imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dayplay_add_imag();

                }
            });
        }

        if (filter_button != null) {
            filter_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    filter_button();

                }
            });
        }

        if (customer_query != null) {
            customer_query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    customer_query();
                }
            });
        }

        if (customer_reset != null) {
            customer_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    customer_reset();
                }
            });
        }

        // These three views are used without a null check, so the layout must contain them.
        dayplan_newqd=findViewById(R.id.dayplan_newqd);
        dayplan_newqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dayplan_newqd();
            }
        });
        from_zlcustom=findViewById(R.id.from_zlcustom);
        from_zlcustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_zlcustom();
            }
        });
        from_other=findViewById(R.id.from_other);
        from_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_other();
            }
        });
        // Must run after every lookup above, because it uses the list and title views.
        afterViews();

    }

    private void dayplan_newqd(){
        Intent intent = new Intent(HDayPlanCustomerSearchActivity.this, HDayPlanCutomeQDActivity.class);
        startActivity(intent);
        // The popup is hidden after starting the next screen, so it is already closed when this
        // screen resumes.
        pop_new.setVisibility(View.GONE);
    }

    private void from_other(){
        Intent intent = new Intent(HDayPlanCustomerSearchActivity.this, HDayPlanCustomerAddActivity.class);
        // from_zlcustom sends the same "khkf" value under "name".
        intent.putExtra("name", "khkf");
        startActivity(intent);
        pop_new.setVisibility(View.GONE);
    }

    private void from_zlcustom(){
        Intent intent = new Intent(HDayPlanCustomerSearchActivity.this, HDayPlanCustomZLActivity.class);
        intent.putExtra("name", "khkf");
        startActivity(intent);
        pop_new.setVisibility(View.GONE);
    }

    public void afterViews() {

        dayplay_infolist.getRefreshableView().setAdapter(hDayPlanCustomerSearchAdapter);
        // Labels are set only on the end (pull-up) loading layout, which is the one that loads
        // more pages.
        dayplay_infolist.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.home_pull_sljzgd));
        dayplay_infolist.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.home_pull_zzjz));
        dayplay_infolist.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.home_pull_fkyjz));

        filter_title.setText("潜在客户");

        // loginModel is an inherited field that is refreshed from the application each time this
        // runs.
        loginModel = getLibApplication().getLoginModel();

        if (loginModel != null) {
            ygbm = loginModel.getYgbm();
        } else {
            ygbm = "";
        }

        dayplay_infolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

                // Pull-down restarts at page 1 and replaces the rows; pull-up keeps currentPage
                // and appends, so after two non-empty pages (currentPage 3) a pull-up requests
                // page 3.
                if (dayplay_infolist.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    currentPage = 1;
                    isRefresh = true;
                    loadDataList("http://203.0.113.10:9106/app/api");
                }
                if (dayplay_infolist.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    loadDataList("http://203.0.113.10:9106/app/api");
                }
            }
        });
    }

    public void loadDataList(String url) {
        // When offline, no request is sent and the refresh indicator is stopped, so the list does
        // not keep spinning.
        if (getLibApplication().checkNetWork()) {
            showProgressDialog();
            loadData(url);
        } else {
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            dayplay_infolist.onRefreshComplete();
        }
    }

    public void customer_reset() {
        // Only the name text is cleared; the spinner choice and khlxcx stay as they are, and
        // nothing is reloaded.
        customer_khmc.getText().clear();

    }

    public void customer_query() {
        isRefresh = true;
        currentPage = 1;
        // Calls loadData directly, so unlike loadDataList it skips the network check and the
        // progress dialog, then closes the filter panel.
        loadData("http://203.0.113.10:9106/app/api");
        initEndAni();
    }

    public void filter_button() {
        // A panel that is INVISIBLE matches neither branch and is left unchanged.
        if (customer_filter_rl.getVisibility() == View.VISIBLE) {
            initEndAni();
        } else if (customer_filter_rl.getVisibility() == View.GONE) {
            initStartAni();
        }
    }
    public void dayplay_add_imag() {
        custom_ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_in));
        pop_new.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onResume() {

        // The first resume comes right after creation; only later resumes reload the list
        if (refresh) {
            refresh = false;
        } else {
            // Resetting the page and the flag makes the reload replace the rows instead of
            // appending after them.
            isRefresh = true;
            currentPage = 1;
            loadDataList("http://203.0.113.10:9106/app/api");
        }

        super.onResume();
    }

    public void initEndAni() {
        // Visibility is set before the exit animation starts.
        customer_filter_rl.setVisibility(View.GONE);
        Animation endAlpha = AnimationUtils.loadAnimation(this, R.anim.filterdialog_exit);
        customer_filter_rl.startAnimation(endAlpha);
    }

    public void initStartAni() {
        customer_filter_rl.setVisibility(View.VISIBLE);
        Animation starAlpha = AnimationUtils.loadAnimation(this, R.anim.filterdialog_enter);
        customer_filter_rl.startAnimation(starAlpha);
    }

    private void loadData(String url) {

        // The name filter, employee code, type code and paging values make up the request body
        // that HttpTools wraps.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("khmc", customer_khmc.getText().toString());
        map.put("ywy", ygbm);
        map.put("lb", khlxcx);

        map.put("page_number", currentPage);
        map.put("page_size", pageSize);

        // The map is wrapped with the service code and client tag, then posted as the single
        // "content" body parameter.
        String requestJson = HttpTools.getRequestJson(map, "SGE00034", "Android");
        Log.i("ReqJson", requestJson);
        RequestParams param = new RequestParams();
        param.addBodyParameter("content", requestJson);
        AHttp http = new AHttp();

        http.send(HttpRequest.HttpMethod.POST,
                url, param, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("HDayPlanCustomSe", "requstSuc,reply: " + responseInfo.result);
                        if (!StringUtils.isEmpty(responseInfo.result)) {
                            // The reply is parsed loosely first; its data is serialized back to
                            // JSON and parsed again into the typed response in getResult.
                            Response<Object> response = JSON.parseObject(responseInfo.result, Response.class);

                            // A succflag of 1 means success; otherwise the toast text is looked up
                            // in Constant.errorCode by the header's error code.
                            if (response.getHeader().getSuccflag() == 1) {
                                String data = JSON.toJSONString(response.getData());
                                getResult(data);
                            } else {
                                dismissProgressDialog();
                                dayplay_infolist.onRefreshComplete();
                                Toast.makeText(HDayPlanCustomerSearchActivity.this, Constant.errorCode.get(response.getHeader().getErrorcode()), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            dismissProgressDialog();
                            dayplay_infolist.onRefreshComplete();
                            Toast.makeText(HDayPlanCustomerSearchActivity.this, getResources().getString(R.string.netError), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Log.i("HDayPlanCustomSear", e.getExceptionCode() + ":" + msg);
                        Toast.makeText(HDayPlanCustomerSearchActivity.this, getResources().getString(R.string.httpError), Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                        dayplay_infolist.onRefreshComplete();
                    }

                });
    }

    /**
     * Clears old rows only when isRefresh is set, then appends the page and advances currentPage
     * when the page has rows.
     */
    public void getResult(String json) {
        dismissProgressDialog();
        HDayPlanCustomerResponse response = JSON.parseObject(json, HDayPlanCustomerResponse.class);

        if (isRefresh) {
            isRefresh = false;
            hDayPlanCustomerSearchAdapter.clear();
            DayPlanCustomerlist.clear();
        }

        List<HDayPlanCustomerModel> list = response.getList();

        // An empty page is still appended, which adds nothing, and currentPage does not move; if
        // page 3 comes back empty, the next pull-up asks for page 3 again.
        if (list.isEmpty()) {
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
        }
        hDayPlanCustomerSearchAdapter.appendList(list);
        DayPlanCustomerlist.addAll(list);

        // Ends the pull-to-refresh animation for both directions.
        dayplay_infolist.onRefreshComplete();

        if (list.size() > 0) {
            currentPage++;
        }
    }

}
