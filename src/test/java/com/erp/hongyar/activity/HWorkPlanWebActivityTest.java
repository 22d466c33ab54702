/*
 * Checks that staff 10002, on adding a month plan, gets a web page titled "新计划" whose address
 * carries the user's staff code and name as the ygbm and ygxm parameters.
 */
package com.erp.hongyar.activity;

import com.erp.hongyar.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HWorkPlanWebActivityTest extends WorkPlanHost {
    @Test
    public void level3NewPlanOpensItsWebPage() {
        HWorkPlanActivity plans = openPlans("10002");
        plans.btn_month.performClick();
        plans.add_plan.performClick();
        plans.add_newplan.performClick();
        HWorkPlanWebActivity page = (HWorkPlanWebActivity) AppHost.startNext(1000);
        assertEquals("新计划", page.home_news_title.getText().toString());
        assertEquals("http://erp-dev.example/hyamd/message/list.html?ygbm=10002&ygxm=李娜",
                shadowOf(page.webView).getLastLoadedUrl());
    }
}
