package com.ks1999.shop.seller.http;

import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.http.HttpClient;
import com.ks1999.shop.seller.bean.SellExpressBean;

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

    /**
     * 订单列表，status 为空时是全部，keyWord 为空时不搜索，orderType 0平台商品 1自有商品
     */
    public static void getOrderManageList(int p, String status, String keyWord, int orderType, HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ORDER_LISTS, SellerHttpConstants.ANCHOR_ORDER_LISTS)
                .params("p", p)
                .params("status", status)
                .params("keywords", keyWord)
                .params("type", orderType)
                .execute(callback);
    }

    /**
     * 订单详情
     */
    public static void getOrderInfo(String orderId, HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_ORDER_SHOW, SellerHttpConstants.ANCHOR_ORDER_SHOW)
                .params("orderid", orderId)
                .execute(callback);
    }

    /**
     * 快递公司列表
     */
    public static void getExpressInfo(HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_GOODS_EXPRESS, SellerHttpConstants.ANCHOR_GOODS_EXPRESS)
                .execute(callback);
    }

    /**
     * 发货，已发货的订单再调用是改快递
     */
    public static void deliverGoods(String orderId, SellExpressBean express, String expressNo, HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_FA_HUO, SellerHttpConstants.ANCHOR_FA_HUO)
                .params("orderid", orderId)
                .params("express_code", express.getExpressCode())
                .params("express_no", expressNo)
                .execute(callback);
    }

    /**
     * 同意退款
     */
    public static void canReturnGoods(String orderId, HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_REFUND_CG, SellerHttpConstants.ANCHOR_REFUND_CG)
                .params("orderid", orderId)
                .execute(callback);
    }

    /**
     * 拒绝退款
     */
    public static void rejectReturnGoods(String orderId, String reason, HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_REFUND_SB, SellerHttpConstants.ANCHOR_REFUND_SB)
                .params("orderid", orderId)
                .params("refund_refuse_msg", reason)
                .execute(callback);
    }

    /**
     * 删除未付款的订单
     */
    public static void deleteOrder(String orderId, HttpCallback callback) {
        HttpClient.getInstance().get(SellerHttpConstants.ANCHOR_DEL_ORDER, SellerHttpConstants.ANCHOR_DEL_ORDER)
                .params("orderid", orderId)
                .execute(callback);
    }

    // ---------- 店铺页和商品页 ----------
}
