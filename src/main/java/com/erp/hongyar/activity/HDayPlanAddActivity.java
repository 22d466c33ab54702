/*
 * Screen for creating or editing a day-plan log entry. afterViews reads an optional HDayPlanModel
 * extra (present when editing), resolves the logged-in user, then asynchronously loads the type
 * tree of top-level types, second-level tasks and job items. When that tree arrives the type
 * spinner is filled and, for an existing log, initInfo(item) copies the log into the widgets.
 * Spinner callbacks then cascade: the type spinner rebuilds the task-level list, and the level
 * selection sets level2Model and levelType and shows or hides the project row. Picker screens
 * started with request codes 0 to 4 return contacts, customers, cc people, job items and projects
 * through onActivityResult. Submit validates and posts the form, closing on success; the sign
 * button instead hands a snapshot of the form to the map screen.
 */
package com.erp.hongyar.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.erp.hongyar.R;
import com.erp.hongyar.model.DayPlanGDListModel;
import com.erp.hongyar.model.DayPlanReadModel;
import com.erp.hongyar.model.HDayPlanModel;
import com.erp.hongyar.model.HWorkPlanZJXSModel;
import com.erp.hongyar.model.JobsModel;
import com.erp.hongyar.model.Level2Model;
import com.erp.hongyar.model.LoginModel;
import com.erp.hongyar.model.response.HDayPlanGCListResponse;
import com.erp.hongyar.model.response.HDayPlanReadResponse;
import com.erp.hongyar.utils.HttpTools;
import com.erp.hongyar.utils.StringUtils;
import com.erp.hongyar.view.CheckSwitchButton;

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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all editable log state in fields; widgets are bound in onViewChanged, and most fields are
 * filled either by spinner callbacks or by initInfo(item) when an existing log is opened.
 */
public class HDayPlanAddActivity extends BaseActivity {

    protected TextView txtDate;
    protected TextView txtTime;
    protected EditText infor;
    protected EditText title;
    protected Spinner dayplan_khSp;
    protected ImageView imageblue;
    protected ImageView imagered;
    protected ImageView imageyellow;
    protected ImageView imagegreen;

    protected TextView edit_kh;

    protected Button filter_button;

    protected TextView filter_title;

    protected CheckSwitchButton mCheckSwithcButton;

    /**
     * Customer category as a string, the customer spinner position plus one, so "1" or "2" decides
     * which customer search screen edit_kh opens.
     */
    private String khlb;

    /**
     * 1 when the all-day switch is on, 0 otherwise; set through mCheckSwithcButton(boolean) and
     * sent as allday.
     */
    private int allday;

    /**
     * Log date in yyyy-MM-dd form from setDay, or taken unchanged from the edited log; sent as
     * logdate.
     */
    private String date;

    protected Calendar cal;

    /**
     * Second-level task currently chosen in dayplan_khGzSp; submit reads its level type and the
     * job picker receives it, so both rely on the level callback having run first.
     */
    private Level2Model level2Model;

    /**
     * Name of the selected top-level type, used as the title whenever the title box is empty at
     * submit or sign-in.
     */
    private String gzx = "";

    /**
     * Server id of the log: stays 0 for a new log and is parsed from the edited model in
     * initInfo(item); sent as logid.
     */
    private int logid = 0;

    // 是否可编辑（他人的日志只读），类型加载后据此启用下拉框
    private boolean editable = true;

    /**
     * The log being edited, or null for a new one; the level callback sets it to null once the
     * user moves to another task level, after which the callbacks treat the screen as a new log.
     */
    private HDayPlanModel model;

    /**
     * Candidate cc people from the intent; the cc row is shown only when this list is non-empty
     * and the screen is editable.
     */
    private List<HWorkPlanZJXSModel> list_zjxs;

    /**
     * Read from the intent; false marks someone else's log and, together with the creator check,
     * makes the form read-only.
     */
    private boolean myself = true;

    /**
     * cc people currently chosen; seeded from the edited log, replaced by the cc picker's result
     * and sent back to that picker so it can show the current choice.
     */
    private List<HWorkPlanZJXSModel> slList = new ArrayList<>();

    /**
     * Comma-joined employee codes and names of the chosen cc people, in slList order; an empty
     * code list is sent as a single space.
     */
    private StringBuffer cbr_ygbm, cbr_name;

    /**
     * Lets the first level-spinner callback after opening an existing log keep the model even when
     * the level does not match yet.
     */
    private boolean firstIn = true;

    /**
     * Carried from the edited log to the map screen unchanged; this screen never alters it.
     */
    private String Signin_latitude;

    /**
     * type is the top-level type, type spinner position plus 4 or parsed from the edited log; the
     * type callback copies it into label, which is sent alongside it.
     */
    private int label, type;

    /**
     * Customer code and name from the customer search screens or the edited log; the code is
     * required at submit for types 4 and 5.
     */
    private String s_khdm;
    private String s_khmc;
    /**
     * Employee code of the logged-in user, sent as userid and passed to the project list screen.
     */
    private String ygbm;

    /**
     * Type tree from the load request: each entry has a type, a name, a disabled flag and
     * second-level tasks with their job items. Null until the response arrives, so the type
     * callback returns early before that.
     */
    private List<DayPlanReadModel> Readlist;

    /**
     * Project list, loaded once when the project-development level is chosen; being non-null stops
     * later reloads.
     */
    private List<DayPlanGDListModel> GClist;

    /**
     * Names shown in dayplan_khGzSp, rebuilt for each type; the level callback maps a position
     * back to a Level2Model by matching this name.
     */
    private List<String> level2_list;

    /**
     * Level type of the selected task; for an edited log it starts as the log's value and decides
     * which level the type callback preselects.
     */
    private String levelType;

    /**
     * Selected job item ids: one id from single choice or comma-joined ids from multiple choice;
     * emptied by initInfo().
     */
    private String jobType;

    /**
     * Extra amount text, read from txt_spjh at submit and filled from the edited log.
     */
    private String jobRemark = "";

    private boolean isFirst = true;

    /**
     * True when the job picker runs in multiple-choice mode (types 5 and 7); onActivityResult
     * reads the same flag to decide how to parse the result, so it must not change between opening
     * the picker and receiving its result.
     */
    protected boolean choseflg = false;
    /**
     * Tells the job picker to drop its earlier selection; set when the job state is reset and
     * cleared when a picker result arrives.
     */
    protected boolean clearSelect = false;

    /**
     * Id of the chosen project from the project picker or the edited log; emptied with the job
     * state.
     */
    private String projectId = "";


    protected EditText tel_text;

    protected TextView kh, khlxr, khltel, rq, sj, bq, txt_khjtgz,txt_gcxm;
    protected EditText Edit_khlxr;

        /**
         * rlayout_spjh holds the extra amount field, shown only for certain level and job pairs;
         * rlayout_gcxm holds the project picker, shown only for level type "4". Submit checks both
         * by visibility.
         */
        protected RelativeLayout rela_bt_sign,rlayout_spjh,rlayout_gcxm;

    protected EditText txt_spjh;


    protected Button bt_sign;

    protected Spinner dayplan_lxSp, dayplan_khGzSp;

    protected ImageView tel_btn;

    protected RelativeLayout relative_cbr;

    protected TextView txt_cbr;

    /**
     * Job items chosen in multiple-choice mode, passed to and returned from the job picker; also
     * filled from the edited log in initInfo(item).
     */
    protected List<JobsModel> jobsSelect = new ArrayList<>();
    /**
     * 是否为新建日志，如果不是，则执行修改
     */
    private boolean createNew=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdayplanadd);
        // Binds the widgets and ends by calling afterViews, so all data loading starts from here.
        onViewChanged();
    }

    /**
     * 查找控件并绑定事件
     */
    public void onViewChanged() {


        // Some listeners below are guarded against missing views, but afterViews and initWidget
        // use most widgets unguarded, so the layout must contain them.
        tel_text = findViewById(R.id.tel_text);
        txtDate = findViewById(R.id.txtDate);
        dayplan_khSp = findViewById(R.id.dayplan_khSp);
        kh = findViewById(R.id.kh);
        dayplan_lxSp = findViewById(R.id.dayplan_lxSp);

        rlayout_spjh = findViewById(R.id.rlayout_spjh);
        rlayout_gcxm=findViewById(R.id.rlayout_gcxm);

        dayplan_khGzSp = findViewById(R.id.dayplan_khGzSp);
        edit_kh = findViewById(R.id.edit_kh);
        Edit_khlxr = findViewById(R.id.Edit_khlxr);

        filter_title = findViewById(R.id.filter_title);
        imageblue = findViewById(R.id.imageblue);
        imagered = findViewById(R.id.imagered);
        infor = findViewById(R.id.infor);

        filter_button = findViewById(R.id.filter_button);
        khlxr = findViewById(R.id.khlxr);

        relative_cbr = findViewById(R.id.relative_cbr);
        // 全天控件
        mCheckSwithcButton = findViewById(R.id.mCheckSwithcButton);

        // 签到·签退按钮
        bt_sign = findViewById(R.id.bt_sign);
        title = findViewById(R.id.title);
        txt_khjtgz = findViewById(R.id.txt_khjtgz);
        txt_khjtgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 5 and 7 open the job picker in multiple-choice mode; 4, 6 and any other
                // type use single choice. The result returns under request code 3.
                choseflg = false;
                switch (type){
                    case 4:
                        choseflg = false;
                        break;
                    case 5:
                        choseflg = true;
                        break;
                    case 6:
                        choseflg = false;
                        break;
                    case 7:
                        choseflg = true;
                        break;
                }
                Intent intent = new Intent(HDayPlanAddActivity.this, HDayPlanJtgzActivity.class);
                Bundle bundle = new Bundle();
                // level2Model is still null if no task level has been selected yet.
                bundle.putSerializable("level2Model", level2Model);
                bundle.putBoolean("choseflg",choseflg);
                bundle.putBoolean("clearSelect",clearSelect);
                bundle.putSerializable("jobsSelect",(Serializable) jobsSelect);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }
        });

        txt_spjh = findViewById(R.id.txt_spjh);
        bq = findViewById(R.id.bq);

        rela_bt_sign = findViewById(R.id.rela_bt_sign);
        txtTime = findViewById(R.id.txtTime);
        sj = findViewById(R.id.sj);

        khltel = findViewById(R.id.khltel);
        rq = findViewById(R.id.rq);
        imageyellow = findViewById(R.id.imageyellow);
        imagegreen = findViewById(R.id.imagegreen);
        tel_btn = findViewById(R.id.tel_btn);
        txt_cbr = findViewById(R.id.txt_cbr);
        txt_gcxm = findViewById(R.id.txt_gcxm);
        // Opens the project list; the result returns under request code 4.
        txt_gcxm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGZSelect();
            }
        });



        if (null != txt_cbr) {
            txt_cbr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    txt_cbr();
                }
            });
        }

        if (null != filter_button) {
            filter_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    filter_button();
                }
            });
        }

        if (null != edit_kh) {
            edit_kh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_kh();
                }
            });
        }

        if (null != bt_sign) {
            bt_sign.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bt_sign();
                }
            });
        }
        if (null != mCheckSwithcButton) {
            mCheckSwithcButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mCheckSwithcButton(isChecked);
                }
            });
        }
        // Runs only after every view above has been found, since afterViews reads them.
        afterViews();
    }

    private void openGZSelect()
    {
        Intent intent = new Intent(this, HDayPlanGCListActivity.class);
        // The user's employee code lets the project list screen select that user's projects.
        intent.putExtra("ygbm", ygbm);

        startActivityForResult(intent, 4);
    }

    /**
     * 加载界面数据
     */
    public void afterViews() {
        // getExtras() is used without a null check, so the caller must always supply a bundle,
        // even for a new log.
        filter_title.setText(getResources().getString(R.string.dayplan_title));
        cal = Calendar.getInstance(Locale.CHINA);
        cbr_ygbm = new StringBuffer();
        cbr_name = new StringBuffer();
        //获取传在来的日志对象  (编辑时使用)
        Bundle extras = getIntent().getExtras();
        model = (HDayPlanModel) extras.getSerializable("HDayPlanModel");
        list_zjxs = (List<HWorkPlanZJXSModel>) extras.getSerializable("zjxs");
        // A missing "myself" extra reads as false, which would make even a new log read-only.
        myself = extras.getBoolean("myself");

        //登录获取Token数据

        loginModel = getLibApplication().getLoginModel();

        // Without a stored login, the code and token come from getGH and getToken and are wrapped
        // in a fresh LoginModel so later creator checks still have a code to compare.
        if (loginModel != null) {
            ygbm = loginModel.getYgbm();
        } else {
            ygbm = getGH();
            loginModel = new LoginModel();
            loginModel.setYgbm(ygbm);
            if (!StringUtils.isEmpty(getToken())) {
                loginModel.setToken(getToken());
            }
        }


        if (model == null) {//新建日志
            //无数据默认配置
            createNew=true;
            spdata = new ArrayList<String>();
            spdata.add("客户开发");
            spdata.add("客户维护");
            spdata.add("日常工作");
            spdata.add("市场调研");

            // 获取系统时间
            cal.setTimeInMillis(System.currentTimeMillis());
            // A new log starts at the current date and time.
            setDay(cal);
            setTime(cal);

            // Both type spinners stay disabled until the type tree arrives; getKhlxResult then
            // enables them according to editable.
            dayplan_lxSp.setEnabled(false);
            dayplan_khGzSp.setEnabled(false);

        }else {
            createNew=false;
        }

        // Asynchronous; for an existing log the widgets are filled only when this response
        // returns, because resolving job names needs the type tree.
        loadKhlxData();

        tel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Request code 0: contact picker; onActivityResult copies the contact's name and
                // first phone number.
                startActivityForResult(
                        new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI), 0);
            }
        });

        // 日期按钮的监听器
        txtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The date picker opens at today's date, not at the date currently shown.
                onCreateDialog().show();
            }
        });

        txtTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a time picker that writes straight into txtTime.
                getTime(v);
            }
        });
        // Fires for every selection, including those caused by setAdapter and setSelection:
        // recomputes type, lights one icon and rebuilds the level list. Positions beyond 3 still
        // change type and label but return before touching the icons or level list.
        dayplan_lxSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = position + 4;//Type值,5,6...

                label = type;
                //把按键相关的图标换掉
                if (type == 4) {
                    // Position 0 gives type 4 and lights blue; 5 lights yellow, 6 red, 7 green.
                    imagered.setImageResource(R.drawable.tab_3_18_0);
                    imageyellow.setImageResource(R.drawable.tab_2_18_0);
                    imageblue.setImageResource(R.drawable.tab_1_18_1);
                    imagegreen.setImageResource(R.drawable.tab_4_18_0);
                } else if (type == 5) {
                    imagered.setImageResource(R.drawable.tab_3_18_0);
                    imageyellow.setImageResource(R.drawable.tab_2_18_1);
                    imageblue.setImageResource(R.drawable.tab_1_18_0);
                    imagegreen.setImageResource(R.drawable.tab_4_18_0);
                } else if (type == 6) {
                    imagered.setImageResource(R.drawable.tab_3_18_1);
                    imageyellow.setImageResource(R.drawable.tab_2_18_0);
                    imageblue.setImageResource(R.drawable.tab_1_18_0);
                    imagegreen.setImageResource(R.drawable.tab_4_18_0);
                } else if (type == 7) {
                    imagegreen.setImageResource(R.drawable.tab_4_18_1);
                    imageyellow.setImageResource(R.drawable.tab_2_18_0);
                    imageblue.setImageResource(R.drawable.tab_1_18_0);
                    imagered.setImageResource(R.drawable.tab_3_18_0);
                } else {
                    return;
                }
                // Before the type tree arrives there is no level list to build.
                if (Readlist == null) return;
                //更换日志任务类型
                int selectedLevel = 1;
                // For an edited log, selectedLevel becomes the 1-based index of the level whose
                // type equals levelType, defaulting to 1; e.g. levels of types "1", "2", "3" with
                // levelType "2" give 2 and spinner index 1.
                level2_list = new ArrayList<>();
                int levelCount = 0;
                for (DayPlanReadModel readModel : Readlist) {
                    if (readModel.getType().equals(type + "")) {
                        gzx = readModel.getTypeName();

                        for (Level2Model l2 : readModel.getLevel2()) {
                            level2_list.add(l2.getLevelName());
                            levelCount++;
                            if (model != null) { //如果为编辑日志
                                if(!StringUtils.isEmpty(levelType)&&!StringUtils.isEmpty(l2.getLevelType())) {
                                    if (levelType.equals(l2.getLevelType())) {
                                        selectedLevel = levelCount;
                                    }
                                }
                            }
                        }
                    }
                }
                // 把任务项目添加到下拉列表中
                ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(HDayPlanAddActivity.this, android.R.layout.simple_spinner_item, level2_list);//自定义下拉列表
                levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置布局
                // A new adapter makes the level spinner fire its own selection callback, which
                // sets level2Model and levelType.
                dayplan_khGzSp.setAdapter(levelAdapter);
                dayplan_khGzSp.setEnabled(editable);
                //清空细项
                if (model != null) {
                    // Editing keeps the log's level; a new log instead clears job items, amount
                    // row and project.
                    dayplan_khGzSp.setSelection(selectedLevel - 1);
                }else{
                    initInfo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dayplan_khGzSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the shown name back to a Level2Model of the current type; if two levels
                // share a name the last one wins, and with no match level2Model keeps its previous
                // value.
                String selectedItem = level2_list.get(position);
                for (DayPlanReadModel readModel : Readlist) {
                    if (readModel.getType().equals(type + "")) {
                        for (Level2Model l2 : readModel.getLevel2()) {
                            if (selectedItem.equals(l2.getLevelName())) {
                                level2Model = l2;
                            }
                        }
                    }
                }
                // Level type "4" shows the project row, which then becomes required at submit.
                levelType=level2Model.getLevelType();
                //工程项目隐藏显示
                if(level2Model.getLevelType().equals("4")) {
                    rlayout_gcxm.setVisibility(View.VISIBLE);
                }else{
                    rlayout_gcxm.setVisibility(View.GONE);
                }

                if (model != null) {
                    // 下拉框加载时会多次回调：仍是日志原来的任务类别时保留日志（及其客户）
                    if (firstIn || levelType.equals(model.getLevelType())) {
                        firstIn = false;
                    } else {
                        // Dropping the model makes the type, level and customer callbacks behave
                        // as for a new log from now on; logid is kept, so submit still updates the
                        // same log.
                        model = null;
                    }
                }else{
                    initInfo();
                }


                // Loads projects only for the level with exactly this name, and only while no list
                // has been loaded.
                if(level2Model.getLevelName().equals("工程项目开发")&&GClist==null)
                {
                    loadGCListData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        dayplan_khSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //position 从零开始
                khlb = position + 1 + "";

                // For a new log, changing category clears the chosen customer, since it was picked
                // under the other category's search screen; an edited log keeps its customer.
                if (model == null) {
                    s_khdm = "";
                    s_khmc = "";
                    edit_kh.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // An existing log is editable only when opened as the user's own and its creator equals
        // the login employee code; a new log depends on myself alone.
        if (model != null) {
            initWidget(myself && model.getCreater().equals(loginModel.getYgbm()));
        } else {
            initWidget(myself);
        }
    }

    private void initInfo(){
        // Resets job state: clears shown job names, hides the amount row, tells the picker to drop
        // its selection and empties jobType and projectId; the shown project name is left as is.
        txt_khjtgz.setText("");
        rlayout_spjh.setVisibility(View.GONE);
        clearSelect = true;
        jobType="";
        projectId="";
    }

    /**
     * 编辑框是否可编辑
     */
    private void initWidget(boolean flg) {
        // getKhlxResult and the type callback read editable when they enable spinners, so it must
        // be set here before the asynchronous response arrives.
        editable = flg;
        // title and infor use setFocusable rather than setEnabled, so they stay readable but
        // cannot take input.
        title.setFocusable(flg);
        mCheckSwithcButton.setEnabled(flg);
        txtDate.setEnabled(flg);
        txtTime.setEnabled(flg);
        dayplan_lxSp.setEnabled(flg);
        dayplan_khSp.setEnabled(flg);
        dayplan_khGzSp.setEnabled(flg);
        txt_khjtgz.setEnabled(flg);
        edit_kh.setEnabled(flg);
        tel_btn.setClickable(flg);

        tel_text.setEnabled(flg);
        Edit_khlxr.setEnabled(flg);
        infor.setFocusable(flg);
        txt_cbr.setEnabled(flg);
        txt_spjh.setEnabled(flg);
        txt_gcxm.setEnabled(flg);


        // The cc row appears only for an editable form with at least one candidate.
        if (list_zjxs != null && list_zjxs.size() > 0 && flg) {
            relative_cbr.setVisibility(View.VISIBLE);
        } else {
            relative_cbr.setVisibility(View.GONE);
        }

    }

    /**
     * 把传来的日志对象内容查到控件中显示
     * @param item
     */
    private void initInfo(HDayPlanModel item) {
        // Called once, after the type tree loads, only for an existing log; allday, type, kh_lb
        // and logid must be numeric strings or Integer.parseInt throws.
        title.setText(item.getTitle());
        allday = Integer.parseInt(item.getAllday());
        date = item.getLogdate();
        txtDate.setText(date);
        Signin_latitude = item.getSignin_latitude();
        // mCheckSwithcButton is called directly as well as setChecked so allday and the time field
        // are set even when the switch is already in that state and no change event fires.
        if (allday == 1) {
            mCheckSwithcButton.setChecked(true);
            mCheckSwithcButton(true);
        } else {
            mCheckSwithcButton.setChecked(false);
            mCheckSwithcButton(false);
            txtTime.setText(item.getLogtime());
        }
        type = Integer.parseInt(item.getType());
        int typePosition;
        // Types 4 and up sit at 1-based position type minus 3, e.g. type 6 gives 3 and spinner
        // index 2; types 1 to 3 use their own value.
        if(type>=4){
            typePosition=type-3;
        }else{
            typePosition=type;
        }
        // This selection triggers the type callback, which rebuilds the level list and preselects
        // the level matching levelType.
        dayplan_lxSp.setSelection(typePosition - 1);
        // Category "1" or "2" becomes spinner index 0 or 1.
        dayplan_khSp.setSelection(Integer.parseInt(item.getKh_lb()) - 1);

        levelType = item.getLevelType();

        // Stored job ids are comma-separated; e.g. "3,7" selects the jobs of this type and level
        // whose jobType is 3 or 7, and the names follow the level's job order, not the stored
        // order.
        String tjxm = item.getJobType();
        String[] jobTypeIds = null;
        if (!StringUtils.isEmpty(tjxm)) {
            jobTypeIds = tjxm.split(",");
        }

        StringBuilder sb = new StringBuilder();


        if (jobTypeIds != null) {
            for (DayPlanReadModel planModel : Readlist) {
                if (planModel.getType().equals(type + "")) {
                    for (Level2Model levelModel : planModel.getLevel2()) {
                        if (levelModel.getLevelType().equals(levelType)) {
                            for (JobsModel jobsModel : levelModel.getJobs()) {
                                for (int i = 0, len = jobTypeIds.length; i < len; ++i) {
                                    if (jobTypeIds[i].equals(jobsModel.getJobType())) {
                                        jobsSelect.add(jobsModel);
                                        if (sb.length() > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(jobsModel.getJobName());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String jobsNames = !StringUtils.isEmpty(sb.toString()) ? sb.toString() : "";

        txt_khjtgz.setText(jobsNames);


        jobRemark = item.getJobRemark();
        // An empty remark hides the amount row.
        if (StringUtils.isEmpty(jobRemark)) {
            rlayout_spjh.setVisibility(View.GONE);

        } else {
            txt_spjh.setText(jobRemark);
        }
        projectId = item.getProjectId();
        txt_gcxm.setText(item.getProjectName());

        // Resets all four icons, then lights one by type: 1 or 4 blue, 2 or 5 red, 3 or 6 yellow,
        // 7 green.
        imagered.setImageResource(R.drawable.tab_3_18_0);
        imageyellow.setImageResource(R.drawable.tab_2_18_0);
        imageblue.setImageResource(R.drawable.tab_1_18_0);
        imagegreen.setImageResource(R.drawable.tab_4_18_0);
        logid = Integer.parseInt(item.getLogid());
        switch (type) {
            case 1:
            case 4:
                imageblue.setImageResource(R.drawable.tab_1_18_1);
                break;
            case 2:
            case 5:
                imagered.setImageResource(R.drawable.tab_3_18_1);
                break;
            case 3:
            case 6:
                imageyellow.setImageResource(R.drawable.tab_2_18_1);
                break;
            case 7:
                imagegreen.setImageResource(R.drawable.tab_4_18_1);
                break;
        }

        edit_kh.setText(item.getKhmc());
        s_khdm = item.getKhdm();
        s_khmc = item.getKhmc();

        tel_text.setText(item.getKh_lxdh());
        infor.setText(item.getContent());
        Edit_khlxr.setText(item.getKh_lxr());

        // Ids and names are split on commas and paired by index, so the name list needs at least
        // as many entries as the id list.
        if (item.getOperatorname() != null && item.getOperatorname().length() > 0) {
            txt_cbr.setText(item.getOperatorname());
            cbr_ygbm.append(item.getOperatorid());
            cbr_name.append(item.getOperatorname());
            String[] ygbms = item.getOperatorid().split(",");
            String[] ygxms = item.getOperatorname().split(",");
            for (int i = 0; i < ygbms.length; i++) {
                HWorkPlanZJXSModel zjbw = new HWorkPlanZJXSModel();
                zjbw.setYgbm(ygbms[i]);
                zjbw.setYgxm(ygxms[i]);
                slList.add(zjbw);
            }
        }
    }

    /**
     * 点击签到按钮(将日志内容传到地址选择地图界面)
     */

    protected void bt_sign() {
        // Builds a snapshot of the whole form for the map screen and closes this screen; nothing
        // is validated or posted here.
        HDayPlanModel dayPlanModel = new HDayPlanModel();
        dayPlanModel.setAllday(String.valueOf(allday));
        dayPlanModel.setLogid(String.valueOf(logid));
        dayPlanModel.setUserid(ygbm);
        dayPlanModel.setJobType(jobType);
        dayPlanModel.setLevelType(levelType);
        dayPlanModel.setJobRemark(jobRemark);
        dayPlanModel.setProjectId(projectId);

        String titleText = title.getText().toString();
        // Same title fallback to the type name as submit uses.
        dayPlanModel.setTitle(StringUtils.isEmpty(titleText) ? gzx : titleText);

        dayPlanModel.setType(type + "");

        dayPlanModel.setContent(infor.getText().toString());
        dayPlanModel.setLogdate(date);
        dayPlanModel.setLogtime(txtTime.getText().toString());
        dayPlanModel.setType(String.valueOf(type));
        dayPlanModel.setLabel(String.valueOf(label));
        dayPlanModel.setKhdm(s_khdm);
        dayPlanModel.setKh_lb(khlb);
        dayPlanModel.setKh_lxr(Edit_khlxr.getText().toString());
        dayPlanModel.setKh_lxdh(tel_text.getText().toString());
        // An empty cc code list becomes a single space, matching what submit sends.
        dayPlanModel.setOperatorid(cbr_ygbm.toString().length() <= 0 ? " " : cbr_ygbm.toString());
        dayPlanModel.setOperatorname(cbr_name.toString());
        dayPlanModel.setSignin_latitude(Signin_latitude);

        Intent intent = new Intent(this, HDayPlanMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DayPlanModel", dayPlanModel);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    /**
     * 点击抄送人TextView事件
     */

    protected void txt_cbr() {
        // Request code 2; the picker receives the candidates when present and the current choice.
        Intent intent = new Intent(HDayPlanAddActivity.this,
                HDayPlanCBRActivity.class);
        Bundle bundle = new Bundle();

        if (list_zjxs != null) {
            bundle.putSerializable("zjList", (Serializable) list_zjxs);
        }
        bundle.putSerializable("slList", (Serializable) slList);

        intent.putExtras(bundle);
        startActivityForResult(intent, 2);

    }

    /**
     * 点击客户编辑框弹出客户列表弹出框
     */

    protected void edit_kh() {
        // khlb is set only by the customer spinner callback; both screens return under request
        // code 1, and any other category opens nothing.
        if (khlb.equals("2")) {
            startActivityForResult(new Intent(this, HDayPlanSearchActivity.class), 1);
        } else if (khlb.equals("1")) {
            startActivityForResult(new Intent(this, HDayPlanCustomerSearchActivity.class), 1);
        }
    }

    /**
     * @Description:由全天的开关确定 时间输入 时间文字颜色的变化
     * @param flag
     */

    public void mCheckSwithcButton(boolean flag) {
        // All-day greys the time label and locks the time field; the time text itself is still
        // sent.
        if (flag) {
            sj.setTextColor(getResources().getColor(R.color.edit_text));
            txtTime.setEnabled(false);
            allday = 1;
        } else {
            sj.setTextColor(getResources().getColor(R.color.black));
            txtTime.setEnabled(true);
            allday = 0;
        }
    }

    /**
     * 进入时间编辑界面
     */
    public void getTime(View v) {
        // The picker starts at the current time in 24-hour mode; the result is written unpadded as
        // hour:minute, e.g. 9 and 5 give "9:5".
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        TimePickerDialog timePick = new TimePickerDialog(this, 0, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String time = hourOfDay + ":" + minute;
                txtTime.setText(time);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        timePick.show();
    }

    /**
     * 设置时间显示
     *
     * @param cal
     */
    protected void setTime(Calendar cal) {
        // Same unpadded hour:minute format as the time picker.
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":"
                + cal.get(Calendar.MINUTE);
        txtTime.setText(time);
    }

    /**
     * 点击日期组件后要执行的函数
     */
    protected Dialog onCreateDialog() {

        // Replaces the shared cal with the current time only to seed the picker's initial date.
        cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        return new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        cal = Calendar.getInstance(Locale.CHINA);
                        // monthOfYear is 0-based like Date's month, and the year is offset by 1900
                        // as this Date constructor expects.
                        Date pickedDate = new Date(year - 1900, monthOfYear, dayOfMonth);
                        cal.setTime(pickedDate);
                        setDay(cal);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 设置日期以及显示
     */
    public void setDay(Calendar cal) {
        // The formatted string is both shown and kept in date, which submit sends.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = sdFormat.format(cal.getTime());
        txtDate.setText(date);
    }

    /** 返回至该界面激发的事件  选择抄送人时  选择客户时   选择客户联系人时*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case handles one request code started on this screen; results that are not
        // RESULT_OK leave the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                // Reads the picked contact's display name and, through getContactPhone, its first
                // phone number.
                if (resultCode == RESULT_OK) {
                    getContentResolver();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    cursor.moveToFirst();
                    cursor.getString(cursor.getColumnIndex("_id"));
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    Edit_khlxr.setText(name);
                    String num = getContactPhone(cursor);
                    tel_text.setText(num);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The customer search screens return khdm and khmc; the code is what submit
                    // sends.
                    s_khdm = data.getStringExtra("khdm");
                    s_khmc = data.getStringExtra("khmc");
                    edit_kh.setText(s_khmc);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the comma-joined lists from the returned people; e.g. two people
                    // give "A,B" with no trailing comma, since ++i reaches the size only on the
                    // last entry. An empty list leaves both empty.
                    slList = (ArrayList<HWorkPlanZJXSModel>) data.getSerializableExtra("back_slList");
                    cbr_name.setLength(0);
                    cbr_ygbm.setLength(0);
                    int i = 0;
                    for (HWorkPlanZJXSModel cbr : slList) {
                        if (++i < slList.size()) {
                            cbr_name.append(cbr.getYgxm() + ",");
                            cbr_ygbm.append(cbr.getYgbm() + ",");
                        } else {
                            cbr_name.append(cbr.getYgxm());
                            cbr_ygbm.append(cbr.getYgbm());
                        }
                    }
                    txt_cbr.setText(cbr_name);
                }
                break;

            case 3:
                if(resultCode==RESULT_OK){
                    // choseflg still holds the mode the picker was opened with.
                    if (!choseflg) { //单选
                        String jobName = data.getStringExtra("jobName");
                        jobType = data.getStringExtra("jobType");
                        txt_khjtgz.setText(jobName);
                        // Level "2" with job "4", or level "4" with job "8", requires an extra
                        // amount; the hint set here also becomes the validation message at submit.
                        if(level2Model.getLevelType().equals("2")&&jobType.equals("4")){
                            txt_spjh.setHint("首批进货：万(必填)");
                            rlayout_spjh.setVisibility(View.VISIBLE);
                        }else if(level2Model.getLevelType().equals("4")&&jobType.equals("8")){
                            txt_spjh.setHint("合同金额：万(必填)");
                            rlayout_spjh.setVisibility(View.VISIBLE);
                        }else{
                            rlayout_spjh.setVisibility(View.GONE);
                        }
                    } else { //多选
                        StringBuilder sb = new StringBuilder();
                        StringBuilder idSb = new StringBuilder();

                        // Multiple choice: names and ids are joined in the returned order, so jobs
                        // 3 and 7 give jobType "3,7".
                        jobsSelect = (List<JobsModel>) data.getSerializableExtra("jobsSelect");
                        for (JobsModel item : jobsSelect) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(item.getJobName());

                            if (idSb.length() > 0) {
                                idSb.append(",");
                            }
                            idSb.append(item.getJobType());
                        }


                        jobType = idSb.toString();
                        txt_khjtgz.setText(sb.toString());
                    }
                    // The next time the picker opens it keeps this selection.
                    clearSelect = false;
                }
                break;
            case 4:
                 if(resultCode==RESULT_OK) {

                     // The project list returns GCName and GCType; the id goes to projectId and is
                     // sent at submit.
                     String jobName = data.getStringExtra("GCName");
                     projectId = data.getStringExtra("GCType");
                     txt_gcxm.setText(jobName);
                }
                 break;
            default:
                break;
        }

    }

    /**
     * 获取所选联系人的第一个电话号码
     */
    private String getContactPhone(Cursor cursor) {
        // Returns "" when the contact has no number or the phone query has no rows; otherwise the
        // first phone row's number.
        String phoneResult = "";
        int phoneNum = cursor
                .getInt(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

        // The picked contact's _ID is used as CONTACT_ID to query its phone rows.
        if (phoneNum > 0) {
            // 获得联系人的ID
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

            // 获得联系人的电话号码的cursor;
            Cursor phones = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + "=" + contactId, null, null);
            if (phones.moveToFirst()) {
                if (!phones.isAfterLast()) {
                    int index = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phones.getInt(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    phoneResult = "" + phones.getString(index);
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }

        return phoneResult;
    }

    /**
     * 点击确定按钮将日志发送给后台
     */

    protected void filter_button() {
        // Submit button: validation and posting both happen in loadData.
        saveData();
    }

    private void saveData() {
        // logid separates create from update: 0 for a new log, the log's id when editing.
        loadData(logid);
    }

    /** 发送后台 获取数据(客户类型，具体工种LIST，备注，项目名称)*/
    private void loadKhlxData() {

        // The parameter map stays empty; the request only names the service SGE00040.
        Map<String, Object> params = new HashMap<String, Object>();


        String reqJson = HttpTools
                .getRequestJson(params, "SGE00040", "Android");

        // The JSON built by HttpTools travels as the single form field "content"; the other
        // requests here use the same shape.
        RequestBody requestBody = new FormBody.Builder().add("content", reqJson).build();

        Request request = new Request.Builder().url("http://203.0.113.10:9106/app/api").post(requestBody).build();//创建Request 对象。

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);//得到Call 对象

        // OkHttp runs these callbacks off the UI thread, so widget work is posted with
        // runOnUiThread; failures and a succflag other than 1 are only logged, leaving the
        // spinners empty.
        call.enqueue(new okhttp3.Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                String msg = StringUtils.isEmpty(e.getMessage()) ? "" : e
                        .getMessage();
                Log.i("login failed", msg);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                try {
                    // The response holds a "header" string with succflag and a "data" string with
                    // the payload.
                    final JSONObject jsonobj = new JSONObject(response.body().string());
                    String header = jsonobj.getString("header");
                    JSONObject jsonHeader = new JSONObject(header);
                    int succFlag = jsonHeader.getInt("succflag");

                    if (succFlag == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getKhlxResult(jsonobj.getString("data"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.i("login failed", e.getMessage());

                }
            }
        });

    }

    List<String> spdata;

    private void getKhlxResult(String result) {
        // A literal "null" data string is treated the same as no data.
        if (StringUtils.isBlank(result) || result.equals("null")) {
            return;
        }

        HDayPlanReadResponse response = JSON.parseObject(result,  HDayPlanReadResponse.class);

        // getList must not return null here, since isEmpty is called on it directly.
        Readlist = response.getList();
        if (Readlist.isEmpty()) {
            Log.i("HDayPlanAddActivity", "Readlist is empty");
            return;
        }

        List<String> data_list = new ArrayList<String>();

        for (DayPlanReadModel dp : Readlist) {
            // Disabled types are left out; the type callback turns position p into type p+4, so
            // the listed names line up with types 4, 5, 6, 7 in order.
            if(!dp.getDisabled()) {
                data_list.add(dp.getTypeName());
            }

        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data_list);//自定义下拉列表
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置布局
        dayplan_lxSp.setAdapter(adapter);
        dayplan_lxSp.setEnabled(editable);


        // Seeds the level spinner with the levels of type "4", the type shown at position 0.
        level2_list = new ArrayList<>();
        for (DayPlanReadModel dp : Readlist) {
            if (dp.getType().equals("4")) {
                for (Level2Model l2 : dp.getLevel2()) {
                    level2_list.add(l2.getLevelName());
                }
            }
        }
        ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, level2_list);//自定义下拉列表
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置布局
        dayplan_khGzSp.setAdapter(levelAdapter);
        dayplan_khGzSp.setEnabled(editable);

        // initInfo(item) runs here rather than in afterViews because it resolves job names against
        // Readlist.
        if (!createNew){
            initInfo(model);
        }
    }

    //获取GClist
    private void loadGCListData()
    {
        // The progress dialog is dismissed on failure, after the response in finally, and again in
        // getGCResult.
        showProgressDialog();
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("userid",ygbm);

        String reqJson = HttpTools
                .getRequestJson(params, "SGE00041", "Android");
        RequestBody requestBody = new FormBody.Builder().add("content", reqJson).build();
        Request request = new Request.Builder().url("http://203.0.113.10:9106/app/api").post(requestBody).build();//创建Request 对象。

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);//得到Call 对象
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                String msg = StringUtils.isEmpty(e.getMessage()) ? "" : e
                        .getMessage();
                Log.i("login failed", msg);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                try {
                    final JSONObject jsonobj = new JSONObject(response.body().string());
                    String header = jsonobj.getString("header");
                    JSONObject jsonHeader = new JSONObject(header);
                    int succFlag = jsonHeader.getInt("succflag");

                    if (succFlag == 1) {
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
                    dismissProgressDialog();
                }
            }
        });

    }

    private void getGCResult(String result)
    {
        // Stores the project list; an empty list is only logged and still counts as loaded, so no
        // reload follows.
        dismissProgressDialog();
        if (StringUtils.isBlank(result) || result.equals("null")) {
            return;
        }
        HDayPlanGCListResponse response = JSON.parseObject(result, HDayPlanGCListResponse.class);

        GClist = response.getList();
        if (GClist.isEmpty()) {
            Log.i("HDayPlanAcdActivity", "GClist is empty");
            return;
        }
    }

    /**
     * Validates in order (customer for types 4 and 5, job items, amount when its row is visible,
     * project when its row is visible), stopping at the first gap with a toast, then posts the
     * whole form as SGE00025.
     */
    private void loadData(final int logId) {
        // 类型为4或5时必须选择客户
        if (type == 4 || type == 5) {
            if (StringUtils.isEmpty(s_khdm)) {
                Toast.makeText(HDayPlanAddActivity.this, "客户不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (StringUtils.isEmpty(txt_khjtgz.getText().toString())) {
            Toast.makeText(HDayPlanAddActivity.this, "客户具体工作项不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if(rlayout_spjh.getVisibility()==View.VISIBLE){
            if(StringUtils.isEmpty(txt_spjh.getText().toString())){
                Toast.makeText(HDayPlanAddActivity.this,txt_spjh.getHint().toString()+"不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 工程项目
        if(rlayout_gcxm.getVisibility()==View.VISIBLE){
            if(StringUtils.isEmpty(txt_gcxm.getText().toString())){
                Toast.makeText(HDayPlanAddActivity.this,"工程项目不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        showProgressDialog();

        // An empty title is replaced by the type name before being read, so the default also
        // appears in the box.
        if (StringUtils.isEmpty(title.getText().toString())) {
            title.setText(gzx);
        }

        cal = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        String titleText = title.getText().toString();
        String contentText = infor.getText().toString();
        jobRemark = txt_spjh.getText().toString();

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("logid", logId);
        params.put("userid", ygbm);
        params.put("title", titleText);
        params.put("content", contentText);
        params.put("logdate", date);
        params.put("logtime", txtTime.getText().toString());
        params.put("allday", allday);
        params.put("type", type);
        // level2Model must already be set by the level callback, since it is dereferenced here.
        params.put("levelType", level2Model.getLevelType());
        params.put("jobType", jobType);
        params.put("jobRemark", jobRemark);
        params.put("projectId", projectId);

        params.put("label", label);
        params.put("khdm", s_khdm);
        params.put("khdz", "");
        params.put("kh_lb", khlb);
        // An empty cc code list is sent as a single space.
        params.put("operatorid", cbr_ygbm.toString().length() <= 0 ? " " : cbr_ygbm.toString());
        params.put("operatorname", cbr_name.toString());
        params.put("kh_lxr", Edit_khlxr.getText().toString());
        params.put("kh_lxdh", tel_text.getText().toString());

        String reqJson = HttpTools
                .getRequestJson(params, "SGE00025", "Android");
        Log.i("ReqJson", reqJson);

        RequestBody requestBody = new FormBody.Builder().add("content", reqJson).build();

        Request request = new Request.Builder().url("http://203.0.113.10:9106/app/api").post(requestBody).build();//创建Request 对象。

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);//得到Call 对象

        // Only succflag 1 closes the screen; any other outcome dismisses the dialog and leaves the
        // form as it was, with no message.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                String msg = StringUtils.isEmpty(e.getMessage()) ? "" : e
                        .getMessage();
                Log.i("login failed", msg);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                try {
                    String resp = response.body().string();
                    String header = new JSONObject(resp).getString("header");
                    JSONObject jsonHeader = new JSONObject(header);
                    int succFlag = jsonHeader.getInt("succflag");
                    dismissProgressDialog();
                    if (succFlag == 1) {

                        // finish is called from the OkHttp callback thread, not from
                        // runOnUiThread.
                        finish();
                    }
                } catch (JSONException e) {
                    Log.i("login failed", e.getMessage());

                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }
}
