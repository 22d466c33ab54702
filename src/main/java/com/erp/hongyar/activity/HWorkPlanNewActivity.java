/*
 * Shows a form for one work plan and sends it to a JSON service over HTTP. The form is either
 * blank with defaults taken from the logged-in user, or filled from whichever of six serializable
 * models the launching intent carries. afterInject reads the extras. onViewChanged binds views and
 * clicks, then calls afterViews, which builds the spinner adapters in init_, copies model fields
 * into the widgets and locks them according to state. Save and submit post the form as JSON to
 * SGE00017; cancel-submit and delete post the record's xh to SGE00018. The fields state, saveBtn
 * and xh are shared between the click handlers and the OkHttp callbacks, which switch to the UI
 * thread before touching widgets.
 */
package com.erp.hongyar.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HWorkPlan3JjlDetail2Model;
import com.erp.hongyar.model.HWorkPlanJBModel;
import com.erp.hongyar.model.HWorkPlanMonthModel;
import com.erp.hongyar.model.HWorkPlanSJLDModel;
import com.erp.hongyar.model.HWorkPlanWBJModel;
import com.erp.hongyar.model.HWorkPlanWeekModel;
import com.erp.hongyar.model.HWorkPlanXBModel;
import com.erp.hongyar.model.Model;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 周计划的录入、编辑、删除、提交
 *
 */
public class HWorkPlanNewActivity extends BaseActivity {

    protected TextView workplan_new_save;// 保存

    protected Spinner workplan_lb;// 计划类别
    protected TextView workplan_jbr;// 经办人名
    protected LinearLayout bottom_btn_layout;
    /**
     * Shared Calendar that is replaced, not reused: onResume, the week spinner listener,
     * onCreateDialog and the date-set callback each assign a fresh instance.
     */
    protected Calendar cal;
    protected EditText workplan_sj;// 预计完成

    protected TextView workplan_submit;// 提交
    /**
     * Written only in onActivityResult, together with xbr, with the comma-joined codes of the
     * chosen helpers.
     */
    protected String forwardoperator; // 转发人
    protected TextView home_news_title; // 标题

    protected Spinner workplan_kssj;// 计划开始时间

    protected TextView workplan_delete;// 删除

    protected EditText workplan_xdjh;
    protected EditText workplan_zbr;// 审批人
    protected EditText workplan_gzrw;// 工作任务
    protected EditText workplan_jhsj;// 计划开始日期
    protected EditText workplan_dcmb;

    protected Spinner workplan_dfld;// 上级领导
    protected EditText workplan_xbr;// 协办人

    private boolean isRefresh = false;
    /**
     * Helper list handed to the picker as "zfList" and replaced by the list it returns. It is also
     * filled from a stored plan by pairing comma-separated names with comma-separated codes.
     */
    protected ArrayList<Model> xbrList = new ArrayList<Model>();
    /**
     * Record key sent inside gzrz and as fbxh to SGE00018. It stays empty for a new plan until a
     * week model or a save response supplies it.
     */
    private String xh = "";
    private String zbxh = "";
    private String jhlb = "";
    // 动作标志 0:保存 1:提交
    private static final int SAVE = 0;
    private static final int SUBMINT = 1;
    // 未提交状态
    private static final String NOSUBMIT = "0";
    // 计划开始时间
    private String jhkssj = "";
    // 工作内容
    private String gznr = "";
    // 工作目标
    private String gkmb = "";
    // 目标值
    private String mbz = "";
    private String yjwc = "";
    private String fbr = "";
    private String dfld = "";
    // 月计划行号、子计划行号
    private String yjhxh = "";
    private String zjhxh = "";
    private String xbr = "";

    /**
     * Category labels. Index 0 maps to jhlb "1" and index 1 to "2", both in the spinner listener
     * and in initWidget.
     */
    List<String> spdata;
    List<String> slist_kssj;
    /**
     * Start date string sent as kssj. The week spinner listener sets it; for an existing plan it
     * keeps the plan's stored start date.
     */
    private String kssj;

    /**
     * True when the submit button submits and the save button works. False once a plan has been
     * submitted: save clicks are then ignored and the submit button cancels the submission
     * instead.
     */
    private boolean saveBtn = true;

    /**
     * Read from the "list" extra. In the user's own view the leader spinner is built from this
     * list in the same order, so a spinner position is also an index into it.
     */
    private List<HWorkPlanSJLDModel> list_sjld;
    private HWorkPlanWeekModel viewModel;
    private HWorkPlanJBModel viewModel_JB;
    private HWorkPlanXBModel viewModel_XB;
    private HWorkPlanWBJModel viewModel_WBJ;
    private HWorkPlanMonthModel viewModel_MONTH;
    private HWorkPlan3JjlDetail2Model viewModel3Jjl_MONTH;
    /**
     * 判断是本人视图还是上级视图
     */
    private boolean myself_plan = true;
    // 审批人员工编码
    private String zbr_ecologyid;

    /**
     * Index into list_sjld of the chosen leader. init_ first sets it to the default entry, and the
     * initWidget variants overwrite it only when the model's leader code matches an entry.
     */
    private int dfld_position;
    private String dfld_name;

    /**
     * "0" means editable. Any other value makes the date, helper and approver handlers return at
     * once. "-1" is set for a superior's read-only view.
     */
    private String state = NOSUBMIT;

    /**
     * afterInject must run before onViewChanged, because afterViews, reached through
     * onViewChanged, reads the models, list_sjld and myself_plan that afterInject loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workplan_new);
        afterInject();
        onViewChanged();
    }

    /**
     * Binds every widget before wiring clicks. afterViews is called last because it writes into
     * these views and sets their spinner adapters.
     */
    public void onViewChanged() {
        workplan_lb = this.findViewById(R.id.workplan_lb);
        workplan_jbr = this.findViewById(R.id.workplan_jbr);
        bottom_btn_layout = findViewById(R.id.bottom_btn_layout);
        workplan_sj = this.findViewById(R.id.workplan_sj);
        workplan_submit = this
                .findViewById(R.id.workplan_submit);
        home_news_title = this.findViewById(R.id.home_news_title);
        workplan_kssj = this.findViewById(R.id.workplan_kssj);
        workplan_delete = this.findViewById(R.id.workplan_delete);
        workplan_xdjh = this.findViewById(R.id.workplan_xdjh);
        workplan_zbr = this.findViewById(R.id.workplan_zbr);
        workplan_gzrw = this.findViewById(R.id.workplan_gzrw);
        workplan_jhsj = this.findViewById(R.id.workplan_jhsj);
        workplan_new_save = this
                .findViewById(R.id.workplan_new_save);

        workplan_dcmb = this.findViewById(R.id.workplan_dcmb);
        workplan_dfld = this.findViewById(R.id.workplan_dfld);
        workplan_xbr = this.findViewById(R.id.workplan_xbr);

        if (null != workplan_delete)
            workplan_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_delete();
                }
            });
        if (null != workplan_sj)
            workplan_sj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_sj();
                }
            });
        if (null != workplan_xbr)
            workplan_xbr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_xbr();
                }
            });
        if (null != workplan_submit)
            workplan_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_submit();
                }
            });
        if (null != workplan_zbr)
            workplan_zbr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_zbr();
                }
            });
        if (null != workplan_new_save)
            workplan_new_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_new_save();
                }
            });
        afterViews();
    }

    /*
     * 变量初始化
     */
    protected void afterInject() {
        // Keeps the keyboard hidden when the screen opens. Each Bundle lookup returns null for a
        // key the intent lacks, and afterViews uses which models are non-null to choose between a
        // new plan and an edit. getBoolean yields false when "myself_plan" is absent, which
        // selects the read-only superior view.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        list_sjld = (List<HWorkPlanSJLDModel>) getIntent().getExtras()
                .getSerializable("list");
        viewModel = (HWorkPlanWeekModel) getIntent().getExtras()
                .getSerializable("viewModel");
        viewModel_JB = (HWorkPlanJBModel) getIntent().getExtras()
                .getSerializable("viewModel_JB");
        viewModel_XB = (HWorkPlanXBModel) getIntent().getExtras()
                .getSerializable("viewModel_XB");
        viewModel_WBJ = (HWorkPlanWBJModel) getIntent().getExtras()
                .getSerializable("viewModel_WBJ");
        viewModel_MONTH = (HWorkPlanMonthModel) getIntent().getExtras()
                .getSerializable("viewModel_MONTH");
        viewModel3Jjl_MONTH = (HWorkPlan3JjlDetail2Model) getIntent()
                .getExtras().getSerializable("viewModel3jJL_MONTH");
        /* 是否是本人 */
        myself_plan = getIntent().getExtras().getBoolean("myself_plan");
        loginModel = getLibApplication().getLoginModel();
    }

    /**
     * Runs after onCreate, so the spinner listener is already attached and setSelection here also
     * recomputes kssj. For an existing plan, today's date is formatted and re-parsed to a midnight
     * Date and compared with the stored start. If today is on or after the start, "this week"
     * (index 0) is chosen, otherwise "next week" (index 1). A parse failure leaves the selection
     * unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cal = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        if (viewModel != null) {
            String date_kssj = viewModel.getKssj();
            try {
                Date date1 = df.parse(getWeek(cal));
                Date date2 = df.parse(date_kssj);
                if (date1.getTime() >= date2.getTime()) {
                    workplan_kssj.setSelection(0);
                } else {
                    workplan_kssj.setSelection(1);
                }
            } catch (Exception e) {
            }
        } else {
            // DAY_OF_WEEK minus one gives Sunday 0 through Saturday 6. Values above 3 are Thursday
            // to Saturday, so those days and Sunday default to next week; Wednesday (3) stays on
            // this week.
            int dayofweek = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (dayofweek > 3 || dayofweek == 0) {// 周四起及周日,默认下周
                workplan_kssj.setSelection(1);
            } else {
                workplan_kssj.setSelection(0);
            }
        }
    }

    public void afterViews() {
        home_news_title.setText("周计划详细录入");
        if (!myself_plan) {
            bottom_btn_layout.setVisibility(View.GONE);
        }
        spdata = new ArrayList<String>();
        spdata.add("日常工作");
        spdata.add("出差");

        slist_kssj = new ArrayList<String>();
        slist_kssj.add("本周计划");
        slist_kssj.add("下周计划");

        /* 获取当前登录用户信息 */
        this.loginModel = this.getLibApplication().getLoginModel();
        // Adapters and defaults must exist before the model branches below, because those branches
        // call setSelection on the spinners and overwrite the default approver, handler and
        // leader.
        init_();
        // No model means a new, unsaved plan, so there is nothing on the server to delete.
        if (viewModel == null && viewModel_JB == null && viewModel_XB == null
                && viewModel_WBJ == null && viewModel_MONTH == null
                && viewModel3Jjl_MONTH == null) {
            workplan_delete.setTextColor(getResources().getColor(R.color.gray));
            workplan_delete.setClickable(false);
        }

        /*
         * 1.当查看界面是以自己为单位的,并且状态为未提交时,显示可操作按钮;
		 * 2.当查看界面是以上级领导为单位的,则不存在可操作按钮;
		 */
        if (viewModel != null) {
            // Fills the form from the existing plan, then locks the start spinner so the plan
            // keeps its stored week.
            initWidget();
            workplan_kssj.setEnabled(false);// 更新时日期不能变更
            state = viewModel.getState();

            /* 上级视图不可编辑 */
            if (!myself_plan) {
                UnEnableWidget();
                // Marks the view as non-editable so the picker click handlers return early.
                state = "-1";
            } else {
                /* 判断提交状态 */
                if (!state.equals(NOSUBMIT)) {
                    UnEnableWidget();
                    workplan_new_save.setClickable(false);
                    workplan_new_save.setTextColor(getResources().getColor(
                            R.color.gray));
                    workplan_delete
                            .setTextColor(getResources().getColor(R.color.gray));
                    workplan_delete.setClickable(false);
                    saveBtn = false;
                    workplan_submit.setText("取消提交");
                    if (state.equals("2")) {
                        workplan_submit.setTextColor(getResources().getColor(
                                R.color.gray));
                        workplan_submit.setClickable(false);
                    }
                }
            }
            xh = viewModel.getXh();
        }
        // The JB and XB models get the current user's code and name as both fbr and cbr before
        // being copied into the form. If several models arrive, the later blocks overwrite zjhxh
        // and zbxh set by earlier ones.
        if (viewModel_JB != null) {
            // 自动填选
            viewModel_JB.setN_fbr(loginModel.getYgxm());
            viewModel_JB.setFbr(loginModel.getYgbm());
            viewModel_JB.setN_cbr(loginModel.getYgxm());
            viewModel_JB.setCbr(loginModel.getYgbm());
            initWidget_JB();
            // 行号
            zjhxh = viewModel_JB.getXh();
            zbxh = viewModel_JB.getZbxh();
        }
        if (viewModel_XB != null) {
            viewModel_XB.setN_fbr(loginModel.getYgxm());
            viewModel_XB.setFbr(loginModel.getYgbm());
            viewModel_XB.setN_cbr(loginModel.getYgxm());
            viewModel_XB.setCbr(loginModel.getYgbm());
            initWidget_XB();
            zjhxh = viewModel_XB.getXh();
            zbxh = viewModel_XB.getZbxh();
        }
        if (viewModel_WBJ != null) {
            initWidget_WBJ();
            zjhxh = viewModel_WBJ.getXh();
            zbxh = viewModel_WBJ.getZbxh();
        }
        // 月计划
        if (viewModel_MONTH != null) {
            initWidget_MONTH();
            yjhxh = viewModel_MONTH.getXh();
        }
        if (viewModel3Jjl_MONTH != null) {
            initWidget3Jjl_MONTH();
            yjhxh = viewModel3Jjl_MONTH.getXh();
        }

        workplan_lb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Label 日常工作 sends jhlb "1"; any other label sends "2".
                if (spdata.get(position).equals("日常工作")) {
                    jhlb = "1";
                } else {
                    jhlb = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        workplan_kssj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Besides setting jhkssj, a new plan also gets a default completion date written
                // to workplan_sj via setWeek, as a day-of-week count from today.
                if (slist_kssj.get(position).equals("本周计划")) {
                    jhkssj = "1";

                    if (viewModel == null) {
                        // 获取新计划的时间
                        cal = Calendar.getInstance(Locale.CHINA);
                        // 1周日 2周一 3周二 4周三 5周四 6周五 7周六
                        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
                        // This week: except on Sunday (index 0), cal moves forward 7 minus the
                        // index to the coming Sunday. Wednesday (3) moves 4 days; on Sunday cal
                        // stays on today.
                        if (week_index != 0) {
                            cal.add(Calendar.DATE, -week_index + 7);
                        }
                        setWeek(cal);
                    }
                } else {
                    jhkssj = "2";

                    if (viewModel == null) {
                        // 获取新计划的时间
                        cal = Calendar.getInstance(Locale.CHINA);
                        // 1周日 2周一 3周二 4周三 5周四 6周五 7周六
                        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
                        // Next week: Sunday is counted as 7, then cal moves forward 14 minus the
                        // index. Wednesday moves 11 days to the Sunday after next; Sunday moves 7
                        // days.
                        if (week_index == 0)
                            week_index = 7;
                        cal.add(Calendar.DATE, 7 - week_index + 7); // 下周周日
                        setWeek(cal);
                    }
                }

                // 计划开始时间取所选周的周一
                cal = Calendar.getInstance(Locale.CHINA);
                // 1周日 2周一 3周二 4周三 5周四 6周五 7周六
                int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
                // Sunday (index 0) is handled apart. The this-week branch first steps back 7 days,
                // and the next-week branch skips its 7-day step. Both then set cal to Monday of
                // the week cal is in.
                if (jhkssj.equals("1")) {// 本周的周一
                    if (week_index == 0) {
                        cal.add(Calendar.DATE, -7);
                    }
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                } else {// 下周的周一
                    if (week_index != 0) {
                        cal.add(Calendar.DATE, 7);
                    }
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                }
                // Only new plans take the computed Monday; an edited plan keeps the stored start
                // date, whatever the selection.
                kssj = viewModel == null ? getWeek(cal) : viewModel.getKssj();
                workplan_jhsj.setText(kssj);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        workplan_dfld.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // An empty leader list leaves dfld unchanged, since there is no entry to index.
                if (list_sjld.size() < 1) {
                    return;
                }
                // Uses the spinner position directly as an index into list_sjld, relying on init_
                // having built the adapter from the same list in the same order.
                dfld_name = list_sjld.get(position).getYgxm();
                dfld_position = position;
                dfld = list_sjld.get(position).getYgbm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }


    /**
     * Matches the model's leader code against list_sjld. With no match, dfld and dfld_position
     * keep the default chosen in init_. Approver name and code come from the model's n_cbr and
     * cbr.
     */
    private void initWidget3Jjl_MONTH() {
        int dfld_index = 0;
        for (HWorkPlanSJLDModel m : list_sjld) {
            if (m.getYgbm().equals(viewModel3Jjl_MONTH.getDfld())) {
                dfld_position = dfld_index;
                dfld = m.getYgbm();
                break;
            }
            dfld_index++;
        }
        workplan_dfld.setSelection(dfld_position);
        workplan_gzrw.setText(viewModel3Jjl_MONTH.getHlzb());
        workplan_xdjh.setText(viewModel3Jjl_MONTH.getXdfa());
        workplan_dcmb.setText(viewModel3Jjl_MONTH.getYgznr());
        workplan_zbr.setText(viewModel3Jjl_MONTH.getN_cbr());
        zbr_ecologyid = viewModel3Jjl_MONTH.getCbr();
    }

    /**
     * Pairs names and codes by index after splitting both on commas. For example, names "A,B" with
     * codes "1,2" add Model(A,1) and Model(B,2) to xbrList, so a later helper picker opens with
     * both selected.
     */
    private void initWidget_MONTH() {
        // 加载协办人信息
        String xbrModel_JB = viewModel_MONTH.getN_xbr();
        xbr = viewModel_MONTH.getXbr();
        if (!StringUtils.isBlank(xbrModel_JB)) {
            String[] xbr = xbrModel_JB.split(",");
            String[] xbrphone = this.xbr.split(",");
            for (int i = 0; i < xbr.length; i++) {
                xbrList.add(new Model(xbr[i], xbrphone[i]));
            }
        }

        int dfld_index = 0;
        for (HWorkPlanSJLDModel m : list_sjld) {
            if (m.getYgbm().equals(viewModel_MONTH.getDfld())) {
                dfld_position = dfld_index;
                dfld = m.getYgbm();
                break;
            }
            dfld_index++;
        }
        workplan_dfld.setSelection(dfld_position);
        workplan_gzrw.setText(viewModel_MONTH.getHlzb());
        workplan_xdjh.setText(viewModel_MONTH.getXdfa());
        workplan_dcmb.setText(viewModel_MONTH.getYgznr());
        workplan_zbr.setText(viewModel_MONTH.getN_cbr());
        zbr_ecologyid = viewModel_MONTH.getCbr();
        workplan_jbr.setText(viewModel_MONTH.getN_fbr());
        workplan_xbr.setText(xbrModel_JB);
        fbr = viewModel_MONTH.getFbr();
    }

    /**
     * Copies the JB model into the form. The model's fbr and cbr were just set to the current user
     * in afterViews, so approver and handler show the user.
     */
    private void initWidget_JB() {
        // 加载协办人信息
        String xbrModel_JB = viewModel_JB.getN_xbr();
        workplan_gzrw.setText(viewModel_JB.getMbz());
        workplan_xdjh.setText(viewModel_JB.getGkmb());
        workplan_dcmb.setText(viewModel_JB.getGznr());
        workplan_zbr.setText(viewModel_JB.getN_cbr());
        zbr_ecologyid = viewModel_JB.getCbr();
        workplan_jbr.setText(viewModel_JB.getN_fbr());
        workplan_xbr.setText(xbrModel_JB);
        fbr = viewModel_JB.getFbr();
        xbr = viewModel_JB.getXbr();

        // Same name/code pairing as the month model. xbr must be assigned first, because the codes
        // are read from this.xbr, not the local array.
        if (!StringUtils.isBlank(xbrModel_JB)) {
            String[] xbr = xbrModel_JB.split(",");
            String[] xbrphone = this.xbr.split(",");
            for (int i = 0; i < xbr.length; i++) {
                xbrList.add(new Model(xbr[i], xbrphone[i]));
            }
        }

        int dfld_index = 0;
        for (HWorkPlanSJLDModel m : list_sjld) {
            if (m.getYgbm().equals(viewModel_JB.getDfld())) {
                dfld_position = dfld_index;
                dfld = m.getYgbm();
                break;
            }
            dfld_index++;
        }
        workplan_dfld.setSelection(dfld_position);
    }

    /**
     * Same filling as the JB model, without overwriting fbr and cbr first, so the approver and
     * handler keep what the model carries.
     */
    private void initWidget_WBJ() {
        // 加载协办人信息
        String xbrModel_JB = viewModel_WBJ.getN_xbr();
        workplan_gzrw.setText(viewModel_WBJ.getMbz());
        workplan_xdjh.setText(viewModel_WBJ.getGkmb());
        workplan_dcmb.setText(viewModel_WBJ.getGznr());
        workplan_zbr.setText(viewModel_WBJ.getN_cbr());
        zbr_ecologyid = viewModel_WBJ.getCbr();
        workplan_jbr.setText(viewModel_WBJ.getN_fbr());
        workplan_xbr.setText(xbrModel_JB);
        fbr = viewModel_WBJ.getFbr();
        xbr = viewModel_WBJ.getXbr();

        if (!StringUtils.isBlank(xbrModel_JB)) {
            String[] xbr = xbrModel_JB.split(",");
            String[] xbrphone = this.xbr.split(",");
            for (int i = 0; i < xbr.length; i++) {
                xbrList.add(new Model(xbr[i], xbrphone[i]));
            }
        }

        int dfld_index = 0;
        for (HWorkPlanSJLDModel m : list_sjld) {
            if (m.getYgbm().equals(viewModel_WBJ.getDfld())) {
                dfld_position = dfld_index;
                dfld = m.getYgbm();
                break;
            }
            dfld_index++;
        }
        workplan_dfld.setSelection(dfld_position);
    }

    /**
     * Same filling as the JB model. afterViews set this model's fbr and cbr to the current user
     * just before the call.
     */
    private void initWidget_XB() {
        // 加载协办人信息
        String xbrModel_XB = viewModel_XB.getN_xbr();
        workplan_gzrw.setText(viewModel_XB.getMbz());
        workplan_xdjh.setText(viewModel_XB.getGkmb());
        workplan_dcmb.setText(viewModel_XB.getGznr());
        workplan_zbr.setText(viewModel_XB.getN_cbr());
        zbr_ecologyid = viewModel_XB.getCbr();
        workplan_jbr.setText(viewModel_XB.getN_fbr());
        workplan_xbr.setText(xbrModel_XB);
        fbr = viewModel_XB.getFbr();
        xbr = viewModel_XB.getXbr();

        if (!StringUtils.isBlank(xbrModel_XB)) {
            String[] xbr = xbrModel_XB.split(",");
            String[] xbrphone = this.xbr.split(",");
            for (int i = 0; i < xbr.length; i++) {
                xbrList.add(new Model(xbr[i], xbrphone[i]));
            }
        }

        int dfld_index = 0;
        for (HWorkPlanSJLDModel m : list_sjld) {
            if (m.getYgbm().equals(viewModel_XB.getDfld())) {
                dfld_position = dfld_index;
                dfld = m.getYgbm();
                break;
            }
            dfld_index++;
        }
        workplan_dfld.setSelection(dfld_position);
    }

    /**
     * The stored category "1" or "2" becomes spinner index 0 or 1. The selection listener then
     * sets jhlb from the label.
     */
    private void initWidget() {
        // 加载协办人信息
        String xbrModel = viewModel.getN_xbr();
        workplan_lb.setSelection(Integer.parseInt(viewModel.getJhlb()) - 1);
        workplan_gzrw.setText(viewModel.getMbz());
        workplan_xdjh.setText(viewModel.getGkmb());
        workplan_dcmb.setText(viewModel.getGznr());
        workplan_sj.setText(viewModel.getYjwc());
        workplan_zbr.setText(viewModel.getN_cbr());
        workplan_jbr.setText(viewModel.getN_fbr());
        workplan_xbr.setText(xbrModel);
        xbr = viewModel.getXbr();
        yjhxh = viewModel.getYjhxh();

        // Restores the helper list the same way as the other models, so reopening the helper
        // picker shows the saved helpers.
        if (!StringUtils.isBlank(xbrModel)) {
            String[] xbr = xbrModel.split(",");
            String[] xbrphone = this.xbr.split(",");
            for (int i = 0; i < xbr.length; i++) {
                xbrList.add(new Model(xbr[i], xbrphone[i]));
            }
        }

        int dfld_index = 0;
        for (HWorkPlanSJLDModel m : list_sjld) {
            if (m.getYgbm().equals(viewModel.getDfld())) {
                dfld_position = dfld_index;
                dfld = m.getYgbm();
                break;
            }
            dfld_index++;
        }
        workplan_dfld.setSelection(dfld_position);
    }

    /**
     * Pickers stop taking clicks and text fields stop taking focus on touch. EnableWidget undoes
     * exactly these changes after a successful cancel-submit.
     */
    private void UnEnableWidget() {
        workplan_lb.setClickable(false);
        workplan_sj.setClickable(false);
        workplan_zbr.setClickable(false);
        workplan_xbr.setClickable(false);
        workplan_dfld.setClickable(false);
        workplan_jbr.setClickable(false);
        workplan_gzrw.setFocusableInTouchMode(false);
        workplan_xdjh.setFocusableInTouchMode(false);
        workplan_dcmb.setFocusableInTouchMode(false);
    }

    private void EnableWidget() {
        workplan_lb.setClickable(true);
        workplan_sj.setClickable(true);
        workplan_zbr.setClickable(true);
        workplan_xbr.setClickable(true);
        workplan_dfld.setClickable(true);
        workplan_jbr.setClickable(true);
        workplan_gzrw.setFocusableInTouchMode(true);
        workplan_xdjh.setFocusableInTouchMode(true);
        workplan_dcmb.setFocusableInTouchMode(true);
    }

    /**
     * Builds the three spinner adapters and sets defaults that the model branches may later
     * overwrite. jhkssj and jhlb start at "1" to match index 0 of their spinners.
     */
    protected void init_() {
        // 开始时间
        ArrayAdapter<String> data_kssj = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, slist_kssj);
        data_kssj            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workplan_kssj.setAdapter(data_kssj);
        // 本周计划
        jhkssj = "1";

        // 计划类别
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spdata);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workplan_lb.setAdapter(adapter);
        // 设置为日常工作
        jhlb = "1";

        // 上级领导下拉框
        List<String> spdfld_data = new ArrayList<String>();
        // In the user's own view, the leader spinner lists every entry in list_sjld. The default
        // is the last entry whose mr is "1"; with none, position stays 0 and dfld stays empty
        // until the listener fires.
        if (myself_plan) {
            int index = 0;
            for (HWorkPlanSJLDModel m : list_sjld) {
                if (!StringUtils.isBlank(m.getMr())) {
                    if (m.getMr().equals("1")) {
                        dfld_position = index;
                        dfld = m.getYgbm();
                    }
                }
                index++;
                spdfld_data.add(m.getYgxm());
            }
        } else {
            // In the superior's view the spinner holds just the plan's stored leader name. This
            // branch needs viewModel to be non-null.
            dfld_position = 0;
            spdfld_data.add(viewModel.getN_dfld());
        }
        ArrayAdapter<String> dfld_data = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spdfld_data);
        dfld_data    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workplan_dfld.setAdapter(dfld_data);
        // Approver and handler default to the logged-in user, and fbr takes the same employee code
        // as zbr_ecologyid.
        workplan_dfld.setSelection(dfld_position, true);

        /* 审批人默认为当前用户 */
        String username = loginModel.getName();
        workplan_zbr.setText(username);
        zbr_ecologyid = loginModel.getYgbm();
        /* 经办人默认为当前用户 */
        workplan_jbr.setText(username);
        /* 数据处理参数 */
        fbr = zbr_ecologyid;

    }

    /**
     * 预计完成点击事件,选择完成日期
     */
    protected void workplan_sj() {

        // Only an editable plan (state "0") opens the picker.
        if (!state.equals(NOSUBMIT))
            return;

        onCreateDialog(1).show();
    }

    /**
     * Builds a new picker each call, starting at today's date. The chosen day replaces the
     * completion date in workplan_sj via setWeek. DatePicker months are zero-based and the Date
     * constructor also takes a zero-based month with a year offset of 1900, so the values pass
     * through unchanged.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                cal = Calendar.getInstance(Locale.CHINA);
                Date thedate = new Date(year - 1900, monthOfYear, dayOfMonth);
                cal.setTime(thedate);
                setWeek(cal);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH));

    }

    /**
     * 协办人点击事件,跳转至联系人页面,返回协办人
     *
     */
    public void workplan_xbr() {

        // Request code 1 brings the chosen helper list back to onActivityResult.
        if (!state.equals(NOSUBMIT))
            return;

        Intent intent = new Intent(this, HExpenseChooseJSRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("zfList", xbrList);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);

    }

    /**
     * 新增保存
     */
    public void workplan_new_save() {
        // 保存
        if (!saveBtn) {
            // After submission saveBtn is false, so saving is refused until a cancel-submit
            // succeeds.
            return;
        }
        saveData();
    }

    /**
     * 提交交互数据
     */
    public void workplan_submit() {

        // saveBtn decides the meaning of this button: submit while editable, cancel the submission
        // after it.
        if (saveBtn)
            subMitData();
        else
            cancelSubMitData();
    }

    /**
     * 取消提交
     */
    private void cancelSubMitData() {
        // Action 1 to SGE00018 cancels a submission; on success the callback restores editable
        // state.
        Constact18Data(1);
    }

    /**
     * 删除交互数据
     */
    private void deleteData() {
        // Action 0 to SGE00018 deletes the record identified by xh.
        Constact18Data(0);
    }

    /**
     * 向SGE00018接口发送数据
     */
    private void Constact18Data(int action) {
        // The request map holds xz 1, the action code, state 0 and the record key as fbxh.
        // HttpTools wraps it with the service code, and the JSON goes in a form field named
        // "content".
        showProgressDialog();
        //显示进度条Dialog
        Map<String, Object> tab_pa = new HashMap<String, Object>();
        tab_pa.put("xz", 1);
        tab_pa.put("action", action);
        tab_pa.put("state", 0);
        tab_pa.put("fbxh", xh);
        String reqjson = HttpTools.getRequestJson(tab_pa, "SGE00018", "Android");
        Log.i("ReqJson", reqjson);
        FormBody formBody = new FormBody.Builder().add("content", reqjson)
                .build();
        Request request = new Request.Builder().url("http://203.0.113.10:9106/app/api")
                .post(formBody).build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Call call = mOkHttpClient.newCall(request);

        // OkHttp runs these callbacks off the main thread, so widget changes are posted through
        // runOnUiThread. A failed call only logs and hides the progress dialog, so the screen
        // keeps its current state.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                String result = StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage();
                Log.i("login failed", result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jo = new JSONObject(response.body().string());
                    JSONObject header = new JSONObject(jo.getString("header"));// header
                    // On succflag 1 the form returns to the unsubmitted state: save and delete
                    // turn green and clickable, the submit button shows 提交, and state "0" with
                    // saveBtn true re-enables the pickers.
                    if (header.getInt("succflag") == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                workplan_new_save.setTextColor(getResources().getColor(R.color.contacts_gree));
                                workplan_new_save.setClickable(true);
                                workplan_delete.setTextColor(getResources().getColor(R.color.contacts_gree));
                                workplan_delete.setClickable(true);
                                workplan_submit.setText("提交");
                                state = NOSUBMIT;
                                saveBtn = true;// 提交
                                EnableWidget();
                            }
                        });
                    }
                    dismissProgressDialog();
                } catch (JSONException e) {
                    String result = e.getMessage();
                    Log.i("login failed", result);
                } finally {
                    dismissProgressDialog();
                }
            }

        });

    }

    /**
     * Same request as saving, with state 1 instead of 0.
     */
    private void subMitData() {
        loadData(SUBMINT);
    }

    /**
     * 点击事件,删除此条计划
     */
    protected void workplan_delete() {
        // Closes the screen right after the delete request is queued, without waiting for its
        // reply.
        deleteData();
        finish();
    }

    private void saveData() {
        loadData(SAVE);
    }

    /**
     * 向SGE00017接口发送数据 传回操作状态
     */
    private void loadData(int state_) {
        // Sends lrr as the current user's code, state_ (0 save, 1 submit), the start date kssj and
        // the form as a JSON string gzrz. kssj must already be set by the week spinner listener.
        showProgressDialog();
        // 显示进度条Dialog
        String gzrz = getGzrzData();
        Map<String, Object> tab_pa = new HashMap<String, Object>();
        tab_pa.put("lrr", loginModel.getYgbm());
        tab_pa.put("xz", 1);
        tab_pa.put("state", state_);
        tab_pa.put("kssj", kssj);
        tab_pa.put("gzrz", gzrz);
        String reqjson = HttpTools.getRequestJson(tab_pa, "SGE00017", "Android");
        Log.i("ReqJson", reqjson);
        FormBody formBody = new FormBody.Builder().add("content", reqjson).build();
        Request request = new Request.Builder().url("http://203.0.113.10:9106/app/api").post(formBody).build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                String result = StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage();
                Log.i("login failed", result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jo = new JSONObject(response.body().string());
                    String header = jo.getString("header");
                    final String data = jo.getString("data");
                    JSONObject header_jo = new JSONObject(header);// header
                    // Only succflag 1 updates xh from the reply data and closes the screen. Any
                    // other flag leaves the form open for another try.
                    if (header_jo.getInt("succflag") == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getresult(data);
                            }
                        });
                        finish();
                    }
                    dismissProgressDialog();
                } catch (JSONException e) {
                    dismissProgressDialog();
                    String result = e.getMessage();
                    Log.i("login failed", result);
                } finally {
                    dismissProgressDialog();
                }
            }

        });

    }

    /**
     * 获取参数中的修改后的xh
     *
     * @param data
     */
    private void getresult(String data) {
        // Takes the text after the first "xh", skipping four characters, up to the last character.
        // For data {"xh":123}, "xh" starts at 2, so the substring runs from 6 to 9 and gives 123.
        int index = data.indexOf("xh");
        xh = data.substring(index + 4, data.length() - 1).trim();
    }

    /**
     * 获取页面新增或提交信息
     */
    private String getGzrzData() {
        // Reads the three text fields and the completion date from the widgets at send time. The
        // other values come from fields set during loading, the pickers and the spinner listeners.
        // Gson turns the flat string map into one JSON object.
        gznr = workplan_dcmb.getText().toString();
        gkmb = workplan_xdjh.getText().toString();
        mbz = workplan_gzrw.getText().toString();
        yjwc = workplan_sj.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("xh", xh);
        map.put("zbxh", zbxh);
        map.put("jhlb", jhlb);
        map.put("gznr", gznr);
        map.put("gkmb", gkmb);
        map.put("mbz", mbz);
        map.put("yjwc", yjwc);
        map.put("cbr", zbr_ecologyid);
        map.put("fbr", fbr);
        map.put("xbr", xbr);
        map.put("dfld", dfld);
        map.put("zjhxh", zjhxh);
        map.put("yjhxh", yjhxh);
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * 审批人点击事件,跳转至联系人页面,返回审批人
     */
    public void workplan_zbr() {

        // Request code 2 returns the approver's name and code to onActivityResult.
        if (!state.equals(NOSUBMIT))
            return;
        startActivityForResult(
                new Intent(this, HexpneseChoosePersonActivity.class), 2);
    }

    /*
     * 从联系人中返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // Helper results must be RESULT_OK. Approver (2) and handler (3) results expect resultCode
        // 1, with the name in data_name and the code in data_ecologyid.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    StringBuffer xbr = new StringBuffer();
                    StringBuffer phones = new StringBuffer();
                    int len_find = 0;
                    xbrList = (ArrayList<Model>) data
                            .getSerializableExtra("back_zfList");
                    // Joins names and codes with commas and no trailing comma. Models (A,1) and
                    // (B,2) give "A,B" for display and "1,2" for xbr.
                    for (Model m : xbrList) {
                        len_find++;
                        // 保存到服务端时名中间用逗号隔开
                        if (len_find < xbrList.size()) {
                            xbr.append(m.name + ",");
                            phones.append(m.tel + ",");
                        } else {
                            xbr.append(m.name);
                            phones.append(m.tel);
                        }
                    }

                    // Only the codes are stored for sending; the field shows the names.
                    this.xbr = forwardoperator = phones.toString();
                    workplan_xbr.setText(xbr);
                }
                break;
            case 3:
                if (resultCode == 1) {
                    workplan_jbr.setText(data.getStringExtra("data_name"));
                    fbr = data.getStringExtra("data_ecologyid");
                }
                break;
            case 2:
                if (resultCode == 1) {
                    workplan_zbr.setText(data.getStringExtra("data_name"));
                    zbr_ecologyid = data.getStringExtra("data_ecologyid");
                }
                break;
        }

    }

    /**
     * Formats the calendar's date as yyyy-MM-dd, the same pattern onResume parses when comparing
     * with a plan's start date.
     */
    public String getWeek(Calendar cal) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(cal.getTime());
    }

    /**
     * Writes the yyyy-MM-dd date into the completion field workplan_sj, not the start date field.
     */
    public void setWeek(Calendar cal) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        workplan_sj.setText(df.format(cal.getTime()));
    }

    /**
     * Serializable holder for a single xh string.
     */
    class XHModel implements Serializable {
        private static final long serialVersionUID = 1L;
        String xh;

        public String getXh() {
            return xh;
        }

        public void setXh(String xh) {
            this.xh = xh;
        }
    }

}
