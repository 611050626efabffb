/*
 * Process-wide wrapper over one private SharedPreferences file, created lazily with double-checked
 * locking on the first getInstance. CommonAppContext.sInstance must be set by then. Writes use
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.ks1999.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ks1999.common.CommonAppContext;

/**
 * SharedPreferences 存取
 */
public class SpUtil {

    private static final String SP_NAME = "SharedPreferences";

    public static final String WATCH_LIVE_SVIP_REWARD_TIME = "watchLiveSvipRewardTime";//观看直播的分钟数
    public static final String ANCHOR_CHOU_LIVE_TIME = "anchorChouLiveTime";//主播开播的分钟数

    private static SpUtil sInstance;

    private SharedPreferences mSharedPreferences;

    private SpUtil() {
        // Private, so every caller shares this single preferences file through getInstance.
        mSharedPreferences = CommonAppContext.sInstance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            // The lock is taken only while no instance exists; the second null check stops two
            // threads that both passed the first check from creating two.
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        // A null value removes the key in SharedPreferences, so a later getStringValue returns "".
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * 没有时返回 ""
     */
    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * 没有时返回 0
     */
    public int getIntValue(String key) {
        // Reading a key stored with a non-int type throws ClassCastException.
        return mSharedPreferences.getInt(key, 0);
    }
}
