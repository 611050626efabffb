/*
 * Stand-in for the GDT ads SDK (com.qq.e, not served): init only remembers the app id.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }
}
