/*
 * Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api, not served): a reward video that "plays"
 * at once. load() posts onAdLoaded and onVideoDownloadSuccess to the main looper (the app shows the ad
 * on the latter); show() posts onAdShow, playCompletion, onRewardVerify(true) and onAdClose in that
 * order. No ad is fetched or displayed. failSlots(ids) makes those slots ("*": every slot) answer
 * onAdFailed instead, until the next failSlots call.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RewardVideoAd {

    private static final Set<String> FAILING = new HashSet<>();

    private final RewardVideoAdListener mListener;
    private boolean mLoaded;
    private boolean mShown;

    private final String mAdId;

    public RewardVideoAd(Context context, String adId, RewardVideoAdListener listener) {
        mListener = listener;
        mAdId = adId;
    }

    public static void failSlots(String... adIds) {
        FAILING.clear();
        FAILING.addAll(Arrays.asList(adIds));
    }

    /**
     * These setters keep nothing in this stub, while the Baidu SDK applies them to the ad it
     * shows.
     */
    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setShowDialogOnSkip(boolean showDialogOnSkip) {
    }

    public void setUseRewardCountdown(boolean useRewardCountdown) {
    }

    public void load() {
        if (FAILING.contains(mAdId) || FAILING.contains("*")) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdFailed("no ad for slot " + mAdId);
                }
            });
            return;
        }
        mLoaded = true;
        mShown = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded();
                mListener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() {
        return mLoaded && !mShown;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        mShown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
                mListener.playCompletion();
                mListener.onRewardVerify(true);
                mListener.onAdClose(1f);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }
}
