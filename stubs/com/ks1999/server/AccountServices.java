/*
 * Stand-in server, area "Account and security": the account's WeChat and mobile bindings, the device
 * (IMEI) binding with its unbind counts, the goods that sell more unbinds, SMS codes and account
 * deletion; a verified face check (MoneyModeServices) stands for an SMS code where the screens allow it. No SMS can be sent here: a code is kept per user, purpose and mobile, and the
 * reply carries it (the screens show a reply holding the test code 123456).
 * State: account_config, account_bindings (per uid; "mobile" there overrides the user's), unbind_goods
 * (seeded in server-data-account.json); verify_codes is made at run time.
 */
package com.ks1999.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.server.StubServer.Reply;
import com.ks1999.server.StubServer.Request;

import java.util.regex.Pattern;

final class AccountServices {

    /**
     * Eleven digits, a 1 and then 3 to 9: 13000000000 matches, while 12000000000 and any ten-digit
     * number do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final int GOODS_PAGE_SIZE = 10;
    /**
     * One day in milliseconds, used to turn a bind time into whole days.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final StubServer mServer;

    private AccountServices(StubServer server) {
        mServer = server;
    }

    /**
     * Each handler reads r.user as the caller's account; accountCancel removes that same object
     * from the users array.
     */
    static void register(StubServer server) {
        AccountServices s = new AccountServices(server);
        server.signedInService("goods.userinfo", s::getGoodsUserInfo);
        server.signedInService("anchor.wx_bing", s::bindWeChat);
        server.signedInService("User.imeiBindInfo", s::getImeiBindInfo);
        server.signedInService("User.getMobileCode", s::getVerifyCode);
        server.signedInService("User.imeiBind", s::imeiBind);
        server.signedInService("User.imeiUnbind", s::imeiUnbind);
        server.signedInService("User.imeiUnbindByFace", s::imeiUnbindByFace);
        server.signedInService("User.unbindGoodsList", s::getUnBindBuyGoodsList);
        server.signedInService("User.changeMobileInfo", s::getChangeMobileInfo);
        server.signedInService("User.codeValidate", s::codeValidate);
        server.signedInService("User.changeMobile", s::confirmChangeMobile);
        server.signedInService("User.bindMobile", s::bindMobile);
        server.signedInService("User.accountCancel", s::accountCancel);
    }

    /**
     * Creates and stores an empty object under the key when it is absent, so callers can write
     * into the result and later calls see the change.
     */
    private JSONObject state(String key) {
        JSONObject o = mServer.getData().getJSONObject(key);
        if (o == null) {
            o = new JSONObject();
            mServer.getData().put(key, o);
        }
        return o;
    }

    private JSONObject config() {
        return state("account_config");
    }

    /**
     * The user's bindings, made with the defaults of account_config on first use.
     */
    private JSONObject account(JSONObject user) {
        JSONObject all = state("account_bindings");
        JSONObject a = all.getJSONObject(user.getString("id"));
        if (a == null) {
            // The defaults are cloned so that puts on one user's bindings do not change
            // account_defaults or the map of another user.
            a = (JSONObject) config().getJSONObject("account_defaults").clone();
            all.put(user.getString("id"), a);
        }
        return a;
    }

    /**
     * A mobile kept in the bindings wins over the user record, even when it is an empty string;
     * after setMobile runs, both hold the same value.
     */
    private String mobileOf(JSONObject user) {
        JSONObject a = account(user);
        return a.containsKey("mobile") ? a.getString("mobile") : user.getString("mobile");
    }

    private void setMobile(JSONObject user, String mobile) {
        account(user).put("mobile", mobile);
        user.put("mobile", mobile);
    }

    /**
     * Checks every user, the caller included, and as a side effect creates bindings through
     * account() for any user not yet seen.
     */
    private boolean mobileTaken(String mobile) {
        for (Object o : mServer.getData().getJSONArray("users")) {
            if (mobile.equals(mobileOf((JSONObject) o))) {
                return true;
            }
        }
        return false;
    }

    private Reply ok(String msg) {
        return new Reply(0, msg);
    }

    /**
     * Code 1001 marks a refused request; imeiUnbind and imeiUnbindByFace test for code 0 to tell
     * success.
     */
    private static Reply fail(String msg) {
        return new Reply(1001, msg);
    }

    private Reply getGoodsUserInfo(Request r) {
        JSONObject a = account(r.user);
        JSONObject info = new JSONObject();
        info.put("openid", a.getString("openid"));
        info.put("mobile", mobileOf(r.user));
        info.put("zlevel", a.getIntValue("zlevel"));
        return ok("").add(info);
    }

    private Reply bindWeChat(Request r) {
        JSONObject a = account(r.user);
        String openid = r.get("openid");
        // A status of "1" asks to unbind, and any other status binds the given openid; unbinding
        // needs a mobile on the account.
        if ("1".equals(r.get("status"))) {
            if (a.getString("openid").isEmpty()) {
                return fail("未绑定微信");
            }
            if (mobileOf(r.user).isEmpty()) {
                return fail("请先绑定手机号再解绑微信");
            }
            a.put("openid", "");
            return ok("解绑成功");
        }
        if (openid.isEmpty()) {
            return fail("获取微信授权失败");
        }
        if (!a.getString("openid").isEmpty()) {
            return fail("已绑定微信");
        }
        // An openid may belong to one account only; the caller's own openid is empty at this
        // point, so it cannot match itself.
        for (Object o : state("account_bindings").values()) {
            if (openid.equals(((JSONObject) o).getString("openid"))) {
                return fail("该微信已绑定其他账号");
            }
        }
        a.put("openid", openid);
        return ok("绑定成功");
    }

    private int accountsOnDevice(String imei) {
        int n = 0;
        for (Object o : state("account_bindings").values()) {
            // An empty imei counts nothing, so a user with no bound device sees the full limit.
            if (!imei.isEmpty() && imei.equals(((JSONObject) o).getString("imei"))) {
                n++;
            }
        }
        return n;
    }

    private Reply getImeiBindInfo(Request r) {
        JSONObject a = account(r.user);
        String bound = a.getString("imei");
        // Without an imei parameter, the device bound to this account is the one counted. Example:
        // a limit of 3 with two accounts on that device gives a balance of "1". A bind made 36
        // hours ago gives last_bind_days "1" through integer division by DAY.
        String imei = r.get("imei").isEmpty() ? bound : r.get("imei");
        JSONObject info = new JSONObject();
        info.put("bind_status", bound.isEmpty() ? "0" : "1");
        info.put("current_imei", bound);
        info.put("has_unbind_count", a.getString("has_unbind_count"));
        info.put("balance_unbind_count", a.getString("balance_unbind_count"));
        info.put("balance_imei_bind_account_count",
                String.valueOf(config().getIntValue("imei_bind_account_limit") - accountsOnDevice(imei)));
        info.put("last_bind_days", bound.isEmpty() ? "0" : String.valueOf((System.currentTimeMillis() - a.getLongValue("bind_time")) / DAY));
        info.put("imei_bind_desc", config().getJSONArray("imei_bind_desc"));
        info.put("real_name", a.getString("real_name"));
        info.put("mobile", mobileOf(r.user));
        return ok("").add(info);
    }

    /**
     * type 0 bind device, 1 unbind device, 2 the registered mobile, 3 a new mobile.
     */
    private Reply getVerifyCode(Request r) {
        String type = r.get("type");
        String mobile = r.get("mobile");
        // mobile2 must repeat mobile exactly, and the pattern is checked before the type, so a
        // malformed number is refused whatever the type.
        if (!MOBILE.matcher(mobile).matches() || !mobile.equals(r.get("mobile2"))) {
            return fail("请输入正确的手机号");
        }
        // A type 3 number must be held by no user, the caller included; types 0 to 2 must be the
        // caller's own current mobile.
        if ("3".equals(type)) {
            if (mobileTaken(mobile)) {
                return fail("该手机号已被使用");
            }
        } else if ("0".equals(type) || "1".equals(type) || "2".equals(type)) {
            if (!mobile.equals(mobileOf(r.user))) {
                return fail("手机号与账号绑定的手机号不符");
            }
        } else {
            return fail("验证码类型错误");
        }
        // A new request replaces the earlier code of the same type, so only the latest mobile for
        // that purpose can be checked.
        JSONObject code = new JSONObject();
        code.put("mobile", mobile);
        code.put("code", config().getString("sms_code"));
        JSONObject mine = state("verify_codes").getJSONObject(r.user.getString("id"));
        if (mine == null) {
            mine = new JSONObject();
            state("verify_codes").put(r.user.getString("id"), mine);
        }
        mine.put(type, code);
        // The answer uses code 1002, neither the 0 of ok nor the 1001 of fail, and its message
        // carries the code itself.
        return new Reply(1002, "验证码已发送，验证码为：" + code.getString("code"));
    }

    /**
     * Checks a code sent to the mobile for that purpose; null when it is right.
     */
    private String checkCode(JSONObject user, String type, String mobile, String code) {
        if (code.isEmpty()) {
            return "请输入验证码";
        }
        // The code is tied to the mobile it was requested for. A type 3 code requested for one
        // number fails with 请先获取验证码 when checked against another. checkCode never consumes the
        // code; its callers do that through useCode.
        JSONObject mine = state("verify_codes").getJSONObject(user.getString("id"));
        JSONObject sent = mine == null ? null : mine.getJSONObject(type);
        if (sent == null || !sent.getString("mobile").equals(mobile)) {
            return "请先获取验证码";
        }
        return sent.getString("code").equals(code) ? null : "验证码错误";
    }

    /**
     * Called only after checkCode has returned null for this user, so the user's verify_codes
     * entry exists here.
     */
    private void useCode(JSONObject user, String type) {
        state("verify_codes").getJSONObject(user.getString("id")).remove(type);
    }

    private Reply imeiBind(Request r) {
        JSONObject a = account(r.user);
        String imei = r.get("imei");
        // The code is checked before the device checks but consumed only at the end, so a refused
        // bind leaves it usable.
        String error = checkCode(r.user, "0", mobileOf(r.user), r.get("code"));
        if (error != null) {
            return fail(error);
        }
        if (!a.getString("imei").isEmpty()) {
            return fail("账号已绑定设备");
        }
        if (imei.isEmpty()) {
            return fail("机器码不能为空");
        }
        if (accountsOnDevice(imei) >= config().getIntValue("imei_bind_account_limit")) {
            return fail("该设备绑定的账号已达上限");
        }
        useCode(r.user, "0");
        a.put("imei", imei);
        a.put("bind_time", System.currentTimeMillis());
        return ok("绑定成功");
    }

    /**
     * Shared by the code path and the face path. It clears the device and moves one count from the
     * balance to has_unbind_count: a balance of 2 with 0 used becomes 1 and 1. With a balance of
     * 0, it refuses.
     */
    private Reply unbind(JSONObject a) {
        if (a.getString("imei").isEmpty()) {
            return fail("账号未绑定设备");
        }
        if (a.getIntValue("balance_unbind_count") <= 0) {
            return fail("解绑次数已用完");
        }
        a.put("imei", "");
        a.put("has_unbind_count", a.getIntValue("has_unbind_count") + 1);
        a.put("balance_unbind_count", a.getIntValue("balance_unbind_count") - 1);
        return ok("解绑成功");
    }

    private Reply imeiUnbind(Request r) {
        JSONObject a = account(r.user);
        String error = checkCode(r.user, "1", mobileOf(r.user), r.get("code"));
        if (error != null) {
            return fail(error);
        }
        // The imei sent must equal the bound one; an unbound account passes only with an empty
        // imei and is then refused by unbind.
        if (!a.getString("imei").equals(r.get("imei"))) {
            return fail("机器码与账号绑定的设备不符");
        }
        Reply reply = unbind(a);
        // The code is kept when unbind refuses, so the user can retry with it.
        if (reply.code == 0) {
            useCode(r.user, "1");
        }
        return reply;
    }

    /**
     * A verified face check of this user for that purpose (MoneyModeServices keeps them), used once;
     * null if there is none.
     */
    private JSONObject faceOrder(JSONObject user, String agreementNo, String type) {
        // Orders are keyed by agreement number. One counts only if it belongs to this user, has
        // this type, is verified and is not yet used.
        JSONObject order = state("face_checks").getJSONObject(agreementNo);
        if (order == null || !order.getString("uid").equals(user.getString("id")) || !order.getString("type").equals(type)
                || !order.getBooleanValue("verified") || order.getBooleanValue("used")) {
            return null;
        }
        return order;
    }

    private Reply imeiUnbindByFace(Request r) {
        JSONObject order = faceOrder(r.user, r.get("agreementNo"), "1");
        if (order == null) {
            return fail("刷脸验证未通过");
        }
        Reply reply = unbind(account(r.user));
        if (reply.code == 0) {
            // The order is marked used only on success, so a refused unbind keeps it.
            order.put("used", true);
        }
        return reply;
    }

    private Reply getUnBindBuyGoodsList(Request r) {
        JSONArray goods = mServer.getData().getJSONArray("unbind_goods");
        // Pages start at 1 and hold GOODS_PAGE_SIZE items. Page 2 covers indices 10 to 19, cut at
        // the list size. A page past the end gives an empty reply, and any number below 1 becomes
        // page 1.
        int p = Math.max(1, StubServer.parseInt(r.get("p"), 1));
        Reply reply = ok("");
        for (int i = (p - 1) * GOODS_PAGE_SIZE; i < Math.min(goods.size(), p * GOODS_PAGE_SIZE); i++) {
            // Copied so the rewritten image url does not replace the stored one.
            JSONObject item = (JSONObject) goods.getJSONObject(i).clone();
            item.put("goods_images", mServer.url(r, item.getString("goods_images")));
            reply.add(item);
        }
        return reply;
    }

    private Reply getChangeMobileInfo(Request r) {
        JSONObject info = new JSONObject();
        info.put("mobile", mobileOf(r.user));
        info.put("change_mobile_desc", config().getJSONArray("change_mobile_desc"));
        return ok("").add(info);
    }

    private Reply codeValidate(Request r) {
        // Checks the old mobile's code without consuming it, so confirmChangeMobile can check it
        // again as old_code.
        String error = checkCode(r.user, "2", mobileOf(r.user), r.get("code"));
        return error == null ? ok("验证成功") : fail(error);
    }

    private Reply confirmChangeMobile(Request r) {
        String mobile = r.get("mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            return fail("请输入正确的手机号");
        }
        if (mobileTaken(mobile)) {
            return fail("该手机号已被使用");
        }
        // The new mobile's code is checked first, and its error wins. verify_type 1 then needs the
        // old mobile's type 2 code, and verify_type 2 needs a verified face order of type 2. Any
        // other value fails even when the codes are right.
        String error = checkCode(r.user, "3", mobile, r.get("code"));
        JSONObject order = null;
        if ("1".equals(r.get("verify_type"))) {
            error = error != null ? error : checkCode(r.user, "2", mobileOf(r.user), r.get("old_code"));
        } else if ("2".equals(r.get("verify_type"))) {
            order = faceOrder(r.user, r.get("order_no"), "2");
            error = error != null ? error : order == null ? "刷脸验证未通过" : null;
        } else {
            error = "验证方式错误";
        }
        if (error != null) {
            return fail(error);
        }
        // Codes and the face order are consumed only after every check passes; removing a type 2
        // entry that is absent does nothing.
        useCode(r.user, "3");
        useCode(r.user, "2");
        if (order != null) {
            order.put("used", true);
        }
        setMobile(r.user, mobile);
        return ok("更换成功");
    }

    private Reply bindMobile(Request r) {
        String mobile = r.get("mobile");
        // Binding is open only to accounts without a mobile; an account that has one must use
        // confirmChangeMobile.
        if (!mobileOf(r.user).isEmpty()) {
            return fail("账号已绑定手机号");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            return fail("请输入正确的手机号");
        }
        if (mobileTaken(mobile)) {
            return fail("该手机号已被使用");
        }
        String error = checkCode(r.user, "3", mobile, r.get("code"));
        if (error != null) {
            return fail(error);
        }
        useCode(r.user, "3");
        setMobile(r.user, mobile);
        return ok("绑定成功");
    }

    private Reply accountCancel(Request r) {
        String uid = r.user.getString("id");
        // Removes the caller's user object and drops the bindings and verification codes kept
        // under its id.
        mServer.getData().getJSONArray("users").remove(r.user);
        state("account_bindings").remove(uid);
        state("verify_codes").remove(uid);
        return ok("注销成功");
    }
}
