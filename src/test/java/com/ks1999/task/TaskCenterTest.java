/*
 * Tests the task center screen: today's tab with its watch records and progress ring, receiving a
 * task that costs midou, the detail dialog across a recreate, a refused receive on the spare
 * account, and the rule page. openTab taps a tab by its title in the title bar, and midou reads a
 * user's balance from the server data. Most tests sign in through TaskTestSupport.start and poll
 * the shown texts of the laid-out screen until a reply has been bound.
 */
package com.ks1999.task;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.main.R;
import com.ks1999.main.activity.TaskCenterActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static com.ks1999.AppTestSupport.waitFor;
import static com.ks1999.task.TaskTestSupport.inRowOf;
import static com.ks1999.task.TaskTestSupport.texts;
import static com.ks1999.task.TaskTestSupport.viewWithText;
import static com.ks1999.task.TaskTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    private static void openTab(TaskCenterActivity center, String title) {
        // Only the title bar is searched, so a list row showing the same text is not tapped
        // instead.
        viewWithText(center.findViewById(R.id.title_bar), title).performClick();
    }

    private static double midou(String uid) {
        return TaskTestSupport.data().getJSONObject("balances").getJSONObject(uid).getDoubleValue("midou");
    }

    @Test
    public void todayTabShowsTodaysRecordsAndProgressRing() {
        // All fields are put as strings, in the shape the other records of watch_records take.
        JSONObject record = new JSONObject();
        record.put("id", "99");
        record.put("uid", "10001");
        record.put("minutes", "27");
        record.put("finish_status", "0");
        record.put("has_reward", "0");
        // create_time is the current local time, so the record counts as today's when the screen
        // loads.
        record.put("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        TaskTestSupport.data().getJSONArray("watch_records").add(record);
        TaskCenterActivity center = TaskTestSupport.start(TaskCenterActivity.class, AppTestSupport.PHONE);
        openTab(center, "今日任务");
        waitForText(center, "观看27分钟");
        TextView progress = center.findViewById(R.id.tv_progress);
        waitFor(() -> progress.getText().length() > 0);
        // 27 of the daily 60 minutes
        assertEquals("45.0%", progress.getText().toString());
        // mProgress is read by reflection: 27 / 60 = 0.45 gives 45 on the ring, while the label
        // keeps one decimal as 45.0%.
        assertEquals(45, (int) TaskTestSupport.field(center.findViewById(R.id.progress_view), "mProgress"));
        assertEquals(View.VISIBLE, center.findViewById(R.id.rl_ProgressView).getVisibility());
        // the old record of another day is not today's
        assertFalse(texts(center.getWindow().getDecorView()).contains("观看30分钟"));
        openTab(center, "领取任务");
        // The ring shows on today's tab and is hidden once the receive tab is chosen.
        assertEquals(View.GONE, center.findViewById(R.id.rl_ProgressView).getVisibility());
    }

    @Test
    public void receivingATaskTakesItsMidouAndListsItAsMine() {
        TaskCenterActivity center = TaskTestSupport.start(TaskCenterActivity.class, AppTestSupport.PHONE);
        waitForText(center, "初级任务");
        openTab(center, "领取任务");
        waitForText(center, "高级任务");
        // a row opens the task's details
        TaskTestSupport.row(viewWithText(TaskTestSupport.layout(center), "高级任务")).performClick();
        waitFor(() -> center.getSupportFragmentManager().findFragmentByTag("TaskDetailDialogFragment") != null);
        Dialog detail = ((DialogFragment) center.getSupportFragmentManager().findFragmentByTag("TaskDetailDialogFragment")).getDialog();
        assertEquals("1300颗", ((TextView) detail.findViewById(R.id.tv_reward)).getText().toString());
        // The balance and the my_tasks size are taken before the receive, so the asserts check the
        // change and not fixed totals.
        double before = midou("10001");
        int mine = TaskTestSupport.data().getJSONArray("my_tasks").size();
        // The tap opens a confirmation dialog, and confirming it sends the receive; the cost of
        // 100 shows in the assert below.
        inRowOf(center, "初级任务", R.id.btn_receive).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 100, midou("10001"), 0.001);
        assertEquals(mine + 1, TaskTestSupport.data().getJSONArray("my_tasks").size());
        // the mine tab of a new visit lists it; the history tab the task that has ended
        TaskCenterActivity again = Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup().get();
        // A count of two, not one, shows the received task is listed as the user's own as well as
        // where it was offered.
        waitFor(() -> count(texts(again.getWindow().getDecorView()), "初级任务") == 2);
        openTab(again, "历史任务");
        waitForText(again, "新手任务");
    }

    @Test
    public void taskDetailsStayOpenWhenTheScreenIsRecreated() {
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
        // The controller is kept so the same activity can be recreated.
        ActivityController<TaskCenterActivity> controller = Robolectric.buildActivity(TaskCenterActivity.class, new Intent()).setup();
        openTab(controller.get(), "领取任务");
        waitForText(controller.get(), "高级任务");
        TaskTestSupport.row(viewWithText(TaskTestSupport.layout(controller.get()), "高级任务")).performClick();
        // recreate destroys and rebuilds the activity; the fragment manager restores the dialog
        // under its tag with its reward label filled again.
        controller.recreate();
        DialogFragment detail = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("TaskDetailDialogFragment");
        assertEquals("1300颗", ((TextView) detail.getDialog().findViewById(R.id.tv_reward)).getText().toString());
    }

    /**
     * Counts exact matches only; a text that merely contains text is not counted.
     */
    private static int count(java.util.List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            n += t.equals(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void receivingWithoutEnoughMidouChangesNothing() {
        // The spare account 10008 has 0 midou, as the last assert checks, so the receive must be
        // refused.
        TaskCenterActivity center = TaskTestSupport.start(TaskCenterActivity.class, TaskTestSupport.SPARE_PHONE);
        openTab(center, "领取任务");
        waitForText(center, "新手任务");
        JSONArray mine = TaskTestSupport.data().getJSONArray("my_tasks");
        int size = mine.size();
        inRowOf(center, "新手任务", R.id.btn_receive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "米逗不足".equals(ShadowToast.getTextOfLatestToast()));
        // mine is the live array of the server data, so an unchanged size means no task was added.
        assertEquals(size, mine.size());
        assertEquals(0, midou("10008"), 0.001);
    }

    @Test
    public void ruleButtonOpensTheRulePage() {
        TaskCenterActivity center = TaskTestSupport.start(TaskCenterActivity.class, AppTestSupport.PHONE);
        center.findViewById(R.id.btn_rule).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The intent the rule button started is replayed into a WebViewActivity so the address it
        // loads can be checked.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The rule address gets the uid of the signed-in user and a token.
        assertTrue(web.getUrl(), web.getUrl().startsWith(HtmlConfig.MIDOU_RULE + "?uid=10001&token="));
    }
}
