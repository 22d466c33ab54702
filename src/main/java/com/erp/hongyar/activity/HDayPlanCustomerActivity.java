/*
 * Shows customer records fetched page by page from a server for the logged-in employee, filtered
 * by a name and a spinner-chosen category, and lets the user open a row, delete a row, or start
 * one of several entry screens. onCreate builds the adapter, inflates the layout, then
 * onViewChanged binds views and listeners and ends with afterViews, which attaches the adapter and
 * the pull-to-refresh handler. List requests go through loadData, which posts a JSON body and
 * hands a successful payload to getResult. getResult appends rows to both the adapter and
 * DayPlanCustomerlist, which stay in step because clicks index into the list. The fields isRefresh
 * and currentPage are shared by every load path and decide whether a reply replaces or extends the
 * rows.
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
import com.ccw.abase.kit.common.T;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HDayPlanCustomerAdapter;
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
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class HDayPlanCustomerActivity extends BaseActivity {
    /**
     * Single endpoint for every list, reload and delete request; the operation is chosen by the
     * code passed to HttpTools.getRequestJson, not by the URL.
     */
    private static final String SERVER_URL = "http://203.0.113.1:9106/app/api";

    protected TextView filter_title;
    protected EditText customer_khmc;
    protected Button customer_reset;
    protected ImageButton dayplay_add_imag;
    protected RelativeLayout customer_filter_rl;
    protected LinearLayout custom_ll_popup;
    protected RelativeLayout pop_parent, pop_new;
    protected PullToRefreshListView customer_listview;
    protected TextView dayplan_delete, dayplan_newqd;
    protected Button customer_query;
    protected TextView from_other;
    protected TextView from_zlcustom;
    protected TextView from_gccustom;
    protected HDayPlanCustomerAdapter hDayPlanCustomerAdapter;
    protected ImageButton filter_button;
    protected Spinner dayplan_xsdlx;
    /**
     * Set true before a first-page load so that the next getResult clears the existing rows before
     * appending; getResult sets it back to false once it has used it.
     */
    public boolean isRefresh = false;
    /**
     * Page number sent with the next list request, starting at 1; getResult advances it only when
     * a reply brings rows, so a pull from the end after an empty page asks for the same page
     * again.
     */
    private int currentPage = 1;
    private int pageSize = 30;
    /**
     * Employee code sent as ywy with every query; afterViews fills it from the login model or with
     * an empty string, so it stays null until then.
     */
    public String ygbm = null;
    /**
     * True only until the first onResume, which then skips loading; every later resume reloads
     * page one.
     */
    protected boolean refresh = true;
    //客户类型查询
    protected String khlxcx = "01";
    /**
     * Mirror of the adapter's rows, cleared and appended together with it in getResult, so a
     * clicked position maps to the model that row shows.
     */
    private List<HDayPlanCustomerModel> DayPlanCustomerlist = new ArrayList<HDayPlanCustomerModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(R.layout.activity_hdayplancustomer);
        onViewChanged();
    }

    /**
     * from_other, dayplan_newqd, dayplan_xsdlx, from_zlcustom and from_gccustom are used without a
     * null check, so the layout must contain them; the other views are checked before their
     * listeners are set.
     */
    public void onViewChanged() {
        filter_title = findViewById(R.id.filter_title);
        customer_khmc = findViewById(R.id.customer_khmc);
        customer_reset = findViewById(R.id.customer_reset);
        dayplay_add_imag = findViewById(R.id.dayplay_add_imag);
        customer_filter_rl = findViewById(R.id.customer_filter_rl);
        custom_ll_popup = findViewById(R.id.custom_ll_popup);
        pop_parent = findViewById(R.id.pop_parent);
        pop_new = findViewById(R.id.pop_new);
        customer_listview = findViewById(R.id.customer_listview);
        dayplan_delete = findViewById(R.id.dayplan_delete);
        customer_query = findViewById(R.id.customer_query);
        filter_button = findViewById(R.id.filter_button);
        from_other = findViewById(R.id.from_other);
        from_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_other();
            }
        });
        dayplan_newqd = findViewById(R.id.dayplan_newqd);
        dayplan_newqd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayplan_newqd();
            }
        });
        dayplan_xsdlx = findViewById(R.id.dayplan_xsdlx);
        dayplan_xsdlx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps spinner position to the category code: 0 gives "01", 1 gives "05", 2 gives
                // "5", and any other position keeps the previous code. The new code is only sent
                // with the next query; selecting an item does not reload the list.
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
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (filter_button != null) {
            filter_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter_button();
                }
            });
        }
        from_zlcustom = findViewById(R.id.from_zlcustom);
        from_zlcustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_zlcustom();
            }
        });
        if (dayplan_delete != null) {
            dayplan_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dayplanDelete();
                }
            });
        }
        from_gccustom = findViewById(R.id.from_gccustom);
        from_gccustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_gccustom();
            }
        });
        if (dayplan_delete != null) {
            dayplan_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dayplanDelete();
                }
            });
        }
        if (customer_query != null) {
            customer_query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customer_query();
                }
            });
        }
        if (dayplay_add_imag != null) {
            dayplay_add_imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dayplay_add_imag();
                }
            });
        }
        if (pop_parent != null) {
            pop_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop_parent();
                }
            });
        }
        if (customer_reset != null) {
            customer_reset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    customer_reset();

                }
            });
        }
        if (customer_listview != null) {
            customer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listItemClick(position);

                }
            });
            // Returning true consumes the long press, so the item click does not also fire for it.
            customer_listview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    listItemLongClick(position);
                    return true;
                }
            });
        }
        if (pop_new != null) {
            pop_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the overlay plays the exit animation on its inner panel and hides
                    // the overlay.
                    custom_ll_popup
                            .startAnimation(AnimationUtils.loadAnimation(
                                    HDayPlanCustomerActivity.this,
                                    R.anim.popup_out));
                    pop_new.setVisibility(View.GONE);
                }
            });
        }
        afterViews();
    }

    /**
     * Each entry launcher hides the pop_new overlay right after starting its screen, so the
     * overlay is closed when the user returns.
     */
    private void from_zlcustom() {
        Intent intent = new Intent(this, HDayPlanCustomZLActivity.class);
        intent.putExtra("name", "khkf");
        startActivity(intent);
        pop_new.setVisibility(View.GONE);
    }

    //电子签到页面
    private void dayplan_newqd() {
        Intent intent = new Intent(this, HDayPlanCutomeQDActivity.class);
        startActivity(intent);
        pop_new.setVisibility(View.GONE);
    }

    private void from_other() {
        Intent intent = new Intent(this, HDayPlanCustomerAddActivity.class);
        intent.putExtra("name", "khkf");
        startActivity(intent);
        pop_new.setVisibility(View.GONE);
    }

    private void from_gccustom() {
        Intent intent = new Intent(this, HDayPlanCustomerAddActivity.class);
        intent.putExtra("name", "gckhkf");
        startActivity(intent);
        pop_new.setVisibility(View.GONE);
    }

    protected void init() {
        hDayPlanCustomerAdapter = new HDayPlanCustomerAdapter(this);
    }

    /**
     * Clears only the name text; the spinner category and the loaded rows stay as they are until
     * the next query.
     */
    public void customer_reset() {
        customer_khmc.getText().clear();
    }

    /**
     * Restarts at page one with isRefresh set, so the reply replaces the list, then closes the
     * filter panel. Unlike loadDataList, this path makes no network check first.
     */
    public void customer_query() {
        isRefresh = true;
        currentPage = 1;
        loadData(SERVER_URL);
        initEndAni();
    }

    /**
     * Toggles the filter panel between VISIBLE and GONE; a panel in the INVISIBLE state matches
     * neither branch and is left as it is.
     */
    public void filter_button() {
        if (customer_filter_rl.getVisibility() == View.VISIBLE) {
            initEndAni();
        } else if (customer_filter_rl.getVisibility() == View.GONE) {
            initStartAni();
        }
    }

    public void initEndAni() {
        customer_filter_rl.setVisibility(View.GONE);
        Animation endAnim = AnimationUtils.loadAnimation(this, R.anim.filterdialog_exit);
        customer_filter_rl.startAnimation(endAnim);
    }

    public void initStartAni() {
        customer_filter_rl.setVisibility(View.VISIBLE);
        Animation startAnim = AnimationUtils.loadAnimation(this, R.anim.filterdialog_enter);
        customer_filter_rl.startAnimation(startAnim);
    }

    /**
     * Runs once after the views are bound: it sets the bottom pull labels, reads the employee code
     * from the login model and installs the refresh handler.
     */
    public void afterViews() {
        customer_listview.getRefreshableView().setAdapter(hDayPlanCustomerAdapter);
        customer_listview.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.home_pull_sljzgd));
        customer_listview.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.home_pull_zzjz));
        customer_listview.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.home_pull_fkyjz));
        filter_title.setText(R.string.dayplan_khkf);
        loginModel = getLibApplication().getLoginModel();
        if (loginModel != null) {
            ygbm = loginModel.getYgbm();
        } else {
            ygbm = "";
        }
        customer_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated timestamp is set on the top loading layout only.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel(label);
                // A pull from the top restarts at page one and replaces the rows. A pull from the
                // bottom keeps currentPage, which getResult has already advanced. For example,
                // after page 1 returns 30 rows, currentPage is 2, so a bottom pull fetches page 2
                // and appends it.
                if (customer_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    currentPage = 1;
                    isRefresh = true;
                    loadDataList(SERVER_URL);
                }
                if (customer_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    loadDataList(SERVER_URL);
                }
            }
        });
    }

    /**
     * Picks the target screen from the current category: "01" opens the add screen with name khkf,
     * "5" opens the ZL screen, and any other code, including "05", opens the QD screen; each
     * receives the row's xh. The index is position - 1, so position 1 maps to the first model.
     */
    protected void listItemClick(int position) {
        Intent intent;
        if (khlxcx.equals("01")) {
            intent = new Intent(this, HDayPlanCustomerAddActivity.class);
            intent.putExtra("name", "khkf");
            intent.putExtra("xh", DayPlanCustomerlist.get(position - 1).getXh());
        } else if (khlxcx.equals("5")) {
            intent = new Intent(this, HDayPlanCustomZLActivity.class);
            intent.putExtra("name", "khkf");
            intent.putExtra("xh", DayPlanCustomerlist.get(position - 1).getXh());
        } else {
            intent = new Intent(this, HDayPlanCutomeQDActivity.class);
            intent.putExtra("xh", DayPlanCustomerlist.get(position - 1).getXh());
        }
        startActivity(intent);
    }

    /**
     * Row chosen by the last long press; dayplanDelete does nothing while it is null, and it keeps
     * its value after a delete.
     */
    private HDayPlanCustomerModel longClickModel;
    /**
     * Shows the delete popup and remembers the model at position - 1, the same offset that
     * listItemClick uses.
     */
    protected void listItemLongClick(int position) {
        pop_parent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_in));
        pop_parent.setVisibility(View.VISIBLE);
        longClickModel = DayPlanCustomerlist.get(position - 1);
    }

    /**
     * 删除客户
     */
    protected void dayplanDelete() {
        if (longClickModel == null) {
            return;
        }
        // The popup is hidden as soon as the request is sent, without waiting for its reply.
        deleteCustomer(SERVER_URL);
        pop_parent.setVisibility(View.GONE);
    }

    /**
     * Posts the row's xh under operation code SGE00035. A success flag of 1 calls onResume, which,
     * once the first resume has passed, reloads page one with isRefresh set, so the list is
     * rebuilt from the server. Any other flag shows the message that Constant.errorCode maps from
     * the returned error code.
     */
    protected void deleteCustomer(String url) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("xh", longClickModel.getXh());
        String json = HttpTools.getRequestJson(params, "SGE00035", "Android");
        Log.i("ReqJson", json);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("content", json);
        AHttp http = new AHttp();
        http.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("requstSuc,reply: " + responseInfo.result);
                if (!StringUtils.isEmpty(responseInfo.result)) {
                    Response<String> response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.getHeader().getSuccflag() == 1) {
                        onResume();
                    } else {
                        destroyProgressDialog();
                        Toast.makeText(HDayPlanCustomerActivity.this, Constant.errorCode.get(response.getHeader().getErrorcode()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    destroyProgressDialog();
                    Toast.makeText(HDayPlanCustomerActivity.this, getResources().getString(R.string.netError), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i(error.getExceptionCode() + ":" + msg);
                Toast.makeText(HDayPlanCustomerActivity.this, getResources().getString(R.string.httpError), Toast.LENGTH_SHORT).show();
                destroyProgressDialog();
            }
        });
    }

    protected void pop_parent() {
        pop_parent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_out));
        pop_parent.setVisibility(View.GONE);
    }

    //下拉刷新加载数据
    public void loadDataList(String url) {
        // With no network it only ends the refresh animation and leaves currentPage and isRefresh
        // as the caller set them, so a later successful load still replaces the list if isRefresh
        // was true.
        if (!getLibApplication().checkNetWork()) {
            Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            customer_listview.onRefreshComplete();
        } else {
            showProgressDialog();
            loadData(url);
        }
    }

    /**
     * 刷新时执行，返回刷新
     */
    @Override
    protected void onResume() {
        // The first resume after creation only clears refresh, so the screen opens empty until a
        // query, a pull or a later resume. Coming back from any launched screen reloads page one.
        if (refresh) {
            refresh = false;
            super.onResume();
            return;
        }
        isRefresh = true;
        currentPage = 1;
        loadDataList(SERVER_URL);
        super.onResume();
    }

    /**
     * Builds the query from the name text, employee code, category, page number and a page size of
     * 30, and posts it as the content field under operation code SGE00034. Every outcome, success
     * or failure, ends by dismissing the dialog and finishing the pull-to-refresh.
     */
    private void loadData(String url) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("khmc", customer_khmc.getText().toString());
        params.put("ywy", ygbm);
        params.put("lb", khlxcx);
        params.put("page_number", currentPage);
        params.put("page_size", pageSize);
        String json = HttpTools.getRequestJson(params, "SGE00034", "Android");
        Log.i("ReqJson", json);
        showProgressDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("content", json);
        AHttp http = new AHttp();
        http.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("requstSuc,reply: " + responseInfo.result);
                showProgressDialog();
                if (!StringUtils.isEmpty(responseInfo.result)) {
                    // Parsed with the raw Response class, so getData is an untyped object. It is
                    // turned back into a JSON string for getResult to parse as
                    // HDayPlanCustomerResponse.
                    Response<String> response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.getHeader().getSuccflag() == 1) {
                        getResult(JSON.toJSONString(response.getData()));
                    } else {
                        // A failure flag shows the message that Constant.errorCode maps from the
                        // header's error code; the current rows are kept.
                        T.ShortToast(Constant.errorCode.get(response.getHeader().getErrorcode()));
                    }
                } else {
                    Toast.makeText(HDayPlanCustomerActivity.this, getString(R.string.netError), Toast.LENGTH_SHORT).show();
                }
                destroyProgressDialog();
                customer_listview.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i(error.getExceptionCode() + ":" + msg);
                Toast.makeText(HDayPlanCustomerActivity.this, getString(R.string.httpError), Toast.LENGTH_SHORT).show();
                destroyProgressDialog();
                customer_listview.onRefreshComplete();
            }
        });
    }

    public void destroyProgressDialog() {
        dismissProgressDialog();
    }


    /**
     * 成功
     */
    public void getResult(String result) {
        // Called only from loadData with the re-serialised data object. A reply with no rows shows
        // a no-more-data message but still finishes the refresh and appends nothing.
        destroyProgressDialog();
        HDayPlanCustomerResponse hDayPlanCustomerResponse = JSON.parseObject(result,
                HDayPlanCustomerResponse.class);
        // isRefresh is used up here, so only the first reply after a reset clears the rows. Both
        // collections are cleared together to keep click positions aligned.
        if (isRefresh) {
            isRefresh = false;
            hDayPlanCustomerAdapter.clear();
            DayPlanCustomerlist.clear();
        }
        List<HDayPlanCustomerModel> customers = hDayPlanCustomerResponse.getList();
        if (customers.isEmpty()) {
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            T.ShortToast("没有更多数据");
        }
        hDayPlanCustomerAdapter.appendList(customers);
        DayPlanCustomerlist.addAll(customers);
        customer_listview.onRefreshComplete();
        // The page advances only when rows came back. For example, a full page of 30 on page 1
        // makes currentPage 2, while an empty page 3 leaves it at 3.
        if (customers.size() > 0) {
            currentPage++;
        }
    }

    /**
     * Opens the entry overlay. Tapping the overlay itself, or any of its launchers, closes it
     * again.
     */
    public void dayplay_add_imag() {
        custom_ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_in));
        pop_new.setVisibility(View.VISIBLE);
    }
}
