/*
 * Static shortcuts that build requests on the shared HttpClient; the tag given to each request is
 * what cancel matches against.
 */
package com.ks1999.common.http;

/**
 * 公共接口
 */
public class CommonHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 获取服务器配置
     */
    public static void getConfig(HttpCallback callback) {
        HttpClient.getInstance().get("Home.getConfig", "getConfig")
                .execute(callback);
    }

    /**
     * 某个用户上架的商品，分页；keyword、type 为空时不按它们筛选
     */
    public static void getNewGoodsList(int p, String keyword, String touid, String type, HttpCallback callback) {
        // The service name doubles as the cancel tag; null keyword or type are sent as empty
        // strings by params.
        HttpClient.getInstance().get("Shop.GetGoodsList", "Shop.GetGoodsList")
                .params("p", p)
                .params("keyword", keyword)
                .params("touid", touid)
                .params("type", type)
                .execute(callback);
    }
}
