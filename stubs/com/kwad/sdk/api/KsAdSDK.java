/*
 * Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api, not served): the load manager answers every
 * reward-video request with one ad (onRewardVideoAdLoad, posted to the main looper; onRewardVideoResult
 * is not called, so the app shows the ad once). The ad "plays" at once when shown: onVideoPlayStart,
 * onRewardVerify, onVideoPlayEnd and onPageDismiss are posted in that order. No ad is fetched.
 * failSlots(ids) makes those slots ("*": every slot) answer onError instead, until the next call;
 * emptySlots(ids) makes them answer with no ad (an empty list), as a slot with nothing to fill does.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KsAdSDK {

    private static final Set<String> FAILING = new HashSet<>();
    private static final Set<String> EMPTY = new HashSet<>();

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
            final String slot = String.valueOf(scene.mPosId);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (FAILING.contains(slot) || FAILING.contains("*")) {
                        listener.onError(40003, "no ad for slot " + slot);
                        return;
                    }
                    List<KsRewardVideoAd> adList = new ArrayList<>();
                    if (!EMPTY.contains(slot)) {
                        adList.add(new StandInRewardVideoAd());
                    }
                    listener.onRewardVideoAdLoad(adList);
                }
            });
        }
    };

    public static void failSlots(String... posIds) {
        FAILING.clear();
        FAILING.addAll(Arrays.asList(posIds));
    }

    public static void emptySlots(String... posIds) {
        EMPTY.clear();
        EMPTY.addAll(Arrays.asList(posIds));
    }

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
