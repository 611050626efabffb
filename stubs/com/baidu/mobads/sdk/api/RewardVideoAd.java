/*
 * Stand-in for the Baidu ads SDK (com.baidu.mobads.sdk.api, not served): a reward video that "plays"
 * at once. load() posts onAdLoaded and onVideoDownloadSuccess to the main looper (the app shows the ad
 * on the latter); show() posts onAdShow, playCompletion, onRewardVerify(true) and onAdClose in that
 * order. No ad is fetched or displayed.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {

    private final RewardVideoAdListener mListener;
    private boolean mLoaded;
    private boolean mShown;

    public RewardVideoAd(Context context, String adId, RewardVideoAdListener listener) {
        mListener = listener;
    }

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
