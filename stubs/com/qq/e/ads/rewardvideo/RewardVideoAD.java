/*
 * Stand-in for the GDT ads SDK (com.qq.e, not served): a reward video that "plays" at once.
 * loadAD() posts onADLoad and onVideoCached to the main looper; showAD() posts onADShow, onADExpose,
 * onReward, onVideoComplete and onADClose in that order. No ad is fetched or displayed.
 * failSlots(ids) makes those slots ("*": every slot) answer onError (code 5004, no ad) instead, until
 * the next failSlots call.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RewardVideoAD {

    private static final Set<String> FAILING = new HashSet<>();

    private final RewardVideoADListener mListener;
    private boolean mShown;

    private final String mPosId;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mListener = listener;
        mPosId = posId;
    }

    public static void failSlots(String... posIds) {
        FAILING.clear();
        FAILING.addAll(Arrays.asList(posIds));
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        mShown = false;
        final boolean fail = FAILING.contains(mPosId) || FAILING.contains("*");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    mListener.onError(new AdError(5004, "no ad for slot " + mPosId));
                    return;
                }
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
