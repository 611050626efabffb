/*
 * Opens shop pages by class name string, or the user page through WebViewActivity with a server
 * URL, so this code compiles without the shop classes. A class name that is not in the app makes
 * startActivity throw ActivityNotFoundException.
 */
package com.ks1999.common.utils;

import android.content.Context;
import android.content.Intent;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.activity.WebViewActivity;

/**
 * 页面跳转
 */
public class RouteUtil {

    /**
     * 店铺里的商品详情，goodsId 商品id，uid 店铺的uid；按类名打开商城模块的页面
     */
    public static void forwardGoods(Context context, String goodsId, String uid) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ks1999.shop.seller.activity.SellerWebShopGoodsDetailsActivity");
        // Extra keys goods and uid must match what the target activity reads.
        intent.putExtra("goods", goodsId);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * 网页商品详情，goodsId 商品id，anchorId 上架的主播（店铺）uid；按类名打开商城模块的页面
     */
    public static void forwardGoodsWeb(Context context, String goodsId, String anchorId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ks1999.shop.seller.activity.SellerWebGoodsDetailsActivity");
        // Same keys as forwardGoods; here uid carries the anchor id.
        intent.putExtra("goods", goodsId);
        intent.putExtra("uid", anchorId);
        context.startActivity(intent);
    }

    /**
     * 店铺详情
     */
    public static void forwardStoreDetails(Context context, String uid) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ks1999.shop.seller.activity.SellerStoreDetailsActivity");
        // This page reads toUid, not uid.
        intent.putExtra("toUid", uid);
        context.startActivity(intent);
    }

    /**
     * 用户主页：服务器上这个用户的页面
     */
    public static void forwardUserHome(Context context, String toUid) {
        // For example, toUid 42 gives HOST + /h5/user_home?touid=42; the id is appended as is.
        WebViewActivity.forward(context, CommonAppConfig.HOST + "/h5/user_home?touid=" + toUid);
    }
}
