/*
 * Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api, not served): the load manager answers every
 * reward-video request with one ad (onRewardVideoAdLoad, posted to the main looper; onRewardVideoResult
 * is not called, so the app shows the ad once). The ad "plays" at once when shown: onVideoPlayStart,
 * onRewardVerify, onVideoPlayEnd and onPageDismiss are posted in that order. No ad is fetched.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    List<KsRewardVideoAd> adList = new ArrayList<>();
                    adList.add(new StandInRewardVideoAd());
                    listener.onRewardVideoAdLoad(adList);
                }
            });
        }
    };

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    private static class StandInRewardVideoAd implements KsRewardVideoAd {

        private RewardAdInteractionListener mListener;
        private boolean mShown;

        @Override
        public boolean isAdEnable() {
            return !mShown;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (mShown) {
                return;
            }
            mShown = true;
            final RewardAdInteractionListener listener = mListener;
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoPlayStart();
                    listener.onRewardVerify();
                    listener.onVideoPlayEnd();
                    listener.onPageDismiss();
                }
            });
        }
    }
}
