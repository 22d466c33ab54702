/*
 * Exercises the week-plan editor: creating and submitting a new plan with helpers, an approver and
 * dates, preselecting the default leader, saving a plan of an earlier week, deleting a plan, and
 * opening a submitted plan. openRow and answer are the shared steps. openRow opens an existing row
 * of staff 10001's list. answer plays the system's part: it checks which picker the editor started
 * for a result and hands that picker's result back to the editor. Results are read from the server
 * through newest() and stored(table, key).
 */
package com.erp.hongyar.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HWorkPlanNewActivityTest extends WorkPlanHost {
    /**
     * Opens staff 10001's list, taps the row showing the given text and returns the editor that
     * the tap starts.
     */
    private HWorkPlanNewActivity openRow(String text) {
        HWorkPlanActivity plans = openPlans("10001");
        tapRow(plans.work_list, text);
        return (HWorkPlanNewActivity) AppHost.startNext(1000);
    }

    /** The picker the screen asked for answers as the system delivers it. */
    private static void answer(Activity screen, Class<?> picker, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(screen);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        // Fails at once if the click started a different screen, instead of feeding a result to
        // the wrong request.
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        shadow.receiveResult(asked, resultCode, data);
    }

    @Test
    public void newWeekPlanIsSubmittedWithItsPeopleAndDates() throws Exception {
        HWorkPlanActivity plans = openPlans("10001");
        plans.play_add.performClick();
        plans.add_newplan.performClick();
        HWorkPlanNewActivity plan = (HWorkPlanNewActivity) AppHost.startNext(1000);
        plan.workplan_lb.setSelection(1);     // 出差
        plan.workplan_kssj.setSelection(1);   // 下周计划
        // Lets the spinners' selection callbacks run before the text fields are filled.
        AppHost.pump(300);
        plan.workplan_gzrw.setText("拜访宁波经销商");
        plan.workplan_xdjh.setText("签约1家");
        plan.workplan_dcmb.setText("准备报价单");
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 10);
        plan.workplan_sj.performClick();
        pickDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        // The helper picker returns a list of Model under "back_zfList"; the second value, 10004,
        // is the code that ends up in xbr.
        ArrayList<Model> helpers = new ArrayList<Model>();
        helpers.add(new Model("刘洋", "10004"));
        plan.workplan_xbr.performClick();
        answer(plan, HExpenseChooseJSRActivity.class, Activity.RESULT_OK, new Intent().putExtra("back_zfList", helpers));
        plan.workplan_zbr.performClick();   // the 审批人 is picked in the person picker, which returns an ecologyid
        // The picker is started directly from the intent the editor queued, so the test holds the
        // picker instance and can type in it, tap it and read its result.
        HexpneseChoosePersonActivity person = (HexpneseChoosePersonActivity) AppHost.start(shadowOf(plan).peekNextStartedActivityForResult().intent);
        person.filter_edit.setText("王");
        until(() -> row(person.country_lvcountry, "王强") != null);
        row(person.country_lvcountry, "王强").findViewById(R.id.rellayout).performClick();
        // Hands back the picker's own result code and intent, so the editor handles exactly what
        // the picker produced, here the ecologyid 103 that later appears in cbr.
        answer(plan, HexpneseChoosePersonActivity.class, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
        assertEquals("王强", plan.workplan_zbr.getText().toString());
        plan.workplan_submit.performClick();
        until(plan::isFinishing);

        JSONObject saved = newest();
        assertEquals("拜访宁波经销商", saved.getString("mbz"));
        assertEquals("2", saved.getString("jhlb"));
        assertEquals("10004", saved.getString("xbr"));
        assertEquals("103", saved.getString("cbr"));
        assertEquals("10002", saved.getString("dfld"));
        assertEquals("1", saved.getString("state"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(due.getTime()), saved.getString("yjwc"));
        Calendar start = Calendar.getInstance();
        start.setTime(day.parse(saved.getString("kssj")));   // next week's Monday
        assertEquals(Calendar.MONDAY, start.get(Calendar.DAY_OF_WEEK));
        // A Monday later than now shows that the start date lies in a coming week rather than the
        // current one.
        assertTrue(start.getTimeInMillis() > System.currentTimeMillis());

        // the author's list of that week holds the plan, with its 审批人's name
        HWorkPlanActivity mine = openPlans("10001");
        // Picking the plan's Monday in the list's date picker switches the list to that week
        // before the row is looked up.
        mine.dateText.performClick();
        pickDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        tapRow(mine.work_list, "拜访宁波经销商");
        assertEquals("王强", ((HWorkPlanNewActivity) AppHost.startNext(1000)).workplan_zbr.getText().toString());
    }

    @Test
    public void newWeekPlanGoesToTheDefaultLeader() {
        for (Object staff : server.table("staff")) {
            if ("10008".equals(((JSONObject) staff).getString("ygbm"))) {
                ((JSONObject) staff).put("mrld", "10003");   // 周杰's default leader is his second, 王强
            }
        }
        HWorkPlanActivity plans = openPlans("10008");
        plans.play_add.performClick();
        plans.add_newplan.performClick();
        HWorkPlanNewActivity plan = (HWorkPlanNewActivity) AppHost.startNext(1000);
        AppHost.pump(300);
        // With no choice made, the leader spinner shows the staff member whose code is the
        // author's mrld.
        assertEquals("王强", plan.workplan_dfld.getSelectedItem());
        plan.workplan_gzrw.setText("季度市场调研");
        plan.workplan_new_save.performClick();
        until(plan::isFinishing);
        assertEquals("10003", newest().getString("dfld"));
    }

    @Test
    public void planOfAnEarlierWeekKeepsItsWeekWhenSaved() {
        stored("plans", 5).put("state", "0");   // 上周客户回访, not submitted yet
        String week = stored("plans", 5).getString("kssj");
        HWorkPlanActivity plans = openPlans("10001");
        // Steps the list back one week, where the seeded earlier-week row appears.
        plans.day_left.performClick();
        tapRow(plans.work_list, "上周客户回访");
        HWorkPlanNewActivity plan = (HWorkPlanNewActivity) AppHost.startNext(1000);
        AppHost.pump(300);
        assertEquals(week, plan.workplan_jhsj.getText().toString());
        plan.workplan_new_save.performClick();
        until(plan::isFinishing);
        // Saving must leave the start date as stored rather than move it to the week currently
        // shown.
        assertEquals(week, stored("plans", 5).getString("kssj"));
    }

    @Test
    public void weekPlanIsDeleted() {
        HWorkPlanNewActivity plan = openRow("完成杭州区域5家经销商拜访");
        plan.workplan_delete.performClick();
        // The row disappears from the server's table once the deletion goes through.
        until(() -> stored("plans", 1) == null);
    }

    @Test
    public void submittedPlanOpensReadOnly() {
        HWorkPlanNewActivity plan = openRow("提交本周销售周报");
        assertEquals("取消提交", plan.workplan_submit.getText().toString());
        // While the plan is submitted, the save button is disabled and the text fields refuse
        // touch focus.
        assertFalse(plan.workplan_new_save.isClickable());
        assertFalse(plan.workplan_gzrw.isFocusableInTouchMode());
    }
}
