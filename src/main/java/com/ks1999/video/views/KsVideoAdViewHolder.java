/*
 * Binds a native video ad from the KsNativeAd SDK into this holder's layout and swaps in an end
 * card when the video finishes. init looks up all views once; addAdView must come after it, since
 * it fills the title, description and icon, registers a play listener and inserts the SDK's video
 * view into the container. The listener reports the play's start and end back to the ad object,
 * and on completion shows the end card filled from the same ad. release hides the container, the
 * end card and the poster image again.
 */
package com.ks1999.video.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.views.AbsViewHolder;
import com.ks1999.video.R;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsNativeAd;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

@Deprecated
public class KsVideoAdViewHolder extends AbsViewHolder {

    /**
     * Log tag used by every listener callback below.
     */
    public static final String TAG = "KsVideoAdViewHolder";

    private NativeAdContainer mAdContainer;
    private TextView adTitle;
    private TextView adDesc;
    private RoundedImageView adAvatar;
    /**
     * End card shown over the video once playback completes.
     */
    private ViewGroup adCompletedContainer;
    private TextView adCompletedTitle;
    private TextView adCompletedDesc;
    private RoundedImageView adCompletedAvatar;
    private TextView btnReplay;
    private ImageView adImgPoster;

    public KsVideoAdViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_ad;
    }

    @Override
    public void init() {
        mAdContainer = findViewById(R.id.ad_container);
        adTitle = findViewById(R.id.ad_title);
        adDesc = findViewById(R.id.ad_desc);
        adAvatar = findViewById(R.id.ad_avatar);
        adCompletedContainer = findViewById(R.id.ad_completed_container);
        adCompletedTitle = findViewById(R.id.ad_completed_title);
        adCompletedDesc = findViewById(R.id.ad_completed_desc);
        adCompletedAvatar = findViewById(R.id.ad_completed_avatar);
        btnReplay = findViewById(R.id.btn_replay);
        adImgPoster = findViewById(R.id.ad_img_poster);
    }

    /**
     * 加载广告布局并绑定视频播放事件
     */
    public void addAdView(final KsNativeAd ksNativeAd) {
        // mAdContainer is only set after init, so a call before init does nothing.
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.VISIBLE);

            // The product name is prefixed with an at sign, so a name of Shop becomes "@Shop".
            adTitle.setText(String.format("@%s", ksNativeAd.getProductName()));
            adDesc.setText(ksNativeAd.getAdDescription());

            ImgLoader.displayAvatar(mContext, ksNativeAd.getAppIconUrl(), adAvatar);

            // 视频播放监听
            ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayReady() {
                    Log.d(TAG, "onVideoPlayReady: ");
                }

                @Override
                public void onVideoPlayStart() {
                    Log.d(TAG, "onVideoPlayStart: ");
                    // Start is reported back to the ad object; the other callbacks only log, apart
                    // from completion.
                    ksNativeAd.reportAdVideoPlayStart();
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    Log.d(TAG, "onVideoPlayError: ");
                }

                @Override
                public void onVideoPlayPause() {
                    Log.d(TAG, "onVideoPlayPause: ");
                }

                @Override
                public void onVideoPlayResume() {
                    Log.d(TAG, "onVideoPlayResume: ");
                }

                @Override
                public void onVideoPlayComplete() {
                    Log.d(TAG, "onVideoPlayComplete: ");
                    // Reports the play's end, then swaps in the end card.
                    ksNativeAd.reportAdVideoPlayEnd();
                    showAdCompletedContainer(ksNativeAd);
                }
            });

            // Sound is on by default, and the auto-play setting is passed to the SDK unchanged.
            KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                    .videoAutoPlayType(1)
                    .videoSoundEnable(true) // 默认非静音播放
                    .build();
            View ksAdVideoView = ksNativeAd.getVideoView(mContext, config);
            // The SDK may return no video view, in which case the container keeps only its text
            // and icon views.
            if (ksAdVideoView != null) {
                // Index 0 puts the video behind the container's other children, so the title,
                // description and icon draw on top of it.
                mAdContainer.addView(ksAdVideoView, 0);
            }
        }
    }

    private void showAdCompletedContainer(KsNativeAd ksNativeAd) {
        // The end card and poster are made visible here; they stay hidden until completion and are
        // hidden again by release.
        adCompletedContainer.setVisibility(View.VISIBLE);
        adImgPoster.setVisibility(View.VISIBLE);
        adCompletedTitle.setText(ksNativeAd.getProductName());
        adCompletedDesc.setText(ksNativeAd.getAdDescription());
        ImgLoader.displayAvatar(mContext, ksNativeAd.getAppIconUrl(), adCompletedAvatar);
        ImgLoader.displayAvatar(mContext, ksNativeAd.getAdSourceLogoUrl(0), adImgPoster);
        // The replay button stays hidden, so the end card offers no replay.
        btnReplay.setVisibility(View.GONE);
    }

    @Override
    public void release() {
        super.release();
        // Each view is null-checked because release may run before init has looked the views up.
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        if (adCompletedContainer != null) {
            adCompletedContainer.setVisibility(View.GONE);
        }

        if (adImgPoster != null) {
            adImgPoster.setVisibility(View.GONE);
        }
    }
}
