/*
 * Opens the FAQ screen from the home grid entry "CjwtViewController" as the saved-login user. It
 * checks that the questions of the server's "faq" table appear in table order. It then expands the
 * first group and checks that the child's two WebViews hold that row's faq_reason and
 * faq_solution.
 */
package com.erp.hongyar.activity;

import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.AppHost;
import com.erp.hongyar.R;
import com.erp.hongyar.erpserver.ErpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProblemActivityTest {
    private ErpServer server;

    @Before
    public void setUp() {
        server = ErpServer.start();
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void faqListFromServerOpensReasonAndSolution() {
        ProblemActivity problem = (ProblemActivity) NewsTestHost.open(NewsTestHost.home(), "CjwtViewController");
        List<String> questions = new ArrayList<String>();
        for (Object q : server.table("faq")) {
            questions.add(((JSONObject) q).getString("faq_question"));
        }
        List<String> shown = AppHost.texts(problem);
        // Other screen texts come before the list, so only the last questions.size() texts are
        // compared.
        assertEquals(questions, shown.subList(shown.size() - questions.size(), shown.size()));

        ExpandableListView list = problem.problem_listview;
        // Clicking group 0 expands it; after pumping, its child row is the view directly below it,
        // at child index 1.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        AppHost.pump(500);
        // The first group shows the table's first row, since the list keeps table order as
        // asserted above.
        JSONObject first = (JSONObject) server.table("faq").get(0);
        WebView reason = list.getChildAt(1).findViewById(R.id.listchild_reason);
        WebView solution = list.getChildAt(1).findViewById(R.id.listchild_solution);
        assertEquals(first.getString("faq_reason"), shadowOf(reason).getLastLoadDataWithBaseURL().data);
        assertEquals(first.getString("faq_solution"), shadowOf(solution).getLastLoadDataWithBaseURL().data);
    }
}
