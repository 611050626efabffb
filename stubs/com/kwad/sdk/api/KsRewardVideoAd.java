/*
 * Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api, not served): a loaded reward video and its
 * interaction listener (exactly the callbacks the app implements). The implementation is in KsAdSDK.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsRewardVideoAd {

    boolean isAdEnable();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
