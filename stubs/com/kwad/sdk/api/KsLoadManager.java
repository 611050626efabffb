/*
 * Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api, not served): the load manager interface and
 * its reward-video listener, as the app uses them. KsAdSDK.getLoadManager() supplies the implementation.
 */
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }
}
