/*
 * Tests the money mode screen, where a real-time timer runs through steps that each post a coin
 * reward to the test server. open writes a fresh round for 10008 at a chosen second and builds the
 * activity, so a test reaches a step within a few seconds; tearDown destroys the activity, calls
 * failSlots with no slots and puts fudai_time back to 120. dialog finds a dialog fragment by tag
 * only while it is added, and coins reads the user's total from the server data, which tests
 * compare with the screen. The last test checks the feed ad holder alone, with a proxy ad.
 */
package com.ks1999.video;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.AppTestSupport;
import com.ks1999.server.ServiceReplies;
import com.ks1999.video.activity.MoneyMakingModelActivity;
import com.ks1999.video.custom.TimeProgressBar;
import com.ks1999.video.views.KsVideoAdViewHolder;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ks1999.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money mode, signed in as 10008: the timer runs in real seconds, so each test starts the
 * user's round (server state) just before the moment it looks at.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyMakingModelActivityTest {

    /**
     * The uid that 13800000008 signs in as; rounds and coins are read under it.
     */
    private static final String UID = "10008";

    private ActivityController<MoneyMakingModelActivity> mController;
    private MoneyMakingModelActivity mActivity;

    @Before
    public void setUp() {
        AppTestSupport.login("13800000008", AppTestSupport.PWD);
    }

    @After
    public void tearDown() {
        RewardVideoAD.failSlots();
        if (mController != null) {
            // Destroying the controller leaves no screen of this test running into the next one.
            mController.pause().stop().destroy();
        }
        // One test shortens fudai_time to 2, so it is put back here for the others.
        data().getJSONObject("money_mode").put("fudai_time", "120");
    }

    private static JSONObject data() {
        return AppTestSupport.server().getData();
    }

    private static int coins() {
        return data().getJSONObject("coins").getIntValue(UID);
    }

    /**
     * Starts the money mode with the user's round at the given second.
     */
    private void open(int seconds) {
        JSONObject round = new JSONObject();
        round.put("rewarded", new JSONArray());
        round.put("seconds", seconds);
        round.put("finished_at", 0L);
        // Replacing the round under UID makes each open start from a known state, even after an
        // earlier open in the same test.
        data().getJSONObject("money_mode_rounds").put(UID, round);
        mController = Robolectric.buildActivity(MoneyMakingModelActivity.class).setup();
        mActivity = mController.get();
        // A visible bar means the round has been loaded and the timer set up.
        waitFor(() -> mActivity.findViewById(R.id.timeProgressbar).getVisibility() == View.VISIBLE);
    }

    private DialogFragment dialog(String tag) {
        Fragment f = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment still found by its tag but not added counts as absent.
        return f instanceof DialogFragment && f.isAdded() ? (DialogFragment) f : null;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the 30 s step's reward, posted to the server, and returns its dialog.
     */
    private DialogFragment waitForFirstReward(int before) {
        // From second 28 the step is reached after about two real seconds.
        waitFor(() -> dialog("GetGoldCoinsDialogFragment") != null);
        // The first step pays 10 coins, so the total must be exactly 10 more.
        assertEquals(before + 10, coins());
        assertEquals("当前金币数：" + coins(), text(mActivity.getWindow().getDecorView(), R.id.tv_gold_coins_num));
        return dialog("GetGoldCoinsDialogFragment");
    }

    @Test
    public void videosPlayAndAStepReachedPostsItsReward() {
        int before = coins();
        open(28);
        RecyclerView videos = mActivity.findViewById(R.id.recyclerView);
        // 10 items make the first page of videos.
        waitFor(() -> videos.getAdapter().getItemCount() == 10);
        // the third video is an ad: the timer's bar and the title bar make way for it
        videos.scrollToPosition(2);
        waitFor(() -> mActivity.findViewById(R.id.rl_titlebar).getVisibility() == View.GONE);
        // the last video of the page brings the next page
        videos.scrollToPosition(9);
        // The next page adds two items, 12 in all.
        waitFor(() -> videos.getAdapter().getItemCount() == 12);
        waitFor(() -> mActivity.findViewById(R.id.rl_titlebar).getVisibility() == View.VISIBLE);
        View reward = waitForFirstReward(before).getDialog().getWindow().getDecorView();
        assertEquals("已观看30秒", text(reward, R.id.tv_money_watch_often));
        assertEquals("恭喜获得10金币", text(reward, R.id.tv_current_gold_coins_num));
        JSONObject round = data().getJSONObject("money_mode_rounds").getJSONObject(UID);
        // rewarded holds step ids as strings, and only step 1 has been paid.
        assertEquals("[\"1\"]", round.getJSONArray("rewarded").toJSONString());
    }

    @Test
    public void theExtraCoinsAdAddsThePlusCoins() {
        int before = coins();
        open(28);
        DialogFragment reward = waitForFirstReward(before);
        // The extra coins ad pays the same 10 again: 10 + 10 = 20 over the starting total.
        reward.getDialog().findViewById(R.id.tv_additional_gold_coins_num).performClick();
        waitFor(() -> ("当前金币数：" + (before + 20)).equals(text(mActivity.getWindow().getDecorView(), R.id.tv_gold_coins_num)));
        // The reward toast uses a custom view, so its text is read from that view and not from
        // getTextOfLatestToast.
        assertEquals("恭喜获得10金币", text(ShadowToast.getLatestToast().getView(), R.id.tv_money_reward_gold_coins_num));
        assertEquals(null, dialog("GetGoldCoinsDialogFragment"));
        // on the last step the extra coins end the round: the bar and the bag go, and back leaves
        mController.pause().stop().destroy();
        // Starting at 898 reaches the last step's reward within a couple of seconds.
        open(898);
        waitFor(() -> dialog("GetGoldCoinsDialogFragment") != null);
        dialog("GetGoldCoinsDialogFragment").getDialog().findViewById(R.id.tv_additional_gold_coins_num).performClick();
        waitFor(() -> mActivity.findViewById(R.id.timeProgressbar).getVisibility() == View.GONE);
        assertEquals(View.GONE, mActivity.findViewById(R.id.fl_lucky_bag).getVisibility());
        // With the round over, back finishes the screen at once instead of showing the exit
        // dialog.
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void whenTheExtraCoinsAdFailsTheTimerGoesOnWithoutThem() {
        int before = coins();
        open(28);
        DialogFragment reward = waitForFirstReward(before);
        // Every ad slot fails from here, so the extra coins ad ends in a toast starting with code
        // 5004.
        RewardVideoAD.failSlots("*");
        reward.getDialog().findViewById(R.id.tv_additional_gold_coins_num).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("code: 5004"));
        TimeProgressBar bar = mActivity.findViewById(R.id.timeProgressbar);
        // Progress past 30 means the timer goes on after the failure, while the total stays at 10
        // over.
        waitFor(() -> bar.getProgress() > 30);
        assertEquals("当前金币数：" + (before + 10), text(mActivity.getWindow().getDecorView(), R.id.tv_gold_coins_num));
    }

    @Test
    public void theScreenComingBackUnderARewardDialogKeepsTheTimerStopped() {
        int before = coins();
        open(28);
        DialogFragment reward = waitForFirstReward(before);
        // Going to the background and back while the reward dialog is open must not restart the
        // timer.
        mController.pause().stop().restart().resume();
        long back = System.currentTimeMillis();
        // 1.5 real seconds would move a running timer past 30.
        waitFor(() -> System.currentTimeMillis() - back > 1500);
        TimeProgressBar bar = mActivity.findViewById(R.id.timeProgressbar);
        assertEquals(30, bar.getProgress());
        reward.getDialog().findViewById(R.id.btn_close).performClick();
        // Closing the dialog is what lets the timer run on.
        waitFor(() -> bar.getProgress() > 30);
    }

    @Test
    public void aRewardWithoutTheCoinTotalCountsItAsNoneWhenTheExtraCoinsAdCloses() {
        // The reward reply is sent without its user_jinbi field, and restore brings it back in
        // finally.
        Runnable restore = ServiceReplies.without(AppTestSupport.server(), "Money.moneyModeReward", "user_jinbi");
        try {
            open(28);
            waitFor(() -> dialog("GetGoldCoinsDialogFragment") != null);
            dialog("GetGoldCoinsDialogFragment").getDialog().findViewById(R.id.tv_additional_gold_coins_num).performClick();
            // Without user_jinbi the total shown after the extra coins ad is 10.
            waitFor(() -> "当前金币数：10".equals(text(mActivity.getWindow().getDecorView(), R.id.tv_gold_coins_num)));
        } finally {
            restore.run();
        }
    }

    @Test
    public void theLuckyBagOpensAfterItsAdWithTheServersCoins() {
        // A two second fudai_time fills the bag quickly, and tearDown puts 120 back.
        data().getJSONObject("money_mode").put("fudai_time", "2");
        int before = coins();
        open(0);
        mActivity.findViewById(R.id.btn_lucky_bag).performClick();
        // At second 0 the bag is not full, so the tap only shows a toast.
        assertEquals("暂无福袋可领取", ShadowToast.getTextOfLatestToast());
        // full after two seconds; a tap before that only says so
        long[] tapped = {0};
        waitFor(() -> {
            if (dialog("LuckyBagDialogFragment") == null && System.currentTimeMillis() - tapped[0] > 500) {
                tapped[0] = System.currentTimeMillis();
                mActivity.findViewById(R.id.btn_lucky_bag).performClick();
            }
            return dialog("LuckyBagDialogFragment") != null && coins() > before;
        });
        View bag = dialog("LuckyBagDialogFragment").getDialog().getWindow().getDecorView();
        bag.findViewById(R.id.btn_start).performClick();
        TextView count = bag.findViewById(R.id.tv_gold_coins_num);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        // The bag shows the coins the server added, the difference of the two totals.
        assertEquals(String.valueOf(coins() - before), count.getText().toString());
        assertEquals("当前金币数：" + coins(), text(mActivity.getWindow().getDecorView(), R.id.tv_gold_coins_num));
        // Moving the main looper 3 seconds forward lets the bag dialog close on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, dialog("LuckyBagDialogFragment"));
    }

    @Test
    public void leavingEarlyShowsTheCoinsLeftUnearned() {
        // Second 250 is before the 5 minute step, so all of the steps from there on are still to
        // come.
        open(250);
        mActivity.onBackPressed();
        waitFor(() -> dialog("MoneyModeExitDialogFragment") != null);
        View exit = dialog("MoneyModeExitDialogFragment").getDialog().getWindow().getDecorView();
        // the steps from 5 minutes on: (30 + 30 + 30 + 40 + 40 + 50 + 100) coins, each twice with the ad
        assertEquals("现在退出将少赚640金币", text(exit, R.id.tv_miss_gold_coins_num));
        // The exit dialog keeps the screen open until its exit button is tapped.
        assertTrue(!mActivity.isFinishing());
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(mActivity.isFinishing());
    }

    /**
     * The Kuaishou feed ad's holder, on a plain host: each play's start and end go to the ad SDK.
     */
    @Test
    public void anAdVideoPlayedToItsEndIsReportedAsEnded() {
        List<String> reports = new ArrayList<>();
        KsNativeAd.VideoPlayListener[] player = new KsNativeAd.VideoPlayListener[1];
        // The proxy implements KsNativeAd: it records every call whose name starts with report,
        // keeps the play listener the holder registers, and returns null for all calls.
        KsNativeAd ad = (KsNativeAd) Proxy.newProxyInstance(KsNativeAd.class.getClassLoader(), new Class<?>[]{KsNativeAd.class}, (proxy, method, args) -> {
            if (method.getName().startsWith("report")) {
                reports.add(method.getName());
            } else if (method.getName().equals("setVideoPlayListener")) {
                player[0] = (KsNativeAd.VideoPlayListener) args[0];
            }
            return null;
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // addAdView has to register the listener, or player[0] stays null and the next line fails.
        new KsVideoAdViewHolder(host, new FrameLayout(host)).addAdView(ad);
        player[0].onVideoPlayStart();
        player[0].onVideoPlayComplete();
        // Exactly these two reports, in this order, with no other report call.
        assertEquals(Arrays.asList("reportAdVideoPlayStart", "reportAdVideoPlayEnd"), reports);
    }
}
