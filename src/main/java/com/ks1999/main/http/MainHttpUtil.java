/*
 * Static wrappers for the main module's server calls. Each method takes HttpClient's single
 * instance, starts a GET whose two string arguments identify the call, adds its arguments as named
 * params and hands the reply to the caller's HttpCallback. No method waits for the reply, keeps
 * state or checks its inputs, so validation and reply parsing are left to callers and their
 * callbacks. Paged calls take p, and some also take num, passed through unchanged. cancel forwards
 * a tag to HttpClient to drop the requests made under it.
 */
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
        // Covers any request started in this class, because every call here goes through the same
        // HttpClient instance.
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 手机号和密码登录
     */
    public static void login(String mobile, String pwd, HttpCallback callback) {
        // The mobile number and password are sent unchanged as user_login and user_pass; nothing
        // is hashed or trimmed here.
        HttpClient.getInstance().get("Login.userLogin", "Login.userLogin")
                .params("user_login", mobile)
                .params("user_pass", pwd)
                .execute(callback);
    }

    /**
     * 附近的人，按距离由近到远分页
     */
    public static void getNearby(int p, HttpCallback callback) {
        // p is passed through as the page index, so each call fetches one page.
        HttpClient.getInstance().get("Home.getNearby", "Home.getNearby")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 获取刷脸用的faceId，type：1解绑 2更换手机号 3网页
     */
    public static void getCommonFaceId(String type, HttpCallback callback) {
        // type is a string, so callers pass "1", "2" or "3" rather than ints.
        HttpClient.getInstance().get("User.getCommonFaceId", "User.getCommonFaceId")
                .params("type", type)
                .execute(callback);
    }

    /**
     * 刷脸成功后通知服务器
     */
    public static void syncCommonFace(String agreementNo, HttpCallback callback) {
        // Takes only the agreementNo string, so the caller must keep it from the face check that
        // came before this call.
        HttpClient.getInstance().get("User.syncCommonFace", "User.syncCommonFace")
                .params("agreementNo", agreementNo)
                .execute(callback);
    }

    // ---------- 账号与安全 ----------

    /**
     * 安全中心：是否Z等级，绑定的微信openid和注册手机号
     */
    public static void getGoodsUserInfo(HttpCallback callback) {
        // No params are added; the request carries only the call name.
        HttpClient.getInstance().get("goods.userinfo", "goods.userinfo")
                .execute(callback);
    }

    /**
     * 绑定微信（status 0，openId 为授权得到的）或解绑微信（status 1）
     */
    public static void bindWeChat(String openId, int status, HttpCallback callback) {
        // One call both binds and unbinds, and status picks which; openid is added in both cases.
        HttpClient.getInstance().get("anchor.wx_bing", "anchor.wx_bing")
                .params("openid", openId)
                .params("status", status)
                .execute(callback);
    }

    /**
     * 账号绑定设备的情况，imei 为本机或已绑定的机器码
     */
    public static void getImeiBindInfo(String imei, HttpCallback callback) {
        // Only imei is sent; the reply describes the binding for that code.
        HttpClient.getInstance().get("User.imeiBindInfo", "User.imeiBindInfo")
                .params("imei", imei)
                .execute(callback);
    }

    /**
     * 给手机号发验证码，type：0绑定设备 1解绑设备 2原手机号 3新手机号；成功时 code 为 1002
     */
    public static void getVerifyCode(String imei, String type, String mobile, String mobileAgain, HttpCallback callback) {
        // mobileAgain goes out as mobile2, and all four params are added even when a given type
        // does not use them.
        HttpClient.getInstance().get("User.getMobileCode", "User.getMobileCode")
                .params("imei", imei)
                .params("type", type)
                .params("mobile", mobile)
                .params("mobile2", mobileAgain)
                .execute(callback);
    }

    /**
     * 用注册手机号的验证码绑定本机
     */
    public static void imeiBind(String imei, String code, HttpCallback callback) {
        // Uses the same params as imeiUnbind; only the call name decides whether the device is
        // bound or unbound.
        HttpClient.getInstance().get("User.imeiBind", "User.imeiBind")
                .params("imei", imei)
                .params("code", code)
                .execute(callback);
    }

    /**
     * 用注册手机号的验证码解绑设备
     */
    public static void imeiUnbind(String imei, String code, HttpCallback callback) {
        HttpClient.getInstance().get("User.imeiUnbind", "User.imeiUnbind")
                .params("imei", imei)
                .params("code", code)
                .execute(callback);
    }

    /**
     * 刷脸通过后强制解绑设备
     */
    public static void imeiUnbindByFace(String agreementNo, HttpCallback callback) {
        // Takes an agreementNo in place of an SMS code.
        HttpClient.getInstance().get("User.imeiUnbindByFace", "User.imeiUnbindByFace")
                .params("agreementNo", agreementNo)
                .execute(callback);
    }

    /**
     * 可购买解绑次数的商品，分页
     */
    public static void getUnBindBuyGoodsList(int p, HttpCallback callback) {
        // Unlike the other calls, the two name strings differ here; p is the page index.
        HttpClient.getInstance().get("User.unbindGoodsList", "Shop.GetGoodsList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 更换注册手机号：原手机号和说明
     */
    public static void getChangeMobileInfo(HttpCallback callback) {
        HttpClient.getInstance().get("User.changeMobileInfo", "User.changeMobileInfo")
                .execute(callback);
    }

    /**
     * 更换注册手机号：校验原手机号的验证码
     */
    public static void codeValidate(String code, HttpCallback callback) {
        // Sends only the code, without the mobile number it was sent to.
        HttpClient.getInstance().get("User.codeValidate", "User.codeValidate")
                .params("code", code)
                .execute(callback);
    }

    /**
     * 更换注册手机号：verifyType 1 用原手机号验证码 oldVerifyCode，2 用刷脸的 orderNo
     */
    public static void confirmChangeMobile(String newMobile, String newCode, String verifyType, String orderNo, String oldVerifyCode, HttpCallback callback) {
        // All five params are added whatever verifyType is chosen, so the unused one of orderNo
        // and oldVerifyCode is sent as given; newMobile and newCode go out as mobile and code.
        HttpClient.getInstance().get("User.changeMobile", "User.changeMobile")
                .params("mobile", newMobile)
                .params("code", newCode)
                .params("verify_type", verifyType)
                .params("order_no", orderNo)
                .params("old_code", oldVerifyCode)
                .execute(callback);
    }

    /**
     * 微信登录的账号绑定手机号
     */
    public static void bindMobile(String mobile, String code, HttpCallback callback) {
        // Sends the mobile number and the code together; the code must be one the caller obtained
        // for that number beforehand.
        HttpClient.getInstance().get("User.bindMobile", "User.bindMobile")
                .params("mobile", mobile)
                .params("code", code)
                .execute(callback);
    }

    /**
     * 注销账号
     */
    public static void accountCancel(HttpCallback callback) {
        // No params and no confirmation step in this method, so callers must ask the user before
        // calling it.
        HttpClient.getInstance().get("User.accountCancel", "User.accountCancel")
                .execute(callback);
    }

    // ---------- 积分和任务 ----------

    /**
     * 首页设置：我的哔粉家族的开关和地址
     */
    public static void getHomeSetting(HttpCallback callback) {
        HttpClient.getInstance().get("Home.getHomeSetting", "Home.getHomeSetting")
                .execute(callback);
    }

    /**
     * 每日任务的开关和地址
     */
    public static void getEveryDayTask(HttpCallback callback) {
        HttpClient.getInstance().get("Money.evertyDayTask", "Money.evertyDayTask")
                .execute(callback);
    }

    /**
     * 领取任务
     */
    public static void receiveTask(String taskId, HttpCallback callback) {
        // taskId is sent under the key id.
        HttpClient.getInstance().get("Task.receiveTask", "Task.receiveTask")
                .params("id", taskId)
                .execute(callback);
    }

    /**
     * 峰峦：个人和团队活跃度、推广量、家族长
     */
    public static void getMyActiveIndex(HttpCallback callback) {
        HttpClient.getInstance().get("Active.getMyActiveIndex", "Active.getMyActiveIndex")
                .execute(callback);
    }

    /**
     * 我的峰峦等级和所有等级
     */
    public static void getMyActiveLevel(HttpCallback callback) {
        HttpClient.getInstance().get("Active.getMyActiveLevel", "Active.getMyActiveLevel")
                .execute(callback);
    }

    /**
     * 我的基础活跃度和加成活跃度
     */
    public static void getMyActive(HttpCallback callback) {
        HttpClient.getInstance().get("Active.getMyActive", "Active.getMyActive")
                .execute(callback);
    }

    /**
     * 活跃度记录
     */
    public static void getMyActiveLog(int p, int num, HttpCallback callback) {
        // p is the page and num the page size; getMiLog takes the same pair.
        HttpClient.getInstance().get("Active.getMyActiveLog", "Active.getMyActiveLog")
                .params("p", p)
                .params("num", num)
                .execute(callback);
    }

    /**
     * 我的米逗：余额、今日获得、冻结
     */
    public static void getMiMy(HttpCallback callback) {
        HttpClient.getInstance().get("Mi.GetMy", "Mi.GetMy")
                .execute(callback);
    }

    /**
     * 米逗记录
     */
    public static void getMiLog(int p, int num, HttpCallback callback) {
        HttpClient.getInstance().get("Mi.GetLog", "Mi.GetLog")
                .params("p", p)
                .params("num", num)
                .execute(callback);
    }

    /**
     * 交易市场的挂单和最近成交，type：1米逗换乾坤石 0乾坤石换米逗
     */
    public static void getMiCoinOrders(String type, HttpCallback callback) {
        // type is passed as a string flag, so callers send "0" or "1" rather than ints.
        HttpClient.getInstance().get("Mi.GetOrder", "Mi.GetOrder")
                .params("type", type)
                .execute(callback);
    }

    /**
     * 交易手续费比例
     */
    public static void getMiChargesRate(HttpCallback callback) {
        HttpClient.getInstance().get("Mi.GetChargeRate", "Mi.GetChargeRate")
                .execute(callback);
    }

    /**
     * 推荐单价
     */
    public static void getMiTuijianRatio(HttpCallback callback) {
        HttpClient.getInstance().get("Mi.GetTuijianTate", "Mi.GetTuijianTate")
                .execute(callback);
    }

    /**
     * 发布交易单，type：0米逗换乾坤石 1乾坤石换米逗，coin 单价，count 数量
     */
    public static void sendMiCoinOrder(String type, String coin, String count, HttpCallback callback) {
        // coin and count are strings, so the caller decides their format; nothing here checks them
        // against the charge rate or the recommended price.
        HttpClient.getInstance().get("Mi.Order", "Mi.Order")
                .params("type", type)
                .params("coin", coin)
                .params("count", count)
                .execute(callback);
    }

    /**
     * 消费等级和奖励记录
     */
    public static void getConsumptionLevel(HttpCallback callback) {
        HttpClient.getInstance().get("Anchor.index", "Anchor.index")
                .execute(callback);
    }

    /**
     * 领取消费等级奖励
     */
    public static void receiveConsumptionLevel(String id, HttpCallback callback) {
        // id is sent as is under the key id.
        HttpClient.getInstance().get("Anchor.getanchor", "Anchor.getanchor")
                .params("id", id)
                .execute(callback);
    }

    /**
     * 星级主播的套餐、到期时间和介绍
     */
    public static void getStarAnchorList(HttpCallback callback) {
        HttpClient.getInstance().get("Anchor.xinlist", "Anchor.xinlist")
                .execute(callback);
    }

    /**
     * 星级主播的购买记录
     */
    public static void getBuyQiangKunShiRecordList(int p, HttpCallback callback) {
        // Only p is sent, so the page size is left to the server.
        HttpClient.getInstance().get("anchor.buy_log", "anchor.buy_log")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 用乾坤石购买或续费星级主播
     */
    public static void buyQiangKunShi(String id, HttpCallback callback) {
        // id is sent under the key id, the same key the other id-based calls in this class use.
        HttpClient.getInstance().get("Anchor.buy_xin", "Anchor.buy_xin")
                .params("id", id)
                .execute(callback);
    }

    /**
     * 星级用户的所有等级
     */
    public static void getStarUserLevel(HttpCallback callback) {
        HttpClient.getInstance().get("User.getStarUserLevel", "User.getStarUserLevel")
                .execute(callback);
    }
}
