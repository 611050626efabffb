/*
 * Stand-in for the Mob third-party sign-in SDK (ShareSDK, not served): WeChat cannot be reached here,
 * so execute() always answers onError() then onFinish(), posted to the main looper.
 */
package com.ks1999.common.mob;

import android.os.Handler;
import android.os.Looper;

public class MobLoginUtil {

    /**
     * @param platform 登录平台，app只用 "wx"
     */
    public void execute(String platform, final MobCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
                callback.onFinish();
            }
        });
    }
}
