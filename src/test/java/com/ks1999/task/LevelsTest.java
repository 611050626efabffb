/*
 * Drives the level and membership screens under Robolectric against the test server's data,
 * checking both what the screens show and how the server state changes after a tap. Most tests
 * sign in through TaskTestSupport.start, wait for a text to appear, act on a view found by its
 * text or id, and then read the server's JSON through TaskTestSupport.data() to check the result.
 * The buy helper holds the shared steps of a membership purchase. The last test binds the live
 * daily task adapter directly, after resetting the preferences singleton it reads.
 */
package com.ks1999.task;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.utils.SpUtil;
import com.ks1999.live.adapter.LiveDailyTaskAdapter;
import com.ks1999.live.bean.LiveDailyTaskBean;
import com.ks1999.main.R;
import com.ks1999.main.activity.ConsumptionLevelHomeActivity;
import com.ks1999.main.activity.StarAnchorActivity;
import com.ks1999.main.activity.StarUserLevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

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
public class LevelsTest {

    @Test
    public void consumptionLevelShowsRewardsAndClaimsOne() {
        // Signing in with PHONE makes 10001 the account, so the later reads of the server data use
        // key 10001.
        ConsumptionLevelHomeActivity level = TaskTestSupport.start(ConsumptionLevelHomeActivity.class, AppTestSupport.PHONE);
        // Waiting for one loaded value first means the reply has been bound before the next
        // assertion reads the whole layout.
        waitForText(level, "3560.00");
        assertTrue(texts(TaskTestSupport.layout(level)).contains("120.00"));
        // inRowOf returns the btn_receive view of the first row showing this text, or null if no
        // row matches, so a missing button fails here on the click.
        TextView claim = (TextView) inRowOf(level, "领取", R.id.btn_receive);
        claim.performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second entry of 10001's goods_level_log is the one the tap changes, and a status of
        // 1 is how the claim is recorded in the server data.
        JSONObject reward = TaskTestSupport.data().getJSONObject("levels").getJSONObject("10001").getJSONArray("goods_level_log").getJSONObject(1);
        assertEquals(1, reward.getIntValue("status"));
        // the list is read again: no reward is left to claim
        waitFor(() -> !texts(TaskTestSupport.layout(level)).contains("领取"));
        // the claimed row shows when it was claimed, not when the reward was won
        waitForText(level, "领取时间：" + reward.getString("ling_time"));
        viewWithText(TaskTestSupport.layout(level), "领取记录").performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so it can be read only
        // once.
        assertEquals(HtmlConfig.CONSUMPTION_LEVEL_LOG_URL, shadowOf(level).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Signs in with the given phone, opens the star membership screen, picks the row showing pkg
     * and confirms the purchase dialog, leaving the outcome for the caller to check. The buy
     * button starts disabled and is enabled only once a package row is tapped, which the two
     * asserts pin down.
     */
    private static StarAnchorActivity buy(String phone, String pkg) {
        StarAnchorActivity star = TaskTestSupport.start(StarAnchorActivity.class, phone);
        waitForText(star, pkg);
        TextView button = star.findViewById(R.id.btn_renew_now);
        assertFalse(button.isEnabled());
        TaskTestSupport.row(viewWithText(TaskTestSupport.layout(star), pkg)).performClick();
        assertTrue(button.isEnabled());
        button.performClick();
        // The latest dialog is the confirmation the buy tap opened, and confirming it is what
        // sends the purchase.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return star;
    }

    @Test
    public void buyingAMembershipPaysWithQksAndThenOffersRenewal() {
        StarAnchorActivity star = buy(AppTestSupport.PHONE, "月卡");
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView button = star.findViewById(R.id.btn_renew_now);
        waitFor(() -> button.getText().toString().equals("立即续费"));
        // After the purchase the button turns into the renewal button and is disabled again, as
        // before any package is chosen.
        assertFalse(button.isEnabled());
        String end = TaskTestSupport.data().getJSONObject("memberships").getJSONObject("10001").getString("huiyuan_end");
        // The expiry label must hold exactly the huiyuan_end the server stored for 10001, so any
        // change to how the screen formats it breaks this.
        assertEquals("到期时间：" + end, ((TextView) star.findViewById(R.id.tv_expiration_time)).getText().toString());
        waitForText(star, "-100乾坤石");
        // fastjson returns the balance as a double, hence the 0.001 tolerance on 900.
        assertEquals(900, TaskTestSupport.data().getJSONObject("balances").getJSONObject("10001").getDoubleValue("qks"), 0.001);
    }

    @Test
    public void buyingWithoutEnoughQksIsRefused() {
        // SPARE_PHONE signs in as 10008, whose balance of 5 is checked below to stay unchanged.
        StarAnchorActivity star = buy(TaskTestSupport.SPARE_PHONE, "季卡");
        waitFor(() -> "乾坤石不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("立即购买", ((TextView) star.findViewById(R.id.btn_renew_now)).getText().toString());
        // A refused purchase must leave no membership entry for 10008.
        assertFalse(TaskTestSupport.data().getJSONObject("memberships").containsKey("10008"));
        assertEquals(5, TaskTestSupport.data().getJSONObject("balances").getJSONObject("10008").getDoubleValue("qks"), 0.001);
    }

    @Test
    public void starUserLevelsMarkTheGivenLevel() {
        AppTestSupport.login(AppTestSupport.PHONE, AppTestSupport.PWD);
        // Built directly instead of through start so the intent can carry dLevel, here the second
        // level given as a string.
        StarUserLevelActivity levels = Robolectric.buildActivity(StarUserLevelActivity.class,
                new Intent().putExtra("dLevel", "2")).setup().get();
        waitForText(levels, "四星用户");
        // The parent of the matched label is the item that holds both the label and its icon, so
        // img found there belongs to that level.
        LinearLayout second = (LinearLayout) viewWithText(TaskTestSupport.layout(levels), "二星用户").getParent();
        ImageView icon = second.findViewById(R.id.img);
        // The given level gets the _2 variant of its icon, checked through the drawable's shadow
        // by resource id.
        assertEquals(R.mipmap.star_user_level2_2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The decor view was laid out by the call above, so the first level's item is found
        // without another layout; it keeps the plain icon.
        LinearLayout first = (LinearLayout) viewWithText(levels.getWindow().getDecorView(), "一星用户").getParent();
        assertEquals(R.mipmap.star_user_level1, shadowOf(((ImageView) first.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void liveDailyTasksShowWhatIsDoneAndTheMinutesSoFar() throws Exception {
        // SpUtil keeps the preferences of the application it first met; each test has a new one
        java.lang.reflect.Field instance = SpUtil.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing sInstance makes the next SpUtil use bind to this test's application, so the
        // value written below is the one the adapter reads.
        instance.set(null, null);
        // commit writes at once, before the adapter is bound; the 15 stored here becomes the
        // minutes in the look label.
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)
                .edit().putInt(SpUtil.WATCH_LIVE_SVIP_REWARD_TIME, 15).commit();
        LiveDailyTaskBean.DailyTask watch = new LiveDailyTaskBean.DailyTask();
        watch.setName("观看直播");
        // watch keeps its default status while live gets status 1; the asserts show the first
        // bound as undone and the second as done.
        watch.setType(0);
        LiveDailyTaskBean.DailyTask live = new LiveDailyTaskBean.DailyTask();
        live.setName("主播开播");
        live.setType(1);
        live.setStatus(1);
        LiveDailyTaskAdapter adapter = new LiveDailyTaskAdapter(RuntimeEnvironment.getApplication());
        adapter.refreshData(Arrays.asList(watch, live));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Both holders are made with view type 0 and bound by hand, so no layout pass of the list
        // is needed.
        RecyclerView.ViewHolder undone = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(undone, 0);
        assertEquals("未达成", ((TextView) undone.itemView.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("[当前已看15分钟]", ((TextView) undone.itemView.findViewById(R.id.tv_look)).getText().toString());
        RecyclerView.ViewHolder done = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(done, 1);
        assertEquals("已完成", ((TextView) done.itemView.findViewById(R.id.tv_status)).getText().toString());
    }
}
