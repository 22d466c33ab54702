/*
 * Covers the screen that lists source plans (tasks passed on by others, month plans, and plans
 * waiting for review) and the editor that a tapped row opens. A plan built from a source carries
 * the source's keys into the saved row. The month source list reloads for the month that is picked
 * and confirmed. A leader who filters to a subordinate reaches the review list and opens a plan
 * there read-only. Rows are seeded or changed in the server tables before the screens open.
 */
package com.erp.hongyar.activity;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HWorkPlanOtherActivityTest extends WorkPlanHost {
    @Test
    public void weekPlanFromAnAssignedTaskKeepsItsSource() {
        stored("plans", 3).put("zbxh", "9");   // 李娜 passed it on from the year plan
        HWorkPlanActivity plans = openPlans("10001");
        plans.play_add.performClick();
        plans.from_other.performClick();
        HWorkPlanOtherActivity other = (HWorkPlanOtherActivity) AppHost.startNext(1000);
        // The title tells which source list opened.
        assertEquals("他人交办", other.home_news_title.getText().toString());
        tapRow(other.list_other, "协助整理华东区报价单");
        HWorkPlanNewActivity plan = (HWorkPlanNewActivity) AppHost.startNext(1000);
        // The editor is filled in from the picked source row.
        assertEquals("核对各系列产品价格", plan.workplan_dcmb.getText().toString());
        plan.workplan_new_save.performClick();
        until(plan::isFinishing);

        JSONObject saved = newest();
        assertEquals("协助整理华东区报价单", saved.getString("mbz"));
        // zjhxh holds the key of the source row, 3, and zbxh keeps the value put on that row
        // above.
        assertEquals("3", saved.getString("zjhxh"));
        assertEquals("9", saved.getString("zbxh"));
        assertEquals("0", saved.getString("state"));
    }

    @Test
    public void level3MonthSourcesFollowThePickedMonth() {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        // Copies row 102 through a JSON round trip, so the changes below build a new row and leave
        // the seeded one untouched.
        JSONObject plan = JSON.parseObject(stored("plans3", 102).toJSONString());
        plan.put("xh", 103);
        plan.put("kssj", new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()));
        plan.put("hlzb", "下月回款率达到98%");
        server.table("plans3").add(plan);
        HWorkPlanActivity plans = openPlans("10002");
        plans.btn_month.performClick();
        plans.add_plan.performClick();
        plans.from_other_month.performClick();
        HWorkPlanOtherActivity other = (HWorkPlanOtherActivity) AppHost.startNext(1000);
        // Before a month is picked, the list shows the current month's sources.
        until(() -> shows(other, "部门月销售额200万"));
        other.workplan_month_date.performClick();
        pickDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1);
        // Confirming the picked month reloads the list, so the new month's row must be shown and
        // the current month's row must be gone.
        other.btn_month_ok.performClick();
        until(() -> shows(other, "下月回款率达到98%"));
        assertFalse(shows(other, "部门月销售额200万"));
    }

    @Test
    public void leaderOpensAMonthPlanWaitingForReview() {
        HWorkPlanActivity plans = openPlans("10002");
        plans.filter_button.performClick();
        // Opening the filter drawer and tapping a subordinate switches the screen to that person's
        // plans.
        tapRow((ListView) plans.findViewById(R.id.workplan_sliding_list), "刘洋");
        plans.btn_month.performClick();
        until(() -> shows(plans, "温州市场拓展"));
        plans.zp_txt.performClick();
        HWorkPlanOtherActivity review = (HWorkPlanOtherActivity) AppHost.startNext(1000);
        tapRow(review.list_other, "温州市场拓展");
        // The review list queries the server with state 1, the value a submitted plan carries.
        assertEquals(1, server.lastRequest("SGE00005").getIntValue("state"));
        HWorkPlanMonthNewActivity plan = (HWorkPlanMonthNewActivity) AppHost.startNext(1000);
        assertEquals("温州市场拓展", plan.workplan_gzrw.getText().toString());
        assertEquals("已提交", plan.workplan_state.getText().toString());
        assertFalse(plan.workplan_new_save.isClickable());
    }
}
