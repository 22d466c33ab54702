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
import android.widget.Toast;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HWorkPlan3JjlDetail2Model;
import com.erp.hongyar.model.HWorkPlanJBModel;
import com.erp.hongyar.model.HWorkPlanMonthModel;
import com.erp.hongyar.model.HWorkPlanSJLDModel;
import com.erp.hongyar.model.HWorkPlanWBJModel;
import com.erp.hongyar.model.HWorkPlanXBModel;
import com.erp.hongyar.model.HWorkPlanYearModel;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.Model;
import com.erp.hongyar.utils.Constant;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * 月计划的录入、编辑、删除、提交, 以及下属月计划的审批
 *
 * 保存/提交走 SGE00017 (xz=2, state 0 保存 / 1 提交), 取消提交/删除/审批/退回走 SGE00018 (xz=2),
 * 与周计划编辑界面及计划列表使用的交易码一致。
 */
public class HWorkPlanMonthNewActivity extends BaseActivity {

    private static final String API_URL = "http://203.0.113.10:9106/app/api";
    // 月计划
    private static final int MONTHXZ = 2;
    // 动作标志 0:保存 1:提交
    private static final int SAVE = 0;
    private static final int SUBMIT = 1;
    // 未提交状态
    private static final String NOSUBMIT = "0";
    // 待审批状态
    private static final String WAITING = "1";
    // 日期窗
    private static final int DIALOG_YJWC = 1;
    private static final int DIALOG_KSSJ = 2;

    protected TextView home_news_title; // 标题
    protected LinearLayout layout_jhsj;
    protected EditText workplan_jhsj;// 计划月份
    protected TextView workplan_state;// 状态
    protected EditText workplan_gzrw;// 衡量指标
    protected EditText workplan_xdjh;// 行动方案
    protected EditText workplan_dcmb;// 工作内容
    protected LinearLayout layout_fz;
    protected EditText workplan_fz;// 分值
    protected EditText workplan_sj;// 预计完成
    protected EditText workplan_zbr;// 审批人
    protected TextView workplan_jbr;// 经办人
    protected EditText workplan_xbr;// 协办人
    protected Spinner workplan_dfld;// 上级领导
    protected LinearLayout bottom_btn_layout;
    protected TextView workplan_new_save;// 保存
    protected TextView workplan_submit;// 提交
    protected TextView workplan_delete;// 删除
    protected LinearLayout layout_sp;// 审批
    protected TextView workplan_approve;// 审批通过
    protected TextView workplan_back;// 退回

    protected Calendar cal;
    protected ArrayList<Model> xbrList = new ArrayList<Model>();

    private List<HWorkPlanSJLDModel> list_sjld;
    private HWorkPlanMonthModel viewModel;
    private HWorkPlan3JjlDetail2Model viewModel3Jjl;
    private HWorkPlanMonthModel viewModel_MONTH;
    private HWorkPlan3JjlDetail2Model viewModel3Jjl_MONTH;
    private HWorkPlanYearModel viewModel_YEAR;
    private HWorkPlanJBModel viewModel_JB;
    private HWorkPlanXBModel viewModel_XB;
    private HWorkPlanWBJModel viewModel_WBJ;

    /**
     * 判断是本人视图还是上级视图
     */
    private boolean myself_plan = true;
    /**
     * 审批视图: 待审批(state=1)且审批人是当前用户的他人计划
     */
    private boolean review = false;
    private boolean saveBtn = true;
    private String xzzj;
    private String state = NOSUBMIT;

    // 计划数据
    private String xh = "";
    private String kssj = "";
    private String hlzb = "";
    private String xdfa = "";
    private String ygznr = "";
    private String fz = "";
    private String yjwc = "";
    private String cbr = "";// 审批人编码
    private String n_cbr = "";
    private String fbr = "";// 经办人编码
    private String n_fbr = "";
    private String xbr = "";// 协办人编码,逗号隔开
    private String n_xbr = "";
    private String dfld = "";// 上级领导编码
    private String n_dfld = "";
    private String n_state = "";
    // 来源计划行号: 年计划、子计划(交办/协办/未办结)、转办、月计划
    private String njhxh = "";
    private String zjhxh = "";
    private String zbxh = "";
    private String yjhxh = "";

    private int dfld_position = 0;
    private boolean dfldFromList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workplan_month_new);
        afterInject();
        onViewChanged();
    }

    public void onViewChanged() {
        home_news_title = (TextView) findViewById(R.id.home_news_title);
        layout_jhsj = (LinearLayout) findViewById(R.id.layout_jhsj);
        workplan_jhsj = (EditText) findViewById(R.id.workplan_jhsj);
        workplan_state = (TextView) findViewById(R.id.workplan_state);
        workplan_gzrw = (EditText) findViewById(R.id.workplan_gzrw);
        workplan_xdjh = (EditText) findViewById(R.id.workplan_xdjh);
        workplan_dcmb = (EditText) findViewById(R.id.workplan_dcmb);
        layout_fz = (LinearLayout) findViewById(R.id.layout_fz);
        workplan_fz = (EditText) findViewById(R.id.workplan_fz);
        workplan_sj = (EditText) findViewById(R.id.workplan_sj);
        workplan_zbr = (EditText) findViewById(R.id.workplan_zbr);
        workplan_jbr = (TextView) findViewById(R.id.workplan_jbr);
        workplan_xbr = (EditText) findViewById(R.id.workplan_xbr);
        workplan_dfld = (Spinner) findViewById(R.id.workplan_dfld);
        bottom_btn_layout = (LinearLayout) findViewById(R.id.bottom_btn_layout);
        workplan_new_save = (TextView) findViewById(R.id.workplan_new_save);
        workplan_submit = (TextView) findViewById(R.id.workplan_submit);
        workplan_delete = (TextView) findViewById(R.id.workplan_delete);
        layout_sp = (LinearLayout) findViewById(R.id.layout_sp);
        workplan_approve = (TextView) findViewById(R.id.workplan_approve);
        workplan_back = (TextView) findViewById(R.id.workplan_back);

        if (null != workplan_jhsj)
            workplan_jhsj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_jhsj();
                }
            });
        if (null != workplan_sj)
            workplan_sj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_sj();
                }
            });
        if (null != workplan_zbr)
            workplan_zbr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_zbr();
                }
            });
        if (null != workplan_xbr)
            workplan_xbr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_xbr();
                }
            });
        if (null != workplan_new_save)
            workplan_new_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_new_save();
                }
            });
        if (null != workplan_submit)
            workplan_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_submit();
                }
            });
        if (null != workplan_delete)
            workplan_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_delete();
                }
            });
        if (null != workplan_approve)
            workplan_approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_approve();
                }
            });
        if (null != workplan_back)
            workplan_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    workplan_back();
                }
            });
        afterViews();
    }

    /*
     * 变量初始化: "viewModel" 可能是 HWorkPlanMonthModel (一、二级) 或 HWorkPlan3JjlDetail2Model (三级及以上)
     */
    protected void afterInject() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        list_sjld = (List<HWorkPlanSJLDModel>) extras.getSerializable("list");
        if (list_sjld == null) {
            list_sjld = new ArrayList<HWorkPlanSJLDModel>();
        }
        Serializable model = extras.getSerializable("viewModel");
        if (model instanceof HWorkPlanMonthModel) {
            viewModel = (HWorkPlanMonthModel) model;
        } else if (model instanceof HWorkPlan3JjlDetail2Model) {
            viewModel3Jjl = (HWorkPlan3JjlDetail2Model) model;
        }
        viewModel_MONTH = (HWorkPlanMonthModel) extras.getSerializable("viewModel_MONTH");
        viewModel3Jjl_MONTH = (HWorkPlan3JjlDetail2Model) extras.getSerializable("viewModel3jJL_MONTH");
        viewModel_YEAR = (HWorkPlanYearModel) extras.getSerializable("viewModel_YEAR");
        viewModel_JB = (HWorkPlanJBModel) extras.getSerializable("viewModel_JB");
        viewModel_XB = (HWorkPlanXBModel) extras.getSerializable("viewModel_XB");
        viewModel_WBJ = (HWorkPlanWBJModel) extras.getSerializable("viewModel_WBJ");
        /* 是否是本人 */
        myself_plan = extras.getBoolean("myself_plan", true);

        loginModel = getLibApplication().getLoginModel();
        if (loginModel == null) {
            loginModel = new LoginModel();
            loginModel.setYgbm(getGH());
            getLibApplication().setLoginModel(loginModel);
        }
        xzzj = extras.getString("xzzj");
        if (StringUtils.isBlank(xzzj)) {
            xzzj = loginModel.getXzzj();
        }
        xzzj = StringUtils.isBlank(xzzj) ? "0" : xzzj.trim();
    }

    public void afterViews() {
        home_news_title.setText("月计划详细录入");
        // 一、二级员工的月计划需要分值
        if (isScoreLevel()) {
            layout_fz.setVisibility(View.VISIBLE);
        } else {
            layout_fz.setVisibility(View.GONE);
        }

        if (viewModel != null) {
            initWidget();
        } else if (viewModel3Jjl != null) {
            initWidget3Jjl(viewModel3Jjl);
            xh = nvl(viewModel3Jjl.getXh());
            state = StringUtils.isBlank(viewModel3Jjl.getState()) ? NOSUBMIT : viewModel3Jjl.getState().trim();
            n_state = nvl(viewModel3Jjl.getN_state());
        } else if (viewModel_MONTH != null) {
            initWidget_MONTH(viewModel_MONTH);
            yjhxh = nvl(viewModel_MONTH.getXh());
        } else if (viewModel3Jjl_MONTH != null) {
            initWidget3Jjl(viewModel3Jjl_MONTH);
            yjhxh = nvl(viewModel3Jjl_MONTH.getXh());
        } else if (viewModel_YEAR != null) {
            initWidget_YEAR();
            njhxh = nvl(viewModel_YEAR.getXh());
            zbxh = nvl(viewModel_YEAR.getZbxh());
        } else if (viewModel_JB != null) {
            initWidget_JB();
            zjhxh = nvl(viewModel_JB.getXh());
            zbxh = nvl(viewModel_JB.getZbxh());
        } else if (viewModel_XB != null) {
            initWidget_XB();
            zjhxh = nvl(viewModel_XB.getXh());
            zbxh = nvl(viewModel_XB.getZbxh());
        } else if (viewModel_WBJ != null) {
            initWidget_WBJ();
            zjhxh = nvl(viewModel_WBJ.getXh());
            zbxh = nvl(viewModel_WBJ.getZbxh());
        }

        boolean existing = !StringUtils.isEmpty(xh);
        String ygbm = nvl(loginModel.getYgbm());
        /*
         * 待本人审批的他人计划: 已提交(state=1), 审批人是本人, 经办人不是本人
         */
        review = existing && WAITING.equals(state)
                && !StringUtils.isBlank(cbr) && cbr.equals(ygbm)
                && !ygbm.equals(fbr);

        /* 审批人、经办人默认为当前用户 */
        if (StringUtils.isBlank(cbr)) {
            cbr = ygbm;
            n_cbr = nvl(loginModel.getName());
        }
        if (StringUtils.isBlank(fbr)) {
            fbr = ygbm;
            n_fbr = nvl(loginModel.getName());
        }
        showData();
        initDfld(myself_plan && !review);

        if (!existing) {
            // 新计划: 默认本月, 可选月份; 不能删除
            kssj = getMonthFirstDay(Calendar.getInstance(Locale.CHINA));
            workplan_jhsj.setText(kssj);
            setBtnEnable(workplan_delete, false);
        } else {
            // 已有计划的月份不能变更, 由服务端按行号保留
            layout_jhsj.setVisibility(View.GONE);
        }

        /*
         * 1.本人视图且未提交时, 显示可操作按钮;
         * 2.待本人审批的他人计划, 显示审批/退回;
         * 3.上级视图不存在可操作按钮;
         */
        if (review) {
            UnEnableWidget();
            bottom_btn_layout.setVisibility(View.GONE);
            layout_sp.setVisibility(View.VISIBLE);
            state = "-1";
        } else if (!myself_plan) {
            UnEnableWidget();
            bottom_btn_layout.setVisibility(View.GONE);
            layout_sp.setVisibility(View.GONE);
            state = "-1";
        } else {
            layout_sp.setVisibility(View.GONE);
            if (existing && !NOSUBMIT.equals(state)) {
                UnEnableWidget();
                setBtnEnable(workplan_new_save, false);
                setBtnEnable(workplan_delete, false);
                saveBtn = false;
                workplan_submit.setText("取消提交");
                // 只有待审批的计划可以取消提交
                if (!WAITING.equals(state)) {
                    setBtnEnable(workplan_submit, false);
                }
            }
        }

        workplan_dfld.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (dfldFromList && position < list_sjld.size()) {
                    dfld_position = position;
                    dfld = nvl(list_sjld.get(position).getYgbm());
                    n_dfld = nvl(list_sjld.get(position).getYgxm());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private boolean isScoreLevel() {
        return "1".equals(xzzj) || "2".equals(xzzj);
    }

    /**
     * 查看或编辑已有月计划
     */
    private void initWidget() {
        xh = nvl(viewModel.getXh());
        state = StringUtils.isBlank(viewModel.getState()) ? NOSUBMIT : viewModel.getState().trim();
        n_state = nvl(viewModel.getN_state());
        initWidget_MONTH(viewModel);
    }

    private void initWidget_MONTH(HWorkPlanMonthModel m) {
        hlzb = nvl(m.getHlzb());
        xdfa = nvl(m.getXdfa());
        ygznr = nvl(m.getYgznr());
        fz = String.valueOf(m.getFz());
        yjwc = nvl(m.getYjwc());
        setCbr(m.getCbr(), m.getN_cbr());
        setFbr(m.getFbr(), m.getN_fbr());
        setXbr(m.getXbr(), m.getN_xbr());
        dfld = nvl(m.getDfld());
    }

    private void initWidget3Jjl(HWorkPlan3JjlDetail2Model m) {
        hlzb = nvl(m.getHlzb());
        xdfa = nvl(m.getXdfa());
        ygznr = nvl(m.getYgznr());
        yjwc = nvl(m.getYjwc());
        setCbr(m.getCbr(), m.getN_cbr());
        dfld = nvl(m.getDfld());
    }

    private void initWidget_YEAR() {
        hlzb = nvl(viewModel_YEAR.getHlzb());
        xdfa = nvl(viewModel_YEAR.getXdfa());
        ygznr = nvl(viewModel_YEAR.getYgznr());
        fz = nvl(viewModel_YEAR.getFz()).trim();
        yjwc = nvl(viewModel_YEAR.getYjwc());
        setCbr(viewModel_YEAR.getCbr(), viewModel_YEAR.getN_cbr());
        setXbr(viewModel_YEAR.getXbr(), viewModel_YEAR.getN_xbr());
        dfld = nvl(viewModel_YEAR.getDfld());
    }

    private void initWidget_JB() {
        // 他人交办: 经办人、审批人自动填为本人
        hlzb = nvl(viewModel_JB.getMbz());
        xdfa = nvl(viewModel_JB.getGkmb());
        ygznr = nvl(viewModel_JB.getGznr());
        yjwc = nvl(viewModel_JB.getYjwc());
        setXbr(viewModel_JB.getXbr(), viewModel_JB.getN_xbr());
        dfld = nvl(viewModel_JB.getDfld());
    }

    private void initWidget_XB() {
        // 协办: 经办人、审批人自动填为本人
        hlzb = nvl(viewModel_XB.getMbz());
        xdfa = nvl(viewModel_XB.getGkmb());
        ygznr = nvl(viewModel_XB.getGznr());
        yjwc = nvl(viewModel_XB.getYjwc());
        setXbr(viewModel_XB.getXbr(), viewModel_XB.getN_xbr());
        dfld = nvl(viewModel_XB.getDfld());
    }

    private void initWidget_WBJ() {
        hlzb = nvl(viewModel_WBJ.getMbz());
        xdfa = nvl(viewModel_WBJ.getGkmb());
        ygznr = nvl(viewModel_WBJ.getGznr());
        yjwc = nvl(viewModel_WBJ.getYjwc());
        setCbr(viewModel_WBJ.getCbr(), viewModel_WBJ.getN_cbr());
        setFbr(viewModel_WBJ.getFbr(), viewModel_WBJ.getN_fbr());
        setXbr(viewModel_WBJ.getXbr(), viewModel_WBJ.getN_xbr());
        dfld = nvl(viewModel_WBJ.getDfld());
    }

    private void setCbr(String code, String name) {
        if (!StringUtils.isBlank(code)) {
            cbr = code;
            n_cbr = nvl(name);
        }
    }

    private void setFbr(String code, String name) {
        if (!StringUtils.isBlank(code)) {
            fbr = code;
            n_fbr = nvl(name);
        }
    }

    /**
     * 协办人: 名字与编码都用逗号隔开, 一一对应
     */
    private void setXbr(String codes, String names) {
        xbr = nvl(codes);
        n_xbr = nvl(names);
        xbrList.clear();
        if (!StringUtils.isBlank(n_xbr)) {
            String[] nameArr = n_xbr.split(",");
            String[] codeArr = xbr.split(",");
            for (int i = 0; i < nameArr.length; i++) {
                xbrList.add(new Model(nameArr[i], i < codeArr.length ? codeArr[i] : ""));
            }
        }
    }

    private void showData() {
        workplan_state.setText(StringUtils.isBlank(n_state) ? "新建" : n_state);
        workplan_gzrw.setText(hlzb);
        workplan_xdjh.setText(xdfa);
        workplan_dcmb.setText(ygznr);
        workplan_fz.setText(fz);
        workplan_sj.setText(yjwc);
        workplan_zbr.setText(n_cbr);
        workplan_jbr.setText(n_fbr);
        workplan_xbr.setText(n_xbr);
    }

    /**
     * 上级领导下拉框: 可编辑时列出本人的上级, 选中计划里的上级领导, 否则默认领导(mr=1);
     * 只读时只显示计划里的上级领导
     */
    private void initDfld(boolean editable) {
        List<String> spdfld_data = new ArrayList<String>();
        dfldFromList = editable && !list_sjld.isEmpty();
        if (dfldFromList) {
            int mr_position = -1;
            int plan_position = -1;
            for (int i = 0; i < list_sjld.size(); i++) {
                HWorkPlanSJLDModel m = list_sjld.get(i);
                spdfld_data.add(nvl(m.getYgxm()));
                if (plan_position < 0 && !StringUtils.isBlank(dfld) && dfld.equals(m.getYgbm())) {
                    plan_position = i;
                }
                if (mr_position < 0 && "1".equals(m.getMr())) {
                    mr_position = i;
                }
            }
            if (plan_position >= 0) {
                dfld_position = plan_position;
            } else if (mr_position >= 0) {
                dfld_position = mr_position;
            } else {
                dfld_position = 0;
            }
            dfld = nvl(list_sjld.get(dfld_position).getYgbm());
            n_dfld = nvl(list_sjld.get(dfld_position).getYgxm());
        } else {
            // 只读: 在上级列表中找计划里上级领导的名字, 找不到时显示编码
            dfld_position = 0;
            for (HWorkPlanSJLDModel m : list_sjld) {
                if (!StringUtils.isBlank(dfld) && dfld.equals(m.getYgbm())) {
                    n_dfld = nvl(m.getYgxm());
                    break;
                }
            }
            spdfld_data.add(StringUtils.isBlank(n_dfld) ? dfld : n_dfld);
        }
        ArrayAdapter<String> dfld_data = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spdfld_data);
        dfld_data.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workplan_dfld.setAdapter(dfld_data);
        workplan_dfld.setSelection(dfld_position, true);
    }

    private void UnEnableWidget() {
        workplan_jhsj.setClickable(false);
        workplan_sj.setClickable(false);
        workplan_zbr.setClickable(false);
        workplan_xbr.setClickable(false);
        workplan_dfld.setEnabled(false);
        workplan_gzrw.setFocusableInTouchMode(false);
        workplan_xdjh.setFocusableInTouchMode(false);
        workplan_dcmb.setFocusableInTouchMode(false);
        workplan_fz.setFocusableInTouchMode(false);
    }

    private void EnableWidget() {
        workplan_sj.setClickable(true);
        workplan_zbr.setClickable(true);
        workplan_xbr.setClickable(true);
        workplan_dfld.setEnabled(true);
        workplan_gzrw.setFocusableInTouchMode(true);
        workplan_xdjh.setFocusableInTouchMode(true);
        workplan_dcmb.setFocusableInTouchMode(true);
        workplan_fz.setFocusableInTouchMode(true);
    }

    private void setBtnEnable(TextView btn, boolean enable) {
        btn.setClickable(enable);
        btn.setTextColor(getResources().getColor(enable ? R.color.contacts_gree : R.color.gray));
    }

    /**
     * 计划月份点击事件, 只有新计划可选
     */
    protected void workplan_jhsj() {
        if (!NOSUBMIT.equals(state) || !StringUtils.isEmpty(xh))
            return;
        onCreateDialog(DIALOG_KSSJ).show();
    }

    /**
     * 预计完成点击事件,选择完成日期
     */
    protected void workplan_sj() {
        if (!NOSUBMIT.equals(state))
            return;
        onCreateDialog(DIALOG_YJWC).show();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(System.currentTimeMillis());
        return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                cal = Calendar.getInstance(Locale.CHINA);
                cal.clear();
                cal.set(year, monthOfYear, dayOfMonth);
                if (id == DIALOG_KSSJ) {
                    kssj = getMonthFirstDay(cal);
                    workplan_jhsj.setText(kssj);
                } else {
                    workplan_sj.setText(getDay(cal));
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 协办人点击事件,跳转至联系人页面,返回协办人
     */
    public void workplan_xbr() {
        if (!NOSUBMIT.equals(state))
            return;
        Intent intent = new Intent(this, HExpenseChooseJSRActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("zfList", xbrList);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * 审批人点击事件,跳转至联系人页面,返回审批人
     */
    public void workplan_zbr() {
        if (!NOSUBMIT.equals(state))
            return;
        startActivityForResult(new Intent(this, HexpneseChoosePersonActivity.class), 2);
    }

    /**
     * 保存
     */
    public void workplan_new_save() {
        if (!saveBtn) {
            return;
        }
        loadData(SAVE);
    }

    /**
     * 提交 / 取消提交
     */
    public void workplan_submit() {
        if (saveBtn)
            loadData(SUBMIT);
        else
            Constact18Data(1, 0);
    }

    /**
     * 删除此条计划
     */
    protected void workplan_delete() {
        if (StringUtils.isEmpty(xh))
            return;
        Constact18Data(0, 0);
    }

    /**
     * 审批通过
     */
    protected void workplan_approve() {
        Constact18Data(1, 2);
    }

    /**
     * 退回, 计划回到未提交状态, 由本人修改后重新提交
     */
    protected void workplan_back() {
        Constact18Data(1, 0);
    }

    /**
     * 获取页面输入, 返回错误提示, 输入完整时返回 null
     */
    private String checkInput() {
        hlzb = workplan_gzrw.getText().toString().trim();
        xdfa = workplan_xdjh.getText().toString().trim();
        ygznr = workplan_dcmb.getText().toString().trim();
        yjwc = workplan_sj.getText().toString().trim();
        fz = workplan_fz.getText().toString().trim();
        if (StringUtils.isBlank(hlzb)) {
            return "请填写衡量指标";
        }
        if (isScoreLevel()) {
            int score;
            try {
                score = Integer.parseInt(fz);
            } catch (NumberFormatException e) {
                return "请填写分值";
            }
            if (score < 0 || score > 100) {
                return "分值应在0到100之间";
            }
        } else if (StringUtils.isBlank(fz)) {
            fz = "0";
        }
        return null;
    }

    /**
     * 月计划的 gzrz 数据
     */
    private String getGzrzData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("xh", xh);
        map.put("zbxh", zbxh);
        map.put("hlzb", hlzb);
        map.put("xdfa", xdfa);
        map.put("ygznr", ygznr);
        map.put("fz", fz);
        map.put("yjwc", yjwc);
        map.put("cbr", cbr);
        map.put("fbr", fbr);
        map.put("xbr", xbr);
        map.put("dfld", dfld);
        map.put("njhxh", njhxh);
        map.put("zjhxh", zjhxh);
        map.put("yjhxh", yjhxh);
        return new Gson().toJson(map);
    }

    /**
     * 向SGE00017接口发送数据 (xz=2 月计划), state_ 0:保存 1:提交
     */
    private void loadData(final int state_) {
        String error = checkInput();
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        Map<String, Object> tab_pa = new HashMap<String, Object>();
        tab_pa.put("lrr", loginModel.getYgbm());
        tab_pa.put("xz", MONTHXZ);
        tab_pa.put("state", state_);
        // 新计划的月份; 已有计划按行号更新, 月份不变
        tab_pa.put("kssj", kssj);
        tab_pa.put("gzrz", getGzrzData());
        String reqjson = HttpTools.getRequestJson(tab_pa, "SGE00017", "Android");
        Log.i("ReqJson", reqjson);
        FormBody formBody = new FormBody.Builder().add("content", reqjson).build();
        Request request = new Request.Builder().url(API_URL).post(formBody).build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                showToast(getString(R.string.httpError));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jo = new JSONObject(response.body().string());
                    JSONObject header = jo.getJSONObject("header");
                    if (header.getInt("succflag") == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HWorkPlanMonthNewActivity.this,
                                        state_ == SUBMIT ? "提交成功" : "保存成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    } else {
                        showToast(getErrorText(header, state_ == SUBMIT ? "提交失败" : "保存失败"));
                    }
                } catch (JSONException e) {
                    Log.i("login failed", String.valueOf(e.getMessage()));
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 向SGE00018接口发送数据 (xz=2 月计划)
     * action 0:删除 1:变更状态; state 0 未提交(取消提交、退回); 2 审批通过
     */
    private void Constact18Data(final int action, final int state_) {
        showProgressDialog();
        Map<String, Object> tab_pa = new HashMap<String, Object>();
        tab_pa.put("xz", MONTHXZ);
        tab_pa.put("action", action);
        tab_pa.put("state", state_);
        tab_pa.put("fbxh", xh);
        if (!StringUtils.isEmpty(kssj)) {
            tab_pa.put("kssj", kssj);
        }
        String reqjson = HttpTools.getRequestJson(tab_pa, "SGE00018", "Android");
        Log.i("ReqJson", reqjson);
        FormBody formBody = new FormBody.Builder().add("content", reqjson).build();
        Request request = new Request.Builder().url(API_URL).post(formBody).build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                Log.i("login failed", StringUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                showToast(getString(R.string.httpError));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jo = new JSONObject(response.body().string());
                    JSONObject header = jo.getJSONObject("header");
                    if (header.getInt("succflag") == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                after18Success(action, state_);
                            }
                        });
                    } else {
                        showToast(getErrorText(header, "操作失败"));
                    }
                } catch (JSONException e) {
                    Log.i("login failed", String.valueOf(e.getMessage()));
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    private void after18Success(int action, int state_) {
        if (action == 0) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (review) {
            Toast.makeText(this, state_ == 2 ? "审批成功" : "已退回", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 取消提交后可以继续编辑
            state = NOSUBMIT;
            saveBtn = true;
            workplan_submit.setText("提交");
            setBtnEnable(workplan_submit, true);
            setBtnEnable(workplan_new_save, true);
            setBtnEnable(workplan_delete, true);
            workplan_state.setText("未提交");
            EnableWidget();
        }
    }

    private String getErrorText(JSONObject header, String defaultText) {
        String code = header.optString("errorcode", "");
        String text = Constant.errorCode.get(code);
        return StringUtils.isBlank(text) ? defaultText : text;
    }

    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HWorkPlanMonthNewActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 从联系人中返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    ArrayList<Model> back = (ArrayList<Model>) data.getSerializableExtra("back_zfList");
                    if (back == null) {
                        break;
                    }
                    xbrList = back;
                    StringBuffer names = new StringBuffer();
                    StringBuffer codes = new StringBuffer();
                    for (Model m : xbrList) {
                        // 保存到服务端时名中间用逗号隔开
                        if (names.length() > 0) {
                            names.append(",");
                            codes.append(",");
                        }
                        names.append(m.name);
                        codes.append(m.tel);
                    }
                    n_xbr = names.toString();
                    xbr = codes.toString();
                    workplan_xbr.setText(n_xbr);
                }
                break;
            case 2:
                if (resultCode == 1) {
                    n_cbr = nvl(data.getStringExtra("data_name"));
                    cbr = nvl(data.getStringExtra("data_ecologyid"));
                    workplan_zbr.setText(n_cbr);
                }
                break;
            default:
                break;
        }
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    /**
     * 所在月份第一天 yyyy-MM-dd
     */
    public String getMonthFirstDay(Calendar c) {
        Calendar first = (Calendar) c.clone();
        first.set(Calendar.DAY_OF_MONTH, first.getActualMinimum(Calendar.DAY_OF_MONTH));
        return getDay(first);
    }

    public String getDay(Calendar c) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c.getTime());
    }
}
