/*
 * Stand-in for the GDT ads SDK (com.qq.e, not served): a reward video that "plays" at once.
 * loadAD() posts onADLoad and onVideoCached to the main looper; showAD() posts onADShow, onADExpose,
 * onReward, onVideoComplete and onADClose in that order. No ad is fetched or displayed.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {

    private final RewardVideoADListener mListener;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mListener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        mShown = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    public void showAD() {
        mShown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
                Map<String, Object> map = new HashMap<>();
                map.put("transId", UUID.randomUUID().toString());
                mListener.onReward(map);
                mListener.onVideoComplete();
                mListener.onADClose();
            }
        });
    }
}
