/*
 * Form for one month plan, either an existing plan or a new one seeded from another plan.
 * afterInject reads the extras and must run before onViewChanged, which binds views and listeners
 * and then calls afterViews. afterViews fills the form from the first model present, then sets how
 * editable it is from myself_plan and state. Person pickers return through onActivityResult. Edits
 * build up in the fields xh, kssj, cbr, fbr, xbr, dfld and the source numbers, which getGzrzData
 * packs into the request. post sends it, and its callback updates the screen on the UI thread.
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
import android.widget.Toast;

import com.erp.hongyar.R;
import com.erp.hongyar.model.HWorkPlan3JjlDetail2Model;
import com.erp.hongyar.model.HWorkPlanJBModel;
import com.erp.hongyar.model.HWorkPlanMonthModel;
import com.erp.hongyar.model.HWorkPlanSJLDModel;
import com.erp.hongyar.model.HWorkPlanWBJModel;
import com.erp.hongyar.model.HWorkPlanXBModel;
import com.erp.hongyar.model.HWorkPlanYearModel;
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
 * 月计划的录入、编辑、删除、提交
 *
 * 保存/提交走 SGE00017 (xz=2, state 0 保存 / 1 提交), 取消提交/删除走 SGE00018 (xz=2),
 * 与周计划编辑界面及计划列表使用的交易码一致。
 */
public class HWorkPlanMonthNewActivity extends BaseActivity {

    /**
     * Every request from this screen goes to this endpoint. The transaction code in the content
     * picks the operation.
     */
    private static final String API_URL = "http://203.0.113.10:9106/app/api";
    // 月计划
    private static final int MONTHXZ = 2;
    // 动作标志 0:保存 1:提交
    private static final int SAVE = 0;
    /**
     * SAVE and SUBMIT are sent as the state value of SGE00017.
     */
    private static final int SUBMIT = 1;
    // 未提交状态
    private static final String NOSUBMIT = "0";
    // 日期窗
    private static final int DIALOG_YJWC = 1;
    /**
     * Dialog ids passed to onCreateDialog. They decide whether the picked date sets the plan month
     * or the expected finish date.
     */
    private static final int DIALOG_KSSJ = 2;

    protected TextView home_news_title; // 标题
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

    protected Calendar cal;
    /**
     * Assistants as Model entries, with the display name in name and the code in tel. The list
     * goes to the chooser and is replaced by its result.
     */
    protected ArrayList<Model> xbrList = new ArrayList<Model>();

    /**
     * Leaders for the dropdown. An entry with mr "1" is the default choice.
     */
    private List<HWorkPlanSJLDModel> list_sjld;
    /**
     * Set only when an existing plan is opened. The other models below only seed a new plan.
     */
    private Serializable viewModel;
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
     * True while the plan can still be saved and submitted. When false, the submit button means
     * cancel submission.
     */
    private boolean saveBtn = true;
    /**
     * Job level. Levels "1" and "2" must enter a score.
     */
    private String xzzj;
    /**
     * "0" means not submitted. afterViews sets "-1" for a plan that is not the user's own, so
     * every edit handler that tests for "0" refuses.
     */
    private String state = NOSUBMIT;

    // 计划数据
    private String xh = "";
    private String kssj = "";
    private String cbr = "";// 审批人编码
    private String fbr = "";// 经办人编码
    private String xbr = "";// 协办人编码,逗号隔开
    private String dfld = "";// 上级领导编码
    /**
     * Leader name shown when the dropdown holds only the plan's own leader.
     */
    private String n_dfld = "";
    // 来源计划行号: 年计划、子计划(交办/协办/未办结)、转办、月计划
    private String njhxh = "";
    private String zjhxh = "";
    private String zbxh = "";
    private String yjhxh = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workplan_month_new);
        // afterViews uses the extras, loginModel and xzzj read here, so this call must come first.
        afterInject();
        onViewChanged();
    }

    public void onViewChanged() {
        home_news_title = (TextView) findViewById(R.id.home_news_title);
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

        workplan_jhsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workplan_jhsj();
            }
        });
        workplan_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workplan_sj();
            }
        });
        workplan_zbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workplan_zbr();
            }
        });
        workplan_xbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workplan_xbr();
            }
        });
        workplan_new_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workplan_new_save();
            }
        });
        workplan_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workplan_submit();
            }
        });
        workplan_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workplan_delete();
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
        // Without a leader list the dropdown falls back to a single read-only entry.
        list_sjld = (List<HWorkPlanSJLDModel>) extras.getSerializable("list");
        if (list_sjld == null) {
            list_sjld = new ArrayList<HWorkPlanSJLDModel>();
        }
        viewModel = extras.getSerializable("viewModel");
        viewModel_MONTH = (HWorkPlanMonthModel) extras.getSerializable("viewModel_MONTH");
        viewModel3Jjl_MONTH = (HWorkPlan3JjlDetail2Model) extras.getSerializable("viewModel3jJL_MONTH");
        viewModel_YEAR = (HWorkPlanYearModel) extras.getSerializable("viewModel_YEAR");
        viewModel_JB = (HWorkPlanJBModel) extras.getSerializable("viewModel_JB");
        viewModel_XB = (HWorkPlanXBModel) extras.getSerializable("viewModel_XB");
        viewModel_WBJ = (HWorkPlanWBJModel) extras.getSerializable("viewModel_WBJ");
        /* 是否是本人 */
        myself_plan = extras.getBoolean("myself_plan", true);
        loginModel = getLibApplication().getLoginModel();
        // 从年计划创建时没有职级, 用本人的
        xzzj = extras.getString("xzzj");
        if (StringUtils.isBlank(xzzj)) {
            // Plans started from a year plan carry no level, so the user's own level is used.
            xzzj = loginModel.getXzzj();
        }
        // Blank becomes "0", which is not a scoring level, so the score row stays hidden.
        xzzj = StringUtils.isBlank(xzzj) ? "0" : xzzj.trim();
    }

    public void afterViews() {
        home_news_title.setText("月计划详细录入");
        // 一、二级员工的月计划需要分值
        layout_fz.setVisibility(isScoreLevel() ? View.VISIBLE : View.GONE);

        /* 审批人、经办人默认为当前用户 */
        setCbr(loginModel.getYgbm(), loginModel.getName());
        setFbr(loginModel.getYgbm(), loginModel.getName());
        workplan_state.setText("新建");

        // Only the first branch that matches runs. An existing plan wins over every source model.
        if (viewModel instanceof HWorkPlanMonthModel) {
            // 查看或编辑已有月计划
            HWorkPlanMonthModel m = (HWorkPlanMonthModel) viewModel;
            initWidget_MONTH(m);
            // Only existing plans set xh. An empty xh later means a new plan: month picking is
            // allowed and delete is off.
            xh = nvl(m.getXh());
            kssj = nvl(m.getKssj());
            // A blank state counts as not submitted.
            state = StringUtils.isBlank(m.getState()) ? NOSUBMIT : m.getState().trim();
            workplan_state.setText(m.getN_state());
            n_dfld = nvl(m.getN_dfld());
        } else if (viewModel instanceof HWorkPlan3JjlDetail2Model) {
            // 三级及以上的计划在审批页面处理, 这里只查看
            HWorkPlan3JjlDetail2Model m = (HWorkPlan3JjlDetail2Model) viewModel;
            // Only these fields are shown, and myself_plan is cleared so the form becomes
            // read-only below.
            initWidget3Jjl(m);
            xh = nvl(m.getXh());
            workplan_state.setText(m.getN_state());
            myself_plan = false;
        } else if (viewModel_MONTH != null) {
            initWidget_MONTH(viewModel_MONTH);
            // The source month plan goes into yjhxh while xh stays empty, so saving creates a new
            // plan linked to it.
            yjhxh = nvl(viewModel_MONTH.getXh());
        } else if (viewModel3Jjl_MONTH != null) {
            initWidget3Jjl(viewModel3Jjl_MONTH);
            yjhxh = nvl(viewModel3Jjl_MONTH.getXh());
        } else if (viewModel_YEAR != null) {
            showPlan(viewModel_YEAR.getHlzb(), viewModel_YEAR.getXdfa(), viewModel_YEAR.getYgznr(), viewModel_YEAR.getYjwc());
            // The year plan's score is trimmed before it fills the score field.
            workplan_fz.setText(nvl(viewModel_YEAR.getFz()).trim());
            setCbr(viewModel_YEAR.getCbr(), viewModel_YEAR.getN_cbr());
            setXbr(viewModel_YEAR.getXbr(), viewModel_YEAR.getN_xbr());
            dfld = nvl(viewModel_YEAR.getDfld());
            // Links the new plan to its year plan, and zbxh carries over its transfer number.
            njhxh = nvl(viewModel_YEAR.getXh());
            zbxh = nvl(viewModel_YEAR.getZbxh());
        } else if (viewModel_JB != null) {
            // 他人交办: 经办人、审批人为本人
            showPlan(viewModel_JB.getMbz(), viewModel_JB.getGkmb(), viewModel_JB.getGznr(), viewModel_JB.getYjwc());
            setXbr(viewModel_JB.getXbr(), viewModel_JB.getN_xbr());
            dfld = nvl(viewModel_JB.getDfld());
            zjhxh = nvl(viewModel_JB.getXh());
            zbxh = nvl(viewModel_JB.getZbxh());
        } else if (viewModel_XB != null) {
            // 协办: 经办人、审批人为本人
            showPlan(viewModel_XB.getMbz(), viewModel_XB.getGkmb(), viewModel_XB.getGznr(), viewModel_XB.getYjwc());
            setXbr(viewModel_XB.getXbr(), viewModel_XB.getN_xbr());
            dfld = nvl(viewModel_XB.getDfld());
            zjhxh = nvl(viewModel_XB.getXh());
            zbxh = nvl(viewModel_XB.getZbxh());
        } else if (viewModel_WBJ != null) {
            // Unlike the assigned and assisted branches, the handler is taken from the source
            // plan.
            showPlan(viewModel_WBJ.getMbz(), viewModel_WBJ.getGkmb(), viewModel_WBJ.getGznr(), viewModel_WBJ.getYjwc());
            setFbr(viewModel_WBJ.getFbr(), viewModel_WBJ.getN_fbr());
            setXbr(viewModel_WBJ.getXbr(), viewModel_WBJ.getN_xbr());
            dfld = nvl(viewModel_WBJ.getDfld());
            zjhxh = nvl(viewModel_WBJ.getXh());
            zbxh = nvl(viewModel_WBJ.getZbxh());
        }

        // A new plan starts in the current month and cannot be deleted until the server has given
        // it a number.
        if (StringUtils.isEmpty(xh)) {
            // 新计划: 默认本月, 可选月份; 不能删除
            kssj = getMonthFirstDay(Calendar.getInstance(Locale.CHINA));
            setBtnEnable(workplan_delete, false);
        }
        workplan_jhsj.setText(kssj);
        // Runs after state and dfld are final, because it uses both to decide between a choosable
        // list and one fixed entry.
        initDfld();

        /*
         * 1.当查看界面是以自己为单位的,并且状态为未提交时,显示可操作按钮;
         * 2.当查看界面是以上级领导为单位的,则不存在可操作按钮;
         */
        if (!myself_plan) {
            // Plans that are not the user's own lose all buttons. state "-1" also blocks every
            // click handler that checks for "0".
            setWidgetEnable(false);
            bottom_btn_layout.setVisibility(View.GONE);
            state = "-1";
        } else if (!NOSUBMIT.equals(state)) {
            setWidgetEnable(false);
            setBtnEnable(workplan_new_save, false);
            setBtnEnable(workplan_delete, false);
            saveBtn = false;
            workplan_submit.setText("取消提交");
            // 只有待审批的计划可以取消提交
            if (!"1".equals(state)) {
                setBtnEnable(workplan_submit, false);
            }
        }
    }

    private boolean isScoreLevel() {
        // xzzj is already trimmed, and blank was turned into "0".
        return "1".equals(xzzj) || "2".equals(xzzj);
    }

    private void initWidget_MONTH(HWorkPlanMonthModel m) {
        showPlan(m.getHlzb(), m.getXdfa(), m.getYgznr(), m.getYjwc());
        // The score is shown as given, while the year-plan path trims it.
        workplan_fz.setText(String.valueOf(m.getFz()));
        setCbr(m.getCbr(), m.getN_cbr());
        setFbr(m.getFbr(), m.getN_fbr());
        setXbr(m.getXbr(), m.getN_xbr());
        dfld = nvl(m.getDfld());
    }

    private void initWidget3Jjl(HWorkPlan3JjlDetail2Model m) {
        showPlan(m.getHlzb(), m.getXdfa(), m.getYgznr(), m.getYjwc());
        setCbr(m.getCbr(), m.getN_cbr());
        dfld = nvl(m.getDfld());
    }

    private void showPlan(String hlzb, String xdfa, String ygznr, String yjwc) {
        workplan_gzrw.setText(hlzb);
        workplan_xdjh.setText(xdfa);
        workplan_dcmb.setText(ygznr);
        workplan_sj.setText(yjwc);
    }

    private void setCbr(String code, String name) {
        if (!StringUtils.isBlank(code)) {
            // The code is what gets sent. The name is only displayed.
            cbr = code;
            workplan_zbr.setText(name);
        }
    }

    private void setFbr(String code, String name) {
        if (!StringUtils.isBlank(code)) {
            fbr = code;
            workplan_jbr.setText(name);
        }
    }

    /**
     * 协办人: 名字与编码都用逗号隔开, 一一对应
     */
    private void setXbr(String codes, String names) {
        // xbr keeps the raw code string. xbrList is rebuilt so the chooser sees the same people.
        xbr = nvl(codes);
        workplan_xbr.setText(names);
        xbrList.clear();
        if (!StringUtils.isBlank(names)) {
            String[] nameArr = names.split(",");
            String[] codeArr = xbr.split(",");
            for (int i = 0; i < nameArr.length; i++) {
                // Names drive the loop. With names "A,B" and codes "x", the pairs are (A,x) and
                // (B,""), and extra codes are ignored.
                xbrList.add(new Model(nameArr[i], i < codeArr.length ? codeArr[i] : ""));
            }
        }
    }

    /**
     * 上级领导下拉框: 本人未提交的计划列出本人的上级, 选中计划里的上级领导, 否则默认领导(mr=1);
     * 其它只显示计划里的上级领导
     */
    private void initDfld() {
        List<String> spdfld_data = new ArrayList<String>();
        int dfld_position = 0;
        // A choosable list only for the user's own unsubmitted plan when leaders are known.
        // Otherwise the dropdown shows one fixed entry.
        if (myself_plan && NOSUBMIT.equals(state) && !list_sjld.isEmpty()) {
            int plan_position = -1;
            for (int i = 0; i < list_sjld.size(); i++) {
                HWorkPlanSJLDModel m = list_sjld.get(i);
                spdfld_data.add(m.getYgxm());
                // The first leader whose code equals the plan's dfld is kept.
                if (plan_position < 0 && dfld.equals(m.getYgbm())) {
                    plan_position = i;
                }
                // If several entries have mr "1", the last one wins.
                if ("1".equals(m.getMr())) {
                    dfld_position = i;
                }
            }
            if (plan_position >= 0) {
                // The plan's own leader beats the default. With [A, B default, C equal to dfld]
                // index 2 is chosen; without C, index 1; with neither, index 0.
                dfld_position = plan_position;
            }
            // dfld is replaced by the chosen entry's code, so a leader not in the list is not
            // kept.
            dfld = list_sjld.get(dfld_position).getYgbm();
            workplan_dfld.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions match list_sjld because the labels were added in list
                    // order.
                    dfld = list_sjld.get(position).getYgbm();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // Shows the leader's name, or the code when no name is known.
            spdfld_data.add(StringUtils.isBlank(n_dfld) ? dfld : n_dfld);
        }
        ArrayAdapter<String> dfld_data = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spdfld_data);
        dfld_data.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workplan_dfld.setAdapter(dfld_data);
        // In the fixed case the position is 0, the only entry.
        workplan_dfld.setSelection(dfld_position, true);
    }

    private void setWidgetEnable(boolean enable) {
        // Picker fields are blocked through clickability. Text fields are blocked by removing
        // touch focus.
        workplan_sj.setClickable(enable);
        workplan_zbr.setClickable(enable);
        workplan_xbr.setClickable(enable);
        workplan_dfld.setEnabled(enable);
        workplan_gzrw.setFocusableInTouchMode(enable);
        workplan_xdjh.setFocusableInTouchMode(enable);
        workplan_dcmb.setFocusableInTouchMode(enable);
        workplan_fz.setFocusableInTouchMode(enable);
    }

    private void setBtnEnable(TextView btn, boolean enable) {
        btn.setClickable(enable);
        // Disabled buttons are greyed out. The save handler also checks saveBtn.
        btn.setTextColor(getResources().getColor(enable ? R.color.contacts_gree : R.color.gray));
    }

    /**
     * 计划月份点击事件, 只有新计划可选
     */
    protected void workplan_jhsj() {
        // The month can be chosen only for a new, unsubmitted plan.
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
        // The picker opens on today's date.
        cal = Calendar.getInstance(Locale.CHINA);
        return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                cal = Calendar.getInstance(Locale.CHINA);
                // clear zeroes the time fields, so only the picked date is formatted.
                cal.clear();
                cal.set(year, monthOfYear, dayOfMonth);
                if (id == DIALOG_KSSJ) {
                    // The month is always stored as its first day. Picking the 17th of any month
                    // gives day 01 of that month.
                    kssj = getMonthFirstDay(cal);
                    workplan_jhsj.setText(kssj);
                } else {
                    // The expected finish keeps the exact picked day.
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
        // Sends the current assistants. The chosen list comes back under request code 1.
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
        // Request code 2. onActivityResult expects result code 1 from this chooser.
        startActivityForResult(new Intent(this, HexpneseChoosePersonActivity.class), 2);
    }

    /**
     * 保存
     */
    public void workplan_new_save() {
        // The button is only made unclickable, so this flag also stops a save on a locked plan.
        if (!saveBtn) {
            return;
        }
        loadData(SAVE);
    }

    /**
     * 提交 / 取消提交
     */
    public void workplan_submit() {
        // saveBtn picks the meaning: true submits the form, false cancels the submission.
        if (saveBtn)
            loadData(SUBMIT);
        else
            Constact18Data(1);
    }

    /**
     * 删除此条计划
     */
    protected void workplan_delete() {
        // A new plan has no server number, so there is nothing to delete.
        if (StringUtils.isEmpty(xh))
            return;
        Constact18Data(0);
    }

    /**
     * 月计划的 gzrz 数据
     */
    private String getGzrzData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("xh", xh);
        map.put("zbxh", zbxh);
        map.put("hlzb", workplan_gzrw.getText().toString());
        map.put("xdfa", workplan_xdjh.getText().toString());
        map.put("ygznr", workplan_dcmb.getText().toString());
        // Only scoring levels send the entered score. All others send "0".
        map.put("fz", isScoreLevel() ? workplan_fz.getText().toString().trim() : "0");
        map.put("yjwc", workplan_sj.getText().toString());
        map.put("cbr", cbr);
        map.put("fbr", fbr);
        map.put("xbr", xbr);
        map.put("dfld", dfld);
        map.put("njhxh", njhxh);
        map.put("zjhxh", zjhxh);
        map.put("yjhxh", yjhxh);
        // Packed as a JSON string that becomes the gzrz value inside the outer request.
        return new Gson().toJson(map);
    }

    /**
     * 向SGE00017接口发送数据 (xz=2 月计划), state_ 0:保存 1:提交
     */
    private void loadData(int state_) {
        // 一、二级的分值是 0 到 100 的整数, 列表按分值合计 100 提交
        if (isScoreLevel() && !workplan_fz.getText().toString().trim().matches("100|[1-9]?[0-9]")) {
            Toast.makeText(this, "请填写0到100的分值", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only after validation, so a rejected score never leaves the dialog up.
        showProgressDialog();
        Map<String, Object> tab_pa = new HashMap<String, Object>();
        tab_pa.put("lrr", loginModel.getYgbm());
        tab_pa.put("xz", MONTHXZ);
        tab_pa.put("state", state_);
        // The month's first day as stored by the picker or defaulted for a new plan.
        tab_pa.put("kssj", kssj);
        tab_pa.put("gzrz", getGzrzData());
        // Action -1 means that on success post closes the screen after a save or a submit.
        post(HttpTools.getRequestJson(tab_pa, "SGE00017", "Android"), -1);
    }

    /**
     * 向SGE00018接口发送数据 (xz=2 月计划), action 0:删除 1:取消提交
     */
    private void Constact18Data(int action) {
        showProgressDialog();
        Map<String, Object> tab_pa = new HashMap<String, Object>();
        tab_pa.put("xz", MONTHXZ);
        tab_pa.put("action", action);
        // state is always 0 here. The action field separates delete from cancel submission.
        tab_pa.put("state", 0);
        // The plan number goes under fbxh. Delete needs a non-empty xh, which workplan_delete
        // checks.
        tab_pa.put("fbxh", xh);
        tab_pa.put("kssj", kssj);
        // The action is passed on so post knows whether to stay open after success.
        post(HttpTools.getRequestJson(tab_pa, "SGE00018", "Android"), action);
    }

    /**
     * 发送请求; 成功后取消提交(action 1)回到可编辑, 其它关闭界面
     */
    private void post(String reqjson, final int action) {
        Log.i("ReqJson", reqjson);
        FormBody formBody = new FormBody.Builder().add("content", reqjson).build();
        Request request = new Request.Builder().url(API_URL).post(formBody).build();
        // OkHttp runs these callbacks off the UI thread, so all screen changes go through
        // runOnUiThread or showToast.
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
                    // Only the header is read. A body without one throws JSONException, which is
                    // only logged.
                    JSONObject header = new JSONObject(response.body().string()).getJSONObject("header");
                    if (header.getInt("succflag") != 1) {
                        // An error code with no mapped text shows a generic failure message.
                        String text = Constant.errorCode.get(header.optString("errorcode"));
                        showToast(StringUtils.isBlank(text) ? "操作失败" : text);
                        // This return still passes through finally, so the dialog is hidden.
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only cancel submission keeps the screen open. Save, submit and
                            // delete close it.
                            if (action == 1) {
                                // 取消提交后可以继续编辑
                                state = NOSUBMIT;
                                saveBtn = true;
                                workplan_submit.setText("提交");
                                setBtnEnable(workplan_submit, true);
                                setBtnEnable(workplan_new_save, true);
                                setBtnEnable(workplan_delete, true);
                                workplan_state.setText("未提交");
                                setWidgetEnable(true);
                            } else {
                                finish();
                            }
                        }
                    });
                } catch (JSONException e) {
                    Log.i("login failed", String.valueOf(e.getMessage()));
                } finally {
                    // Runs on every path after a response, so the dialog never stays up.
                    dismissProgressDialog();
                }
            }
        });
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
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The chooser's list replaces the old one completely.
            xbrList = (ArrayList<Model>) data.getSerializableExtra("back_zfList");
            StringBuffer names = new StringBuffer();
            StringBuffer codes = new StringBuffer();
            for (Model m : xbrList) {
                // 保存到服务端时名中间用逗号隔开
                if (names.length() > 0) {
                    names.append(",");
                    codes.append(",");
                }
                names.append(m.name);
                // The code travels in the Model's tel field.
                codes.append(m.tel);
            }
            xbr = codes.toString();
            workplan_xbr.setText(names);
        } else if (requestCode == 2 && resultCode == 1) {
            workplan_zbr.setText(data.getStringExtra("data_name"));
            cbr = data.getStringExtra("data_ecologyid");
        }
    }

    private static String nvl(String s) {
        // Turns null into an empty string so the text values are never null.
        return s == null ? "" : s;
    }

    /**
     * 所在月份第一天 yyyy-MM-dd
     */
    public String getMonthFirstDay(Calendar c) {
        // Works on a copy, so the caller's calendar stays unchanged.
        Calendar first = (Calendar) c.clone();
        // The actual minimum day is 1, so the date moves to the month's first day.
        first.set(Calendar.DAY_OF_MONTH, first.getActualMinimum(Calendar.DAY_OF_MONTH));
        return getDay(first);
    }

    public String getDay(Calendar c) {
        // Gives the yyyy-MM-dd text used both for display and in the requests.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c.getTime());
    }
}
