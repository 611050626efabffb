package com.ks1999.main.http;

import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.http.HttpClient;

/**
 * 主模块的接口
 */
public class MainHttpUtil {

    /**
     * 取消网络请求
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 手机号和密码登录
     */
    public static void login(String mobile, String pwd, HttpCallback callback) {
        HttpClient.getInstance().get("Login.userLogin", "Login.userLogin")
                .params("user_login", mobile)
                .params("user_pass", pwd)
                .execute(callback);
    }

    /**
     * 附近的人，按距离由近到远分页
     */
    public static void getNearby(int p, HttpCallback callback) {
        HttpClient.getInstance().get("Home.getNearby", "Home.getNearby")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 获取刷脸用的faceId，type：1解绑 2更换手机号 3网页
     */
    public static void getCommonFaceId(String type, HttpCallback callback) {
        HttpClient.getInstance().get("User.getCommonFaceId", "User.getCommonFaceId")
                .params("type", type)
                .execute(callback);
    }

    /**
     * 刷脸成功后通知服务器
     */
    public static void syncCommonFace(String agreementNo, HttpCallback callback) {
        HttpClient.getInstance().get("User.syncCommonFace", "User.syncCommonFace")
                .params("agreementNo", agreementNo)
                .execute(callback);
    }

    // ---------- 账号与安全 ----------

    // ---------- 积分和任务 ----------
}
