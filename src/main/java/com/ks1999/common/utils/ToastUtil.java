/*
 * Shows short toasts through the application context, from a string or from a string resource
 * resolved by WordUtil.
 */
package com.ks1999.common.utils;

import android.widget.Toast;

import com.ks1999.common.CommonAppContext;

/**
 * 短时间的Toast
 */
public class ToastUtil {

    public static void show(String s) {
        Toast.makeText(CommonAppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }

    public static void show(int res) {
        show(WordUtil.getString(res));
    }
}
