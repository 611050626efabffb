/*
 * Converts dp to pixels with the application's display density, rounding to nearest: 50dp at
 * density 2.75 is 137.5 + 0.5, truncated to 138.
 */
package com.ks1999.common.utils;

import com.ks1999.common.CommonAppContext;

/**
 * dp 转 px
 */
public class DpUtil {

    public static int dp2px(int dpVal) {
        float scale = CommonAppContext.sInstance.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }
}
