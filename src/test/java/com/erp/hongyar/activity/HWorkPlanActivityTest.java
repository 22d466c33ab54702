/*
 * Robolectric tests of the work-plan list screen. They use helpers from `WorkPlanHost`, including
 * the `server` and its plan tables, and plan rows are read back by their xh number through
 * `stored` and `state`. The tests cover moving by week and by month and picking a date, a leader
 * viewing a subordinate's plans read-only, submitting and finalising selected plans, the level-3
 * goal plans' submit, withdraw, return and approve steps, keeping checks and select-all working on
 * lists longer than the screen, the rule that checked monthly scores must total 100, and the
 * first-use tip dialog. State strings seen here are "0" for not submitted, "1" for submitted, "2"
 * for approved level-3 plans and "3" for finalised week plans.
 */
package com.erp.hongyar.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HWorkPlanActivityTest extends WorkPlanHost {
    @Test
    public void weekPlansShowAWeekAtATime() {
        HWorkPlanActivity plans = openPlans("10001");
        until(() -> shows(plans, "完成杭州区域5家经销商拜访"));
        assertFalse(shows(plans, "温州展会筹备"));   // 刘洋's plan
        plans.day_left.performClick();
        until(() -> shows(plans, "上周客户回访"));
        assertFalse(shows(plans, "完成杭州区域5家经销商拜访"));
    }

    @Test
    public void monthPlansShowScoresAndFollowThePickedMonth() {
        HWorkPlanActivity plans = openPlans("10001");
        plans.btn_month.performClick();
        until(() -> shows(plans, "月销售额达到50万"));
        assertTrue(shows(plans, "60分"));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        plans.dateText.performClick();
        // `Calendar` months are 0-based, so the value taken from `last` passes straight through.
        // Picking the 15th of last month must send kssj as that month's 1st, for example the 15th
        // giving the 1st.
        pickDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), 15);
        until(() -> !shows(plans, "月销售额达到50万"));
        last.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()), server.lastRequest("SGE00005").getString("kssj"));
    }

    @Test
    public void aPickedSundayShowsTheWeekItEnds() throws Exception {
        HWorkPlanActivity plans = openPlans("10001");
        plans.day_left.performClick();
        until(() -> shows(plans, "上周客户回访"));
        String monday = stored("plans", 1).getString("kssj");
        Calendar sunday = Calendar.getInstance();
        sunday.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(monday));
        sunday.add(Calendar.DAY_OF_MONTH, 6);
        plans.dateText.performClick();
        pickDate(sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH), sunday.get(Calendar.DAY_OF_MONTH));
        until(() -> shows(plans, "完成杭州区域5家经销商拜访"));
        assertEquals(monday, server.lastRequest("SGE00005").getString("kssj"));
    }

    @Test
    public void level3MonthPlansShowGoalsWithTheirActions() {
        HWorkPlanActivity plans = openPlans("10002");
        plans.btn_month.performClick();
        until(() -> shows(plans, "部门月销售额200万"));
        assertTrue(shows(plans, "1.杭州区域完成120万"));   // its first action
        assertEquals(View.VISIBLE, plans.layout_madd_3.getVisibility());
    }

    @Test
    public void leaderOpensASubordinatesPlansReadOnly() {
        HWorkPlanActivity plans = openPlans("10002");
        plans.filter_button.performClick();
        tapRow((ListView) plans.findViewById(R.id.workplan_sliding_list), "张伟");
        until(() -> shows(plans, "完成杭州区域5家经销商拜访"));
        assertEquals("张伟的工作计划", plans.filter_title.getText().toString());
        assertEquals(View.GONE, plans.layout_add.getVisibility());
        tapRow(plans.work_list, "完成杭州区域5家经销商拜访");
        HWorkPlanNewActivity plan = (HWorkPlanNewActivity) AppHost.startNext(1000);
        assertEquals("完成杭州区域5家经销商拜访", plan.workplan_gzrw.getText().toString());
        assertEquals(View.GONE, plan.bottom_btn_layout.getVisibility());
    }

    @Test
    public void ownRowInWeekModeShowsMyWeekPlansAgain() {
        HWorkPlanActivity plans = openPlans("10002");
        plans.filter_button.performClick();
        tapRow((ListView) plans.findViewById(R.id.workplan_sliding_list), "张伟");
        until(() -> shows(plans, "完成杭州区域5家经销商拜访"));
        plans.filter_button.performClick();
        plans.findViewById(R.id.sliding_top).performClick();
        until(() -> !shows(plans, "完成杭州区域5家经销商拜访"));
        JSONObject asked = server.lastRequest("SGE00005");
        assertEquals("10002", asked.getString("cbr"));
        assertEquals(1, asked.getIntValue("xz"));
        assertSame(plans.hWorkPlanWeekAdapter, plans.work_list.getAdapter());
    }

    @Test
    public void batchSubmitThenFinalOfWeekPlans() {
        HWorkPlanActivity plans = openPlans("10001");
        tapRow(plans.work_list, "完成杭州区域5家经销商拜访", true);
        checkRow(plans.work_list, "完成杭州区域5家经销商拜访");
        assertEquals("提交", plans.txt_tj.getText().toString());
        plans.txt_tj.performClick();
        until(() -> "1".equals(state("plans", 1)));
        // Waiting for the long-click bar to hide makes sure select mode has ended before the plan
        // is long-tapped again.
        until(() -> shows(plans, "已提交") && plans.bottom_longclick.getVisibility() == View.GONE);
        tapRow(plans.work_list, "完成杭州区域5家经销商拜访", true);
        checkRow(plans.work_list, "完成杭州区域5家经销商拜访");
        plans.txt_zt.performClick();
        until(() -> "3".equals(state("plans", 1)));
    }

    @Test
    public void weekSelectModeAfterMonthSelectModeOffersChangeAndFinal() {
        HWorkPlanActivity plans = openPlans("10001");
        plans.btn_month.performClick();
        tapRow(plans.work_list, "月销售额达到50万", true);
        plans.btn_week.performClick();
        tapRow(plans.work_list, "完成杭州区域5家经销商拜访", true);
        assertEquals(View.VISIBLE, plans.txt_bj.getVisibility());
        assertEquals(View.VISIBLE, plans.txt_zt.getVisibility());
    }

    /** Adds n unsubmitted plans of 孙丽 (10007) for the week or month (xz 1 or 2) that starts on kssj, fz points each. */
    private void addPlans(int xz, String kssj, int n, int fz) {
        for (int i = 1; i <= n; i++) {
            JSONObject p = new JSONObject();
            p.put("xh", 200 + i);
            p.put("xz", xz);
            p.put("kssj", kssj);
            p.put("state", "0");
            p.put("cbr", "10007");
            p.put("fbr", "10007");
            p.put("dfld", "10003");
            p.put("jhlb", "1");
            p.put("fz", fz);
            p.put("mbz", "第" + i + "项工作");
            p.put("hlzb", "第" + i + "项工作");
            p.put("gkmb", "按期完成");
            p.put("xdfa", "按期完成");
            p.put("yjwc", kssj);
            server.table("plans").add(p);
        }
    }

    /**
     * Scrolling to the end and back makes the ListView recycle and rebind the rows, so a checkbox
     * that is still checked afterwards shows that the check was kept outside the row view.
     */
    private static void scrollAwayAndBack(ListView list) {
        list.setSelection(list.getCount() - 1);
        AppHost.pump(300);
        list.setSelection(0);
        AppHost.pump(300);
    }

    private static boolean checked(ListView list, String text) {
        return ((CheckBox) row(list, text).findViewById(R.id.check)).isChecked();
    }

    @Test
    public void weekPlanCheckedStaysCheckedAndSelectAllSubmitsEveryPlanOfALongList() {
        addPlans(1, stored("plans", 1).getString("kssj"), 12, 0);
        HWorkPlanActivity plans = openPlans("10007");
        tapRow(plans.work_list, "第1项工作", true);
        checkRow(plans.work_list, "第1项工作");
        scrollAwayAndBack(plans.work_list);
        assertTrue(checked(plans.work_list, "第1项工作"));
        plans.day_right.performClick();   // 全选
        AppHost.pump(300);
        plans.txt_tj.performClick();
        until(() -> "1".equals(state("plans", 212)));
        for (int xh = 201; xh <= 212; xh++) {
            assertEquals("1", state("plans", xh));
        }
    }

    @Test
    public void monthPlanCheckedStaysCheckedAndSelectAllCountsEachScoreOnce() {
        // Ten month plans of 10 points each total 100. The submit button being clickable after
        // select-all and a rebinding scroll shows that each score counted once toward 100.
        addPlans(2, stored("plans", 6).getString("kssj"), 10, 10);
        HWorkPlanActivity plans = openPlans("10007");
        plans.btn_month.performClick();
        tapRow(plans.work_list, "第1项工作", true);
        checkRow(plans.work_list, "第1项工作");
        scrollAwayAndBack(plans.work_list);
        assertTrue(checked(plans.work_list, "第1项工作"));
        plans.day_right.performClick();   // 全选: 10 x 10分
        scrollAwayAndBack(plans.work_list);
        assertTrue(plans.txt_tj.isClickable());
        plans.txt_tj.performClick();
        until(() -> "1".equals(state("plans", 210)));
        for (int xh = 201; xh <= 210; xh++) {
            assertEquals("1", state("plans", xh));
        }
    }

    @Test
    public void level12MonthPlansSubmitOnlyWhenCheckedScoresMake100() {
        HWorkPlanActivity plans = openPlans("10001");
        plans.btn_month.performClick();
        tapRow(plans.work_list, "月销售额达到50万", true);
        checkRow(plans.work_list, "月销售额达到50万");   // 60分
        assertFalse(plans.txt_tj.isClickable());
        checkRow(plans.work_list, "新增渠道客户2家");   // 40分
        assertTrue(plans.txt_tj.isClickable());
        plans.txt_tj.performClick();
        until(() -> "1".equals(state("plans", 6)) && "1".equals(state("plans", 7)));
    }

    @Test
    public void level3OwnMonthPlansSubmitAndWithdraw() {
        HWorkPlanActivity plans = openPlans("10002");
        plans.btn_month.performClick();
        until(() -> shows(plans, "部门月销售额200万"));
        plans.support_plan.performClick();
        until(() -> "1".equals(state("plans3", 101)) && "1".equals(state("plans3", 102)));
        plans.back_plan.performClick();
        until(() -> "0".equals(state("plans3", 101)));
    }

    @Test
    public void leaderReturnsOrApprovesASubordinatesLevel3Plans() {
        for (Object p : server.table("plans3")) {
            ((JSONObject) p).put("state", "1");   // 李娜 has submitted her plans
        }
        HWorkPlanActivity plans = openPlans("10003");
        plans.btn_month.performClick();
        plans.filter_button.performClick();
        tapRow((ListView) plans.findViewById(R.id.workplan_sliding_list), "李娜");
        until(() -> shows(plans, "部门月销售额200万"));
        assertEquals(View.VISIBLE, plans.layout_sp.getVisibility());
        plans.backsp_txt.performClick();
        until(() -> "0".equals(state("plans3", 101)));
        stored("plans3", 101).put("state", "1");   // and submits again
        plans.plsp_txt.performClick();
        until(() -> "2".equals(state("plans3", 101)));
    }

    /**
     * Scans every dialog shown so far and keeps the last one carrying the tip message, so it
     * returns null if the tip never appeared.
     */
    private static AlertDialog lastTip() {
        AlertDialog tip = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "长按列表有惊喜！左右滑动列表可取消。".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                tip = (AlertDialog) d;
            }
        }
        return tip;
    }

    @Test
    public void firstUseTipShowsUntilConfirmed() {
        openPlans("10001");
        AlertDialog tip = lastTip();
        assertTrue(tip.isShowing());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.pump(100);
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HWorkPlanActivity.class));
        AppHost.pump(500);
        assertSame(tip, lastTip());
    }
}
