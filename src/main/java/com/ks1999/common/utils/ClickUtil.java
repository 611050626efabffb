/*
 * Throttles clicks app-wide with one shared timestamp: a call within 500 ms of the last accepted
 * call returns false and does not move the timestamp.
 */
package com.ks1999.common.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtil {

    private static final long INTERVAL = 500;//两次点击的最短间隔 ms
    private static long sLastClickTime;

    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so changing the wall clock cannot block or unblock clicks.
        if (now - sLastClickTime < INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
