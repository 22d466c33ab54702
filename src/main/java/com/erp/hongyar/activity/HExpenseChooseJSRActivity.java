/*
 * Lets the user pick people from a contact list that can be searched by name, department or pinyin
 * and jumped through with a letter sidebar. onResume fills the list from the "ContactAllData"
 * SharedPreferences cache, or from the server when that cache is blank; getResult parses the
 * response, writes it back to the cache and hands it to the adapter. The selection lives in
 * zfList, taken from the launching intent's "zfList" extra, and tapping a row adds or removes that
 * person. finish always returns zfList as "back_zfList" with RESULT_OK, so the caller gets the
 * selection however the screen closes. thirdListsAll tracks the list currently on screen so that
 * tap positions find the right record.
 */
package com.erp.hongyar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.adapter.HExpenseChooseJSRAdapter;
import com.erp.hongyar.adapter.ViewHolder;
import com.erp.hongyar.model.Model;
import com.erp.hongyar.model.SortModel;
import com.erp.hongyar.model.response.SortResponse;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.PinyinComparator;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.ClearEditText;
import com.erp.hongyar.view.SideBar;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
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

public class HExpenseChooseJSRActivity extends BaseActivity {
    protected ClearEditText filter_edit;
    protected ImageButton filter_button;
    protected ListView country_lvcountry;
    protected TextView dialog;
    protected SideBar sidebar;
    protected TextView filter_title;

    /**
     * SortListsAll holds every loaded contact; thirdListsAll is either that same object or a
     * filtered copy of it, and changeSelectStatus reads it by tapped position.
     */
    private ArrayList<SortModel> SortListsAll;
    protected HExpenseChooseJSRAdapter sortadapter;
    private List<SortModel> thirdListsAll;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * The selected people as Model entries of name and number; the list is changed in place and
     * shared with the adapter through setList.
     */
    protected List<Model> zfList;

    /**
     * Set before each load so that getResult clears the adapter and SortListsAll before adding;
     * currentPage and pageSize are sent, but with need_paginate set to false.
     */
    private boolean isRefresh = false;//是否刷新标志
    private String gh;
    private int currentPage = 1;// 当前页
    private int pageSize = 10;// 每页展示10条数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexpnese_jsr);
        onViewChanged();
    }

    public void onViewChanged() {
        filter_edit = findViewById(R.id.filter_edit);
        filter_button = findViewById(R.id.filter_button);
        country_lvcountry = findViewById(R.id.country_lvcountry);
        dialog = findViewById(R.id.dialog);
        sidebar = findViewById(R.id.sidebar);
        filter_title = findViewById(R.id.filter_title);
        if (filter_button != null)
            filter_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter_button();
                }
            });
        afterView();
    }

    protected void afterView() {
        // initGH runs before the lists are created; a blank gh opens LoginActivity without closing
        // this screen.
        filter_button.setImageResource(R.drawable.shuaxindinwei2);
        initGH();
        SortListsAll = new ArrayList<>();
        thirdListsAll = new ArrayList<>();
        zfList = (List<Model>)getIntent().getSerializableExtra("zfList");
        sortadapter = new HExpenseChooseJSRAdapter(HExpenseChooseJSRActivity.this, thirdListsAll, zfList);
        country_lvcountry.setAdapter(sortadapter);

        /*
         * 设置右侧SideBar的提示TextView及字母触摸监听
         */
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = sortadapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    country_lvcountry.setSelection(position);
                }
            }
        });

        country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 切换该项的选中状态
                changeSelectStatus(position, view);
            }
        });
        pinyinComparator = new PinyinComparator();

        /**
         * 根据输入框输入值的改变来过滤搜索
         */
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString().toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    //返回上个页面传递参数
    @Override
    public void finish(){
        // Overriding finish means every way of closing through finish, including the default back
        // press, returns RESULT_OK with the current zfList.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("back_zfList", (Serializable) zfList);//intent序列化list对象
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        super.finish();
    }

    void changeSelectStatus(int position, View view) {
        // The row's tag is the adapter's ViewHolder; its checkbox is toggled, and the new state is
        // stored in the adapter's map under the same position.
        ViewHolder holder = (ViewHolder) view.getTag();
        //获取内容
        String selectName = thirdListsAll.get(position).getYgxm();
        String selectNo = thirdListsAll.get(position).getYgbm();
        String selectID = thirdListsAll.get(position).getEcologyid();

        //利用 toggle()函数切换Checkable的选中与非选中状态
        holder.view_choose.toggle();

        //将CheckBox的选中状况记录下来
        sortadapter.getIsSelected().put(position, holder.view_choose.isChecked());

        //判断是否选中
        boolean selected = false;
        // Matches by name only; the break right after remove is needed, because continuing the
        // for-each over a changed list would throw ConcurrentModificationException.
        for (Model zf : zfList) {
            if (zf.name.equals(selectName)) {
                zfList.remove(zf);
                sortadapter.setList(zfList);
                selected = true;
                break;
            }
        }
        // No match means the person was not selected, so a new Model of name and number is added;
        // selectID is read but not stored.
        if (!selected) {
            zfList.add(new Model(selectName, selectNo));
            sortadapter.setList(zfList);
        }
    }
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<>();

        // An empty filter restores the full list by reference, not as a copy.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SortListsAll;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SortListsAll) {
                String name = sortModel.getYgxm();
                String dept = sortModel.getBmmc();
                String masterName = name + dept;
                // A contact matches if name plus department contains the text or its lowercased
                // pinyin starts with or contains it; for example "zh" matches a pinyin of
                // "zhangsan".
                if (masterName.indexOf(filterStr) != -1 ||
                        sortModel.getPinyinlastname().toLowerCase().startsWith(filterStr) ||
                        sortModel.getPinyinlastname().toLowerCase().contains(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // Updated before sorting so that tap positions line up with the filtered rows the adapter
        // shows.
        thirdListsAll = filterDateList;

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        sortadapter.updateListView(filterDateList);
    }

    @Override
    public void onResume() {
        // Loads only while nothing is loaded, so coming back to the screen does not reload or
        // reset the list.
        if (SortListsAll.size() < 1) {
            Log.i("local", "contactOnResume");
            loginModel = getLibApplication().getLoginModel();
            if (loginModel != null)
                gh = loginModel.getLoginName();
            else
                gh = "";
            if (gh != null) {
                isRefresh = true;
                Log.i("local", "contactOnResume load");
                // The cached value is the wrapped {"list": ...} JSON that getResult saved, so it
                // goes straight to getResult with no network call.
                share = this.getSharedPreferences("ContactAllData", MODE_PRIVATE);
                String contactStr = share.getString("ContactAllData", "");
                if (StringUtils.isBlank(contactStr))
                    loadData("http://203.0.113.10:9106/app/api");
                else
                    getResult(contactStr);
            }
        }
        super.onResume();
    }

    private void loadData(String url) {
        // Without network only a toast is shown; no dialog opens and the list is left unchanged.
        if (!getLibApplication().checkNetWork())
            Toast.makeText(HExpenseChooseJSRActivity.this, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
        else {
            showProgressDialog();
            loadNewList(url);
        }
    }

    public void loadNewList(String url) {
        Map<String,Object> map = new HashMap<>();
        map.put("gh", gh);
        map.put("type", 0);
        map.put("need_paginate", false);
        map.put("page_number", currentPage);
        map.put("page_size", pageSize);
        //拿到返回的字符串。
        String requestJson = HttpTools.getRequestJson(map, "SGE00002", "Android");
        Log.i("ReqJson-Contacts", requestJson);
        FormBody formBody = new FormBody.Builder()
                .add("content", requestJson)
                .build();
        Request request = new Request.Builder().url(url).post(formBody).build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json = null;
                try {
                    json = new JSONObject(response.body().string());
                    String header = json.getString("header");
                    final String data = json.getString("data");
                    JSONObject jsonHeader = new JSONObject(header);
                    int succflag = jsonHeader.getInt("succflag");
                    if (succflag != 1) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The raw data array is wrapped as {"list": ...} so it parses into
                            // SortResponse; that same wrapped form is what gets cached.
                            getResult("{\"list\":" + data + "}");
                        }
                    });
                } catch (JSONException e) {
                    Log.i("login failed", e.getMessage());
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    public void getResult(String json) {
        SortResponse sortResponse = JSON.parseObject(json, SortResponse.class);
        dismissProgressDialog();
        // Saves under the key onResume reads, so later visits use the cache, and only
        // filter_button forces another server fetch.
        setCacheStrForever("ContactAllData", json);
        if (isRefresh) {
            isRefresh = false;
            // The adapter is cleared only when it exists and has rows; SortListsAll is always
            // cleared when isRefresh is set.
            if (sortadapter != null && !sortadapter.isEmpty())
                sortadapter.clear();
            SortListsAll.clear();
        }

        List<SortModel> results = sortResponse.getList();
        SortListsAll.addAll(results);
        // The view returns to the full list; text still in the filter box is not applied again
        // until it changes.
        thirdListsAll = SortListsAll;
        sortadapter.appendList(SortListsAll, zfList);
    }

    public void filter_button() {
        // With gh set, this forces a server reload that replaces the list; otherwise it retries
        // initGH, which may open the login screen.
        if (gh != null) {
            isRefresh = true;
            loadData("http://203.0.113.10:9106/app/api");
        }
        else {
            initGH();
        }
    }

    public void initGH() {
        // gh comes from the application object here, while onResume sets it from the login model's
        // login name.
        gh = getLibApplication().getGh();
        if (StringUtils.isBlank(gh)) {
            this.openDefaultActivityNotClose(LoginActivity.class);
        }
    }
}
