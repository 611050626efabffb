/*
 * Checks the activity screens and the midou balance screen against the test server's data, with
 * every figure compared through TaskTestSupport.num formatting. Each test starts a screen signed
 * in as a given account, waits for text from the server, then asserts figures, toasts and started
 * intents. emptyActivityRepliesLeaveTheFiguresBlank swaps four server replies through
 * ServiceReplies.answer and restores them in a finally block, so later tests see the normal
 * replies.
 */
package com.ks1999.task;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.main.R;
import com.ks1999.main.activity.ActiveActivity;
import com.ks1999.main.activity.ActiveInsActivity;
import com.ks1999.main.activity.MidouActivity;
import com.ks1999.server.ServiceReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ks1999.AppTestSupport.waitFor;
import static com.ks1999.task.TaskTestSupport.num;
import static com.ks1999.task.TaskTestSupport.texts;
import static com.ks1999.task.TaskTestSupport.viewWithText;
import static com.ks1999.task.TaskTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActiveAndMidouTest {

    /**
     * A user's activity is the sum of base and plus in the server data; fastjson's getDoubleValue
     * gives 0 for an absent key.
     */
    private static double activity(String uid) {
        JSONObject a = TaskTestSupport.data().getJSONObject("activity").getJSONObject(uid);
        return a.getDoubleValue("base") + a.getDoubleValue("plus");
    }

    @Test
    public void activityPageShowsOwnAndTeamActivityAndOpensTheFamilyHead() {
        ActiveActivity active = TaskTestSupport.start(ActiveActivity.class, AppTestSupport.PHONE);
        TextView self = active.findViewById(R.id.tv_active);
        // Figures load from the server, so the test waits until the own-activity text is
        // non-empty.
        waitFor(() -> self.getText().length() > 0);
        assertEquals(num(activity("10001")), self.getText().toString());
        // 10003 is the one direct referral of 10001
        assertEquals(num(activity("10001") + activity("10003")), ((TextView) active.findViewById(R.id.tv_active_team)).getText().toString());
        // tv_direct_count shows the number of direct referrals, which is one for this account.
        assertEquals("1", ((TextView) active.findViewById(R.id.tv_direct_count)).getText().toString());
        waitForText(active, "推广加成");
        // The family head link opens WebViewActivity on the head's user home, which is 10002 for
        // this account.
        active.findViewById(R.id.ll_parent).performClick();
        Intent head = shadowOf(active).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), head.getComponent().getClassName());
        assertTrue(head.getStringExtra("url").endsWith("/h5/user_home?touid=10002"));
        // The team tip opens a dialog, and its text must include the team index description from
        // mile_settings.
        active.findViewById(R.id.img_team_tip).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        waitFor(() -> texts(tip.getWindow().getDecorView()).contains("峰峦能量点数"));
        assertTrue(texts(tip.getWindow().getDecorView()).contains(
                TaskTestSupport.data().getJSONObject("mile_settings").getString("team_activity_index_desc")));
        // The level button starts an activity whose url extra is HtmlConfig.ACTIVE_TIP.
        active.findViewById(R.id.btn_level).performClick();
        assertEquals(HtmlConfig.ACTIVE_TIP, shadowOf(active).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void noFamilyHeadOnlySaysSo() {
        // The spare account has zero activity and no family head.
        ActiveActivity active = TaskTestSupport.start(ActiveActivity.class, TaskTestSupport.SPARE_PHONE);
        TextView self = active.findViewById(R.id.tv_active);
        waitFor(() -> self.getText().length() > 0);
        assertEquals("0", self.getText().toString());
        // With no head, the click only shows a toast and starts no activity.
        active.findViewById(R.id.ll_parent).performClick();
        assertEquals("没有家族长", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(active).getNextStartedActivity());
    }

    @Test
    public void activityLevelsShowTheLevelThatTheActivityReaches() {
        ActiveInsActivity levels = TaskTestSupport.start(ActiveInsActivity.class, AppTestSupport.PHONE);
        TextView level = levels.findViewById(R.id.tv_level);
        waitFor(() -> level.getText().length() > 0);
        // 10001's activity is between the second level's 10 and the third's 100
        assertEquals("二级峰峦", level.getText().toString());
        assertEquals(num(activity("10001")), ((TextView) levels.findViewById(R.id.tv_count)).getText().toString());
        // After layout, the level list must also name a level beyond the one reached.
        TaskTestSupport.layout(levels);
        waitForText(levels, "四级峰峦");
    }

    @Test
    public void emptyActivityRepliesLeaveTheFiguresBlank() {
        // Each answer call replaces one server method's reply with the given code and message, and
        // returns a Runnable that puts the previous reply back.
        Runnable restoreTotals = ServiceReplies.answer(AppTestSupport.server(), "Active.getMyActive", 1001, "请先登录");
        Runnable restoreLevels = ServiceReplies.answer(AppTestSupport.server(), "Active.getMyActiveLevel", 0, "");
        Runnable restoreIndex = ServiceReplies.answer(AppTestSupport.server(), "Active.getMyActiveIndex", 0, "");
        Runnable restoreBalance = ServiceReplies.answer(AppTestSupport.server(), "Mi.GetMy", 1001, "请先登录");
        try {
            MidouActivity midou = TaskTestSupport.start(MidouActivity.class, AppTestSupport.PHONE);
            waitFor(() -> TaskTestSupport.answered("Mi.GetMy"));
            // Clicking the activity tab title makes the screen request Active.getMyActive, and its
            // label still appears with the error reply.
            viewWithText(midou.findViewById(R.id.title_bar), "活跃度").performClick();
            waitForText(midou, "推广加成");
            waitFor(() -> TaskTestSupport.answered("Active.getMyActive"));
            // Built with an empty Intent; with an empty level reply, tv_level stays blank.
            ActiveInsActivity levels = Robolectric.buildActivity(ActiveInsActivity.class, new Intent()).setup().get();
            waitFor(() -> TaskTestSupport.answered("Active.getMyActiveLevel"));
            assertEquals("", ((TextView) levels.findViewById(R.id.tv_level)).getText().toString());
            // Starting the activity screen triggers Active.getMyActiveIndex, and the test only
            // waits for that request to be answered.
            Robolectric.buildActivity(ActiveActivity.class, new Intent()).setup();
            waitFor(() -> TaskTestSupport.answered("Active.getMyActiveIndex"));
        } finally {
            // Restored in the finally block so that a failed assertion cannot leave the altered
            // replies in place for other tests.
            restoreTotals.run();
            restoreLevels.run();
            restoreIndex.run();
            restoreBalance.run();
        }
    }

    @Test
    public void midouTabShowsBalanceAndRecordsAndActivityTabItsLog() {
        MidouActivity midou = TaskTestSupport.start(MidouActivity.class, AppTestSupport.PHONE);
        // The balance and frozen amounts for 10001 come from the server's balances data.
        JSONObject balance = TaskTestSupport.data().getJSONObject("balances").getJSONObject("10001");
        waitForText(midou, "任务结算");
        waitForText(midou, num(balance.getDoubleValue("midou")));
        waitForText(midou, num(balance.getDoubleValue("freezing")));
        viewWithText(midou.findViewById(R.id.title_bar), "活跃度").performClick();
        JSONObject a = TaskTestSupport.data().getJSONObject("activity").getJSONObject("10001");
        // The activity tab shows base and plus joined by a plus sign, each formatted by num.
        waitForText(midou, num(a.getDoubleValue("base")) + "+" + num(a.getDoubleValue("plus")));
        waitForText(midou, "推广加成");
        // On this screen btn_level opens ActiveInsActivity.
        midou.findViewById(R.id.btn_level).performClick();
        assertEquals(ActiveInsActivity.class.getName(), shadowOf(midou).getNextStartedActivity().getComponent().getClassName());
    }
}
