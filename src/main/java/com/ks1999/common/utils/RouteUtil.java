package com.ks1999.common.utils;

import android.content.Context;

/**
 * 页面跳转
 */
public class RouteUtil {

    // ---------- 商品管理 ----------

    // ---------- 店铺页和商品页 ----------

    // ---------- 积分和任务 ----------
}
