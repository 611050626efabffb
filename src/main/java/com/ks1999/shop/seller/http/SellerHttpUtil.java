package com.ks1999.shop.seller.http;

import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.http.HttpClient;

/**
 * 卖家和买家商城的接口
 */
public class SellerHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    // ---------- 开店和店铺 ----------

    // ---------- 首页和商品 ----------

    // ---------- 订单 ----------

    // ---------- 店铺页和商品页 ----------
}
