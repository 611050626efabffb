/*
 * Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api, not served): a native ad, with the members
 * KsVideoAdViewHolder calls and its video-play listener. Nothing in the stand-ins produces one.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsNativeAd {

    String getProductName();

    String getAdDescription();

    String getAppIconUrl();

    String getAdSourceLogoUrl(int type);

    void setVideoPlayListener(VideoPlayListener listener);

    void reportAdVideoPlayStart();

    void reportAdVideoPlayEnd();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();
    }
}
