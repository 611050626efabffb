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
}
