/*
 * Stand-in for the Tencent LiteAV player (com.tencent.rtmp; its AAR calls native code that does
 * not load here). It renders nothing: it keeps the settings, the address being played and
 * whether it is playing, so that its callers run as with the real player.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private TXLivePlayConfig mConfig;
    private TXCloudVideoView mPlayerView;
    private boolean mHardwareDecode;
    private int mRenderRotation;
    private int mRenderMode;
    private int mAudioRoute;
    private String mPlayUrl;
    private int mPlayType;
    private boolean mPlaying;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        mConfig = config;
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        mPlayerView = playerView;
    }

    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setAudioRoute(int audioRoute) {
        mAudioRoute = audioRoute;
    }

    /**
     * Returns 0 when playing starts, -1 for an empty address.
     */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        mPlayUrl = playUrl;
        mPlayType = playType;
        mPlaying = true;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlaying = false;
        if (clearLastFrame) {
            mPlayUrl = null;
        }
        return 0;
    }
}
