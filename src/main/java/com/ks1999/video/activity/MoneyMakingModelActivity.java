/*
 * Runs the earning mode screen: a video feed plus a timer of up to 900 seconds that grants coins
 * at seconds set by the server and fills a lucky bag after mFdTime counted seconds.
 * initTimeProgressBar loads the reward steps, the coin total and the saved seconds, then starts a
 * one-second scheduler. Each tick posts to the UI thread, advances timeInterval and
 * luckyBagProgress, and checks for a due step or a full bag. A due step or a bag claim clears
 * isStartTheTimer and opens a dialog; closing it, closing the reward video ad, or ad error 5004
 * sets the flag again, and reaching 900 seconds ends the round. The feed reports ad items through
 * onLoadAd, which hides the timer views and stops counting while an ad shows.
 */
package com.ks1999.video.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.custom.CircularProgressView;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.StatusBarUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.video.R;
import com.ks1999.video.bean.MoneyModeBean;
import com.ks1999.video.custom.TimeProgressBar;
import com.ks1999.video.dialog.GetGoldCoinsDialogFragment;
import com.ks1999.video.dialog.LuckyBagDialogFragment;
import com.ks1999.video.dialog.MoneyModeExitDialogFragment;
import com.ks1999.video.http.VideoHttpUtil;
import com.ks1999.video.interfaces.ADActionListener;
import com.ks1999.video.interfaces.GetGoldCoinsDialogListener;
import com.ks1999.video.interfaces.LuckyBagDialogListener;
import com.ks1999.video.utils.MoneyModeUtils;
import com.ks1999.video.utils.RewardTipUtils;
import com.ks1999.video.views.MakeMoneyVideoViewHolder;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 赚钱模式 首页
 */
public class MoneyMakingModelActivity extends AbsVideoPlayActivity implements RewardVideoADListener, ADActionListener {

    public static final String TAG = "MoneyMakingModelActivity";
    /**
     * Passed to the ad as its server-side custom data and kept in mRewardVideoType, so onADClose
     * and onError can tell the coin bonus flow from the lucky bag flow.
     */
    public static final String MONEYMODE_REWARD="moneymode_reward";//赚钱模式奖励
    public static final String LUCKY_BAG_REWARD="fudai_reward";//赚钱模式福袋奖励
    private RewardVideoAD rewardVideoAD;
    private boolean videoCached;
    private TimeProgressBar timeProgressbar;
    private TextView tvGoldCoinsNum;
    /**
     * Volatile because the scheduler thread reads it while UI callbacks write it; it starts true,
     * so counting begins as soon as the scheduler runs.
     */
    private volatile boolean isStartTheTimer = true;    //是否开始计时
    private volatile boolean isPaused;    //页面是否已暂停
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * 900 seconds: the progress bar maximum, and the point at which the round ends and the lucky
     * bag is hidden.
     */
    public static final int MAX_TIME_INTERVAL = 15 * 60;
    private RelativeLayout rlTitlebar;
    /**
     * Seconds counted in this round, seeded from the server's saved seconds and raised by one per
     * tick on the UI thread.
     */
    private int timeInterval = 0;
    private List<MoneyModeBean.MoneyMode> moneyModeList;
    /**
     * Set by onLoadAd; while true, back presses are ignored and no lucky bag tip is created.
     */
    private boolean isAd;
    private PopupWindow popupWindow;
    private ImageView btnLuckyBag;
    private CircularProgressView progressLuckyBag;
    private FrameLayout flLuckyBag;
    /**
     * True from the tick on which luckyBagProgress reaches mFdTime until the bag is claimed, its
     * dialog is closed or its ad flow ends.
     */
    private boolean hasLuckyBagNum = false;//是否有可领取的福袋数
    private int luckyBagProgress = 0;
    /**
     * Seconds needed to fill the bag, from the server's fudai time; it is the divisor for the
     * circular progress percentage.
     */
    private int mFdTime;
    private LuckyBagDialogFragment luckyBagDialogFragment;
    private MakeMoneyVideoViewHolder makeMoneyVideoViewHolder;
    private String goldCoins;
    /**
     * Bonus amount from the last step response, added to the total by onADClose when the coin
     * bonus ad closes.
     */
    private String plusJinbi;
    private GetGoldCoinsDialogFragment coinsDialogFragment;
    private String mRewardVideoType;
    private TextView tvLuckyBag;
    /**
     * Bag reward amount from getFudaiReward, added to the total and shown when the lucky bag ad
     * closes.
     */
    private int count;

    public static void forward(Context context) {
        Intent intent = new Intent(context, MoneyMakingModelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_making_model;
    }

    @Override
    protected void main() {
        super.main();
        StatusBarUtil.setTranslucentStatus(this);
        timeProgressbar = findViewById(R.id.timeProgressbar);
        tvGoldCoinsNum = findViewById(R.id.tv_gold_coins_num);
        rlTitlebar = findViewById(R.id.rl_titlebar);
        btnLuckyBag = findViewById(R.id.btn_lucky_bag);
        progressLuckyBag = findViewById(R.id.progress_lucky_bag);
        flLuckyBag = findViewById(R.id.fl_lucky_bag);
        btnLuckyBag.setOnClickListener(this);

        // 视频播放页面
        makeMoneyVideoViewHolder = new MakeMoneyVideoViewHolder(mContext, findViewById(R.id.container));
        // Attaches the video feed to the container and lets it follow this screen's lifecycle.
        makeMoneyVideoViewHolder.addToParent();
        makeMoneyVideoViewHolder.subscribeActivityLifeCycle();
        // Counting starts only after this request returns, because the step list and saved seconds
        // come from its response.
        initTimeProgressBar();
    }

    private void initTimeProgressBar() {
        VideoHttpUtil.getMoneyMode(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Arrays.toString wraps the info strings in brackets, so the text parses as a JSON
                // array whose first object holds the config.
                JSONObject moneyModeData = JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class).get(0);
                Log.d(TAG, "onSuccess: getMoneyMode==" + moneyModeData.toJSONString());

                MoneyModeBean moneyModeBean = JsonUtil.getJsonToBean(moneyModeData.toJSONString(), MoneyModeBean.class);
                moneyModeList = moneyModeBean.getMoneyMode();
                //金币总数
                setGoldCoinsNum(moneyModeBean.getJinbi());

                String initSeconds = moneyModeBean.getSeconds();
                mFdTime = Integer.parseInt(moneyModeBean.getFudaiTime());

                // A missing saved value means the round starts from zero.
                if (TextUtils.isEmpty(initSeconds)) {
                    initSeconds = "0";
                }

                //计时器的值
                timeInterval = Integer.parseInt(initSeconds);

                //是否已完成全部奖励的领取
                if (moneyModeBean.isLast() == 1) {
                    timeProgressbar.setVisibility(View.GONE);
                    flLuckyBag.setVisibility(View.GONE);
                    ToastUtil.show("已完成金币奖励，请" + (moneyModeBean.getMoneyModeTime() - System.currentTimeMillis()) / 60000 + "分钟后再来赚钱 ");
                } else {
                    timeProgressbar.setVisibility(View.VISIBLE);
                    // Labels mark only some steps, but the tick check uses the full list, so
                    // unlabelled steps still pay out.
                    timeProgressbar.setTimeMap(moneyModeToMap());
                    timeProgressbar.setMax(MAX_TIME_INTERVAL);
                    timeProgressbar.setProgress(timeInterval);
                    timeProgressbar.setSuffix("");
                    //开始计时
                    startScheduledExecutorService();
                }
                // Registered only after the config is applied, so the first onLoadAd already sees
                // the seeded timeInterval.
                makeMoneyVideoViewHolder.setADActionListener(MoneyMakingModelActivity.this);
            }
        });
    }

    private void startScheduledExecutorService() {
        // The null check keeps one scheduler per screen; its first tick comes one second after
        // start, then one every second.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
            mScheduledExecutorService.scheduleAtFixedRate(getGoldCoinsTask, 1, 1, TimeUnit.SECONDS);
        }
    }


    private void showLuckyBagTip(View anchor) {
        // Only one tip exists at a time, and none is created while an ad item is showing.
        if (popupWindow != null || isAd) {
            return;
        }
        popupWindow = new PopupWindow(this);
        TextView textView = new TextView(this);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setText("福袋已满,点击领取");
        textView.setPadding(8, 5, 8, 5);
        textView.setBackgroundResource(R.mipmap.ic_left_bottom_arr_popup);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(textView);
        // The tip starts at half the anchor's width and is lifted by one and a half anchor heights
        // so it sits above the bag, e.g. a 40 px anchor gives a y offset of -60.
        int h = anchor.getHeight();
        int h2 = h / 2;
        popupWindow.showAsDropDown(anchor, anchor.getWidth() / 2, -(h + h2));
    }

    /**
     * 赚钱模式间隔奖励列表
     *
     * @return <奖励时间描述, 秒数>
     */
    private HashMap<String, Integer> moneyModeToMap() {
        // Maps a label to its step second; labels use integer minutes, so 90 seconds would read
        // "1分钟" and replace the entry for 60 if both were listed.
        HashMap<String, Integer> hashMap = new HashMap<>();
        for (MoneyModeBean.MoneyMode moneyMode : moneyModeList) {
            int moneyModeTime = Integer.parseInt(moneyMode.getSeconds());
            //这些时间点不在进度条上标注
            if (moneyModeTime == 3 * 60 || moneyModeTime == 7 * 60 || moneyModeTime == 8 * 60 || moneyModeTime == 12 * 60 || moneyModeTime == 13 * 60) {
                continue;
            }
            if (moneyModeTime == 30) {
                hashMap.put(moneyModeTime + "秒", moneyModeTime);
                continue;
            }
            hashMap.put(moneyModeTime / 60 + "分钟", moneyModeTime);
        }
        return hashMap;
    }

    private void postMoneyModeReward(String moneyModeId, final String moneyWatchOften) {
        // Counting stops before the request, so no later step can fire while this reward is
        // claimed; the dialog close or the ad close sets it again.
        isStartTheTimer = false;

        VideoHttpUtil.postMoneyModeReward(moneyModeId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                Log.e(TAG, "onSuccess: json" + Arrays.toString(info));
                JSONObject jsonObject = JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class).get(0);

                String userJinbi = jsonObject.getString("user_jinbi");
                String jinbi = jsonObject.getString("jinbi");
                String plusJinbi = jsonObject.getString("plus_jinbi");
                // The response's user total replaces the shown total; jinbi and plus_jinbi go to
                // the dialog.
                setGoldCoinsNum(userJinbi);
                showGetGoldCoinsDialogFragment(jinbi, plusJinbi, moneyWatchOften);
            }
        });
    }

    private void showGetGoldCoinsDialogFragment(String jinbi, String plusJinbi, String moneyWatchOften) {
        // Kept for onADClose, which shows and adds this bonus once the bonus ad closes.
        this.plusJinbi = plusJinbi;
        coinsDialogFragment=GetGoldCoinsDialogFragment.newInstance(moneyWatchOften,jinbi, plusJinbi)
                .setGetGoldCoinsDialogListener(new GetGoldCoinsDialogListener() {
                    @Override
                    public void close() {
                        //倒计时没结束，领完奖励后继续
                        if (timeInterval >= MAX_TIME_INTERVAL) {
                            //表示已经领取完最后一次
                            endRound();
                        } else {
                            // Before the last step, closing the dialog resumes counting from the
                            // current second.
                            isStartTheTimer = true;
                        }
                    }

                    @Override
                    public void getAdditionalGoldCoins() {//得到更多金币
                        //播放激励广告
                        playRewardVideo(CommonAppConfig.getInstance().getUid(),MONEYMODE_REWARD);

                    }
                });
        coinsDialogFragment.show(getSupportFragmentManager(), "GetGoldCoinsDialogFragment");
    }


    /**
     * 最后一次奖励已领取：隐藏进度条和福袋，停止计时
     */
    private void endRound() {
        // Hides the timer and bag, drops any tip and stops the scheduler; the round cannot resume
        // on this screen afterwards.
        timeProgressbar.setVisibility(View.GONE);
        flLuckyBag.setVisibility(View.GONE);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        stopTimer();
    }

    private void setGoldCoinsNum(String goldCoins) {
        // Stores the value after the "0" default is applied, so the Integer.parseInt(goldCoins) in
        // onADClose always has a number.
        if (TextUtils.isEmpty(goldCoins)) {
            goldCoins = "0";
        }
        this.goldCoins = goldCoins;
        // The formatted text must have at least six characters: the first six keep the default
        // colour and index 6 to the end gets the global colour.
        String moneyGoldCoinsNum = mContext.getString(R.string.money_gold_coins_num, goldCoins);
        SpannableStringBuilder builder = new SpannableStringBuilder(moneyGoldCoinsNum.substring(0, 6));
        builder.append(moneyGoldCoinsNum.substring(6));
        builder.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.global)),
                6, moneyGoldCoinsNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tvGoldCoinsNum.setText(builder);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while an ad item is showing.
        if (isAd) {
            return;
        }
        // Back exits directly once the full 900 s are done or if the list has not loaded.
        // Otherwise it shows how many coins would be missed.
        if (timeInterval == MAX_TIME_INTERVAL) {
            super.onBackPressed();
        } else {
            // The exit dialog shows the coins of the steps not yet reached.
            if (moneyModeList != null && moneyModeList.size() > 0) {
                MoneyModeExitDialogFragment
                        .newInstance(String.valueOf(calculationMissGoldCoinsNum())).show(getSupportFragmentManager(), "MoneyModeExitDialogFragment");
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Maps elapsed seconds to the index of the first step still counted and sums jinbi plus
     * plus_jinbi from there; indices are positions in moneyModeList, so the list is expected in
     * the order of these thresholds. A value equal to a threshold still counts that step: 180
     * gives index 2, 200 gives index 3, and zero counts the whole list.
     */
    private int calculationMissGoldCoinsNum() {
        int total = 0;
        int startPosition;
        if (timeInterval <= 30) {
            startPosition = 0;
        } else if (timeInterval <= 2 * 60) {
            startPosition = 1;
        } else if (timeInterval <= 3 * 60) {
            startPosition = 2;
        } else if (timeInterval <= 5 * 60) {
            startPosition = 3;
        } else if (timeInterval <= 7 * 60) {
            startPosition = 4;
        } else if (timeInterval <= 8 * 60) {
            startPosition = 5;
        } else if (timeInterval <= 10 * 60) {
            startPosition = 6;
        } else if (timeInterval <= 12 * 60) {
            startPosition = 7;
        } else if (timeInterval <= 13 * 60) {
            startPosition = 8;
        } else {
            startPosition = 9;
        }
        for (int i = startPosition; i < moneyModeList.size(); i++) {
            MoneyModeBean.MoneyMode moneyMode = moneyModeList.get(i);
            total += (Integer.parseInt(moneyMode.getJinbi()) + Integer.parseInt(moneyMode.getPlus_jinbi()));
        }
        return total;
    }


    @Override
    protected boolean isTextDarkStatusBarMode() {
        // The status bar uses light text on this screen.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancels pending config and reward requests by tag, so their callbacks do not touch views
        // of a destroyed screen.
        VideoHttpUtil.cancel("Money.moneyMode");
        VideoHttpUtil.cancel("Money.moneyModeReward");
        // Stops the scheduler before the fields are reset, so no later tick is posted.
        stopTimer();
        timeInterval = 0;
        hasLuckyBagNum = false;
        luckyBagProgress = 0;
        super.onDestroy();
    }

    private void stopTimer() {
        // Clearing the flag first makes any tick that starts now post nothing; shutdown then stops
        // further scheduled runs.
        if (mScheduledExecutorService != null) {
            isStartTheTimer = false;
            mScheduledExecutorService.shutdown();
        }
    }

    //播放激励广告
    public void playRewardVideo(String uid,String rewardVideoType) {
        this.mRewardVideoType=rewardVideoType;
        // For the bag flow, the bag is reset and the coin dialog closed only when startLuckyBag
        // has already supplied tvLuckyBag; the coin flow closes the lucky bag dialog instead.
        if (LUCKY_BAG_REWARD.equals(mRewardVideoType)){
            if (tvLuckyBag!=null){
                hasLuckyBagNum=false;
                luckyBagProgress=0;
                dismissCoinsDialog();
            }
        }else {
            dismissLuckyDialog();
        }

        // 1、初始化 GDTSDK
        GDTAdSdk.init(mContext, "YOUR_GDT_APP_ID");
        // 2、初始化激励视频广告对象
        rewardVideoAD = new RewardVideoAD(mContext, "YOUR_REWARD_VIDEO_POS_ID", this, true);
        // 3、传递服务端校验数据（可选）
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData(rewardVideoType) // 自定义信息，可选
                .setUserId(uid) // 用户id，必传参数
                .build();
        rewardVideoAD.setServerSideVerificationOptions(options); // 可选

        //重置缓存标记
        videoCached = false;

        // 4、调用 loadAD
        rewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
        // Shows the ad as soon as it loads; an ad already shown is not shown again, and a toast
        // asks for a new request.
        if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {
            // 5、显示激励视频广告页面: 需要在合适的时机，比如 onADLoad 之后调用，否则可能会因为视频未加载出来而导致显示失败。
            rewardVideoAD.showAD();
        } else {
            Toast.makeText(mContext,
                    "此条广告已经展示过，请再次请求广告后进行广告展示！",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        Log.i(TAG, "onReward " + map.get("transId"));
    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");

    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
        // Resumes counting after a reward ad closes; after the last step the round ends instead.
        if (timeInterval >= MAX_TIME_INTERVAL) {
            endRound();
        } else {
            isStartTheTimer = true;
        }
       // Bag flow: adds count to the total, shows it on the dialog's text view and closes the
       // dialog after 3000 ms so the amount stays visible. Coin flow: shows the bonus tip and adds
       // plusJinbi, e.g. "120" plus "30" shows 150.
       if (LUCKY_BAG_REWARD.equals(mRewardVideoType)){
           if (tvLuckyBag != null) {
               hasLuckyBagNum = false;
               luckyBagProgress = 0;
               setGoldCoinsNum(String.valueOf(Integer.parseInt(goldCoins) + count));
               tvLuckyBag.setVisibility(View.VISIBLE);
               tvLuckyBag.setText(String.valueOf(count));
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       dismissLuckyDialog();
                   }
               }, 3000);

           }
       }
       else {
           RewardTipUtils.show(plusJinbi);
           setGoldCoinsNum(String.valueOf(Integer.parseInt(goldCoins) + Integer.parseInt(plusJinbi)));
       }
    }

    private void dismissLuckyDialog() {
        // Null-safe and clears the reference, so later calls do nothing.
        if (luckyBagDialogFragment != null) {
            luckyBagDialogFragment.dismiss();
            luckyBagDialogFragment = null;
        }
    }

    @Override
    public void onError(AdError adError) {
        int errorCode = adError.getErrorCode();
        // Only code 5004 resumes counting and closes the current flow's dialog; any other code
        // leaves the flag as it was and only shows the message.
        if (errorCode == 5004) {
            isStartTheTimer = true;
            if (LUCKY_BAG_REWARD.equals(mRewardVideoType)) {
                if (tvLuckyBag != null) {
                    hasLuckyBagNum = false;
                    luckyBagProgress = 0;
                    dismissLuckyDialog();
                }
            }
            else {
                dismissCoinsDialog();
            }
        }
        // Every error, including 5004, is logged and shown as a toast with its code and message.
        String str = String.format(Locale.getDefault(), "code: %d, msg: %s", adError.getErrorCode(),
                adError.getErrorMsg());
        Log.i(TAG, "onError, adError=" + str);
        ToastUtil.show(str);
    }

    private void dismissCoinsDialog() {
        // Null-safe and clears the reference, so repeated calls do nothing.
        if (coinsDialogFragment!=null){
            coinsDialogFragment.dismiss();
            coinsDialogFragment = null;
        }
    }

    /**
     * Runs once a second on the single scheduler thread. The counters advance only while
     * isStartTheTimer is true and the screen is not paused. The counters, all view work and reward
     * checks are posted to the UI thread through timeProgressbar.post.
     */
    private final Runnable getGoldCoinsTask = new Runnable() {
        @Override
        public void run() {
            // Both flags are read on the scheduler thread; when either blocks, nothing is posted
            // and this second is skipped.
            if (isStartTheTimer && !isPaused) {
                // The increments run on the UI thread, which also reads and resets the same
                // fields, so a reset is never lost and each tick checks its own second.
                timeProgressbar.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is updated before the checks, so the bar already shows the step
                        // second when its reward request is sent.
                        timeInterval++;
                        luckyBagProgress++;
                        timeProgressbar.setProgress(timeInterval);
                        handleLuckyBag();
                        handleRewardWindow();
                    }
                    /**
                     *  处理赚钱模式奖励金币窗口
                     */
                    private void handleRewardWindow() {
                        // Step seconds are compared as strings with the current second; the first
                        // match posts its reward, which stops counting, and break limits a tick to
                        // one reward.
                        for (MoneyModeBean.MoneyMode moneyMode : moneyModeList) {
                            //时间检测
                            if (moneyMode.getSeconds().equals(String.valueOf(timeInterval))) {
                                String timeCountDownTime;
                                // Labels the reward dialog with seconds only for the 30 second
                                // step, otherwise with whole minutes, e.g. 420 gives "7分钟".
                                if (timeInterval == 30) {
                                    timeCountDownTime =  timeInterval + "秒";
                                } else {
                                    timeCountDownTime =  timeInterval / 60 + "分钟";
                                }
                                postMoneyModeReward(moneyMode.getId(), timeCountDownTime);
                                break;
                            }
                        }
                    }

                    /**
                     * 处理福袋按钮相关
                     */
                    private void handleLuckyBag() {
                        // Runs only while no bag is pending, so the tip and shake happen once per
                        // fill; luckyBagProgress keeps rising until a claim resets it.
                        if (!hasLuckyBagNum) {

                            // Integer percentage, e.g. 30 of 120 seconds gives 25.
                            progressLuckyBag.setProgress(luckyBagProgress * 100 / mFdTime);

                            //处理福袋数量
                            if (luckyBagProgress == mFdTime) {
                                hasLuckyBagNum = true;
                                showLuckyBagTip(progressLuckyBag);
                                flLuckyBag.setAnimation(MoneyModeUtils.shakeAnimation(5));
                            }
                        }
                    }

                });
            }
        }
    };

    @Override
    public void onLoadAd(boolean isAd) {
        // Called by the feed with whether the current item is an ad.
        this.isAd = isAd;
        if (timeInterval == MAX_TIME_INTERVAL) {
            // At the full 900 seconds, the timer stays off and its views stay hidden whatever the
            // item is.
            isStartTheTimer = false;
            timeProgressbar.setVisibility(View.GONE);
            flLuckyBag.setVisibility(View.GONE);
        } else {
            // Counting runs only on non-ad items, and the title bar, timer and bag hide while an
            // ad shows.
            isStartTheTimer = !isAd;
            rlTitlebar.setVisibility(isAd ? View.GONE : View.VISIBLE);
            timeProgressbar.setVisibility(isAd ? View.GONE : View.VISIBLE);
            flLuckyBag.setVisibility(isAd ? View.GONE : View.VISIBLE);
            if (isAd) {
                if (popupWindow != null) {
                    // The tip is dismissed but its reference kept, so showLuckyBagTip cannot build
                    // a new one during the ad.
                    popupWindow.dismiss();
                }
                dismissCoinsDialog();
            } else {
                // Leaving an ad drops the kept tip and rebuilds it when a bag is still pending.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    if (hasLuckyBagNum) {
                        showLuckyBagTip(progressLuckyBag);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first; only the bag button is handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_lucky_bag) {
            claimLuckyBag();
        }
    }

    /**
     * 福袋领取
     */
    private void claimLuckyBag() {
        // Claiming stops counting and removes the tip; closing the dialog without the ad resets
        // the bag and resumes counting.
        if (hasLuckyBagNum) {
            isStartTheTimer = false;
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            luckyBagDialogFragment=LuckyBagDialogFragment.newInstance().setLuckyBagDialogListener(new LuckyBagDialogListener() {
                @Override
                public void close() {
                    isStartTheTimer = true;
                    hasLuckyBagNum = false;
                    luckyBagProgress = 0;
                }

                @Override
                public void startLuckyBag(TextView tvLuckyBag) {
                    // The dialog's text view is kept so onADClose can show the bag amount on it.
                    MoneyMakingModelActivity.this.tvLuckyBag = tvLuckyBag;
                    playRewardVideo(CommonAppConfig.getInstance().getUid(),LUCKY_BAG_REWARD);
                }
            });
            luckyBagDialogFragment.show(getSupportFragmentManager(), "LuckyBagDialogFragment");
            // The bag amount is requested when the dialog opens, so count is ready for onADClose.
            getFudaiReward();
        } else {
            // With no bag pending at the full 900 seconds, the bag button is hidden for the rest
            // of the round.
            if (timeInterval==MAX_TIME_INTERVAL){//已经完成奖励，关闭福袋按钮
                ToastUtil.show("今日福袋已领完");
                flLuckyBag.setVisibility(View.GONE);
            }else {
                ToastUtil.show("暂无福袋可领取");
            }
        }
    }

    private void getFudaiReward(){
        VideoHttpUtil.getFudaiReward(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject jsonObject = JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class).get(0);
                // Stored for onADClose, which adds it to the shown total.
                count = jsonObject.getIntValue("count");
            }
        });
    }



    @Override
    protected void onResume() {
        // Resume and pause only toggle the screen's own flag once the list has loaded, so a dialog
        // or ad that stopped the timer keeps it stopped. Before that, initTimeProgressBar controls
        // the start.
        if (moneyModeList != null && moneyModeList.size() > 0) {
            isPaused = false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (moneyModeList != null && moneyModeList.size() > 0) {
            // Set before the base pause; a tick already posted to the UI thread still runs, but
            // later ticks post nothing.
            isPaused = true;
        }
        super.onPause();
    }
}
