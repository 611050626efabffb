/*
 * Singleton whose logout cancels every notification this app is showing, through the system
 * NotificationManager obtained from the application context.
 */
package com.ks1999.im.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.ks1999.common.CommonAppContext;

/**
 * 推送：退出登录后不再显示这个账号的推送通知
 */
public class ImPushUtil {

    private static ImPushUtil sInstance;

    private ImPushUtil() {
    }

    public static synchronized ImPushUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImPushUtil();
        }
        return sInstance;
    }

    /**
     * 退出登录时清掉已显示的推送通知
     */
    public void logout() {
        NotificationManager manager = (NotificationManager) CommonAppContext.sInstance.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, and the cancel is skipped in that case.
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
