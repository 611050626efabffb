package com.ks1999.common.utils;

import android.content.Context;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.activity.WebViewActivity;

/**
 * 页面跳转
 */
public class RouteUtil {

    // ---------- 商品管理 ----------

    // ---------- 店铺页和商品页 ----------

    // ---------- 积分和任务 ----------

    /**
     * 用户主页：服务器上这个用户的页面
     */
    public static void forwardUserHome(Context context, String toUid) {
        WebViewActivity.forward(context, CommonAppConfig.HOST + "/h5/user_home?touid=" + toUid);
    }
}
