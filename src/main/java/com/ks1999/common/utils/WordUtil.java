/*
 * Resolves strings, formatted strings and string arrays through the application context, so
 * callers need no Context. CommonAppContext.sInstance must be set before any call.
 */
package com.ks1999.common.utils;

import com.ks1999.common.CommonAppContext;

/**
 * 通过应用的Context取字符串资源
 */
public class WordUtil {

    public static String getString(int resId) {
        return CommonAppContext.sInstance.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return CommonAppContext.sInstance.getString(resId, formatArgs);
    }

    public static String[] getStringArray(int arrayResId) {
        return CommonAppContext.sInstance.getResources().getStringArray(arrayResId);
    }
}
