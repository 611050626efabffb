package com.ks1999.im.utils;

/**
 * 即时消息：会话和消息的收发
 */
public class ImMessageUtil {

    private static ImMessageUtil sInstance;

    private ImMessageUtil() {
    }

    public static synchronized ImMessageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImMessageUtil();
        }
        return sInstance;
    }

    /**
     * 退出登录时断开即时消息
     */
    public void logoutImClient() {
    }
}
