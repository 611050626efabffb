/*
 * Plays a single video path, passed as args[0], in a TXCloudVideoView using TXLivePlayer. The
 * player is created on the first play() and restarted from the path on each loadData() and
 * onResume(). Playback stops on onPause(), and the player is released on onDestroy(), so a later
 * play() builds a new one.
 */
package com.ks1999.shop.common.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 腾讯播放视频
 */

public class SellerVideoPlayViewHolder extends AbsSellerCommonViewHolder {
    private String mVideoPath;
    private TXCloudVideoView mVideoView;//播放器视图
    private TXLivePlayer mPlayer;

    public SellerVideoPlayViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }


    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        mVideoPath = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_video_play;
    }

    @Override
    public void init() {
        mVideoView = findViewById(R.id.video_view);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Nothing plays for a null or empty path.
        if (!TextUtils.isEmpty(mVideoPath)) {
            play();
        }
    }

    private void play() {
        // Configured only once; later calls reuse the player and just restart playback.
        if (mPlayer == null) {
            mPlayer = new TXLivePlayer(mContext);
            mPlayer.setConfig(new TXLivePlayConfig());
            mPlayer.setPlayerView(mVideoView);
            mPlayer.enableHardwareDecode(false);
            mPlayer.setRenderRotation(0);
            mPlayer.setRenderMode(0);
            mPlayer.setAudioRoute(0);//扬声器模式
        }
        mPlayer.startPlay(mVideoPath, 6);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
            // Dropping the reference makes the next play() create and configure a fresh player.
            mPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        play();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null) {
            // The player is kept so onResume can restart it without rebuilding.
            mPlayer.stopPlay(false);
        }
    }
}
