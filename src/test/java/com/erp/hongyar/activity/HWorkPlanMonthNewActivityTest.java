/*
 * Walks the month-plan editor from the plan list screen and checks what the server's plan table
 * holds afterwards. Each test opens the list for a staff code with openPlans and clicks through to
 * the editor that AppHost.startNext returns. It then acts on the editor's fields and waits with
 * until for the editor to finish, or for the server state to change, before asserting. The three
 * cases cover a new plan saved with a picked month, a plan seeded from a year plan and submitted,
 * and a submitted plan whose withdrawal unlocks the form again.
 */
package com.erp.hongyar.activity;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HWorkPlanMonthNewActivityTest extends WorkPlanHost {
    @Test
    public void newMonthPlanIsSavedForThePickedMonthWithItsScore() {
        HWorkPlanActivity plans = openPlans("10001");
        plans.btn_month.performClick();
        plans.play_add.performClick();
        plans.add_newplan.performClick();
        HWorkPlanMonthNewActivity plan = (HWorkPlanMonthNewActivity) AppHost.startNext(1000);
        plan.workplan_gzrw.setText("新品铺货20家");
        plan.workplan_xdjh.setText("每周铺货5家");
        plan.workplan_dcmb.setText("跟进门店陈列");
        plan.workplan_fz.setText("20");
        // Moving to day 1 before adding a month stops the add from clamping: starting from the
        // 31st, the result is still the 1st of the next month, which is the date the saved start
        // is compared against.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        plan.workplan_jhsj.performClick();
        // The Calendar month is zero-based and is passed on as it is; the 20th is picked, yet the
        // assertion on kssj expects the 1st of that month to be stored.
        pickDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 20);
        plan.workplan_new_save.performClick();
        until(plan::isFinishing);

        JSONObject saved = newest();
        assertEquals(2, saved.getIntValue("xz"));
        assertEquals("新品铺货20家", saved.getString("hlzb"));
        assertEquals(20, saved.getIntValue("fz"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()), saved.getString("kssj"));
        assertEquals("10002", saved.getString("dfld"));
        // A plan that is only saved has state "0", while the submitted plans in the other tests
        // have "1".
        assertEquals("0", saved.getString("state"));
    }

    @Test
    public void monthPlanFromTheYearPlanIsSubmitted() {
        HWorkPlanActivity plans = openPlans("10001");
        plans.btn_month.performClick();
        plans.play_add.performClick();
        plans.from_other_year.performClick();
        HWorkPlanOtherActivity years = (HWorkPlanOtherActivity) AppHost.startNext(1000);
        tapRow(years.list_other, "年度销售额600万");
        HWorkPlanMonthNewActivity plan = (HWorkPlanMonthNewActivity) AppHost.startNext(1000);
        // Choosing the year row fills the score field with 100 before anything is typed.
        assertEquals("100", plan.workplan_fz.getText().toString());
        plan.workplan_submit.performClick();
        until(plan::isFinishing);

        JSONObject saved = newest();
        assertEquals("年度销售额600万", saved.getString("hlzb"));
        assertEquals("9", saved.getString("njhxh"));
        assertEquals("1", saved.getString("state"));
    }

    @Test
    public void withdrawnMonthPlanIsEditableAgain() {
        HWorkPlanActivity plans = openPlans("10004");
        plans.btn_month.performClick();
        tapRow(plans.work_list, "温州市场拓展");
        HWorkPlanMonthNewActivity plan = (HWorkPlanMonthNewActivity) AppHost.startNext(1000);
        assertEquals("取消提交", plan.workplan_submit.getText().toString());
        assertFalse(plan.workplan_gzrw.isFocusableInTouchMode());
        plan.workplan_submit.performClick();
        // Waits on the server row first and then on the save button, since the form may unlock
        // only after the server row has changed.
        until(() -> "0".equals(state("plans", 8)));
        until(plan.workplan_new_save::isClickable);
        assertEquals("提交", plan.workplan_submit.getText().toString());
        assertTrue(plan.workplan_gzrw.isFocusableInTouchMode());
    }
}
