package com.erp.hongyar.activity;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("他人交办", other.home_news_title.getText().toString());
        tapRow(other.list_other, "协助整理华东区报价单");
        HWorkPlanNewActivity plan = (HWorkPlanNewActivity) AppHost.startNext(1000);
        assertEquals("核对各系列产品价格", plan.workplan_dcmb.getText().toString());
        plan.workplan_new_save.performClick();
        until(plan::isFinishing);

        JSONObject saved = newest();
        assertEquals("协助整理华东区报价单", saved.getString("mbz"));
        assertEquals("3", saved.getString("zjhxh"));
        assertEquals("9", saved.getString("zbxh"));
        assertEquals("0", saved.getString("state"));
    }

    @Test
    public void leaderOpensAMonthPlanWaitingForReview() {
        HWorkPlanActivity plans = openPlans("10002");
        plans.filter_button.performClick();
        tapRow((ListView) plans.findViewById(R.id.workplan_sliding_list), "刘洋");
        plans.btn_month.performClick();
        until(() -> shows(plans, "温州市场拓展"));
        plans.zp_txt.performClick();
        HWorkPlanOtherActivity review = (HWorkPlanOtherActivity) AppHost.startNext(1000);
        tapRow(review.list_other, "温州市场拓展");
        assertEquals(1, server.lastRequest("SGE00005").getIntValue("state"));
        HWorkPlanMonthNewActivity plan = (HWorkPlanMonthNewActivity) AppHost.startNext(1000);
        assertEquals("温州市场拓展", plan.workplan_gzrw.getText().toString());
        assertEquals("已提交", plan.workplan_state.getText().toString());
        assertFalse(plan.workplan_new_save.isClickable());
    }
}
