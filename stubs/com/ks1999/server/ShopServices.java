/*
 * Stand-in server, area "Open and run a shop": the services of this area, registered on StubServer.
 * State (seeded from stubs/server-data-shop.json): shops (by owner uid), categories, addresses (by
 * uid, a list that holds the user's one address), invoice_emails (by uid), deposit_orders (by out_trade_no), uploads (file key ->
 * uid that asked for the upload token; the files sit in a temporary folder), shop_posts (the texts of the shop forms).
 * Uploads come in as the Qiniu SDK sends them (a multipart form with token, key and file, posted to
 * "/"), checked against the token this server signed, and are served back under /upload/<key>.
 */
package com.ks1999.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class ShopServices {

    private static final String ACCESS_KEY = "ks1999";
    private static final byte[] SECRET = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private static File sUploadDir;

    private ShopServices() {
    }

    static void register(StubServer server) {
        JSONObject data = server.getData();
        for (String key : new String[]{"shops", "addresses", "invoice_emails", "deposit_orders", "uploads"}) {
            if (data.getJSONObject(key) == null) {
                data.put(key, new JSONObject());
            }
        }
        try {
            sUploadDir = Files.createTempDirectory("ks1999-uploads").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.signedInService("Anchor.anchor_info", r -> shopInfo(data, r));
        server.signedInService("anchor.posts_details", r -> new StubServer.Reply(0, "").add(data.getJSONObject("shop_posts")));
        server.signedInService("atwo.posts", r -> new StubServer.Reply(0, "").add(data.getJSONObject("shop_posts")));
        server.signedInService("Anchor.classdata", r -> categories(data));
        server.signedInService("Anchor.add_anchor", r -> openShop(data, r, "0"));
        server.signedInService("anchor.anchor_add_small", r -> openShop(data, r, "1"));
        server.signedInService("anchor.update_anchor", r -> updateShop(data, r));
        server.signedInService("Anchor.show_anchor", r -> showShop(data, r));
        server.signedInService("Anchor.anchor_dels", r -> cancelTips(data, r));
        server.signedInService("Anchor.anchor_del", r -> cancelShop(data, r));
        server.signedInService("Atwo.baozhengjin", r -> depositOrder(data, r));
        server.signedInService("Charge.getWxOrder", r -> wxOrder(data, r));
        server.signedInService("anchor.user_email", r -> invoiceEmail(data, r));
        server.signedInService("Anchor.address", r -> address(data, r));
        server.signedInService("Anchor.add_address", r -> addAddress(data, r));
        server.signedInService("Video.getQiniuTokens", ShopServices::uploadToken);
        server.signedInService("Anchor.delqiniu", r -> deleteImages(data, r));
        server.context("/", e -> upload(server, e));
        server.context("/upload/", ShopServices::download);
    }

    static JSONObject shop(JSONObject data, String uid) {
        return data.getJSONObject("shops").getJSONObject(uid);
    }

    private static String uid(StubServer.Request r) {
        return r.user.getString("id");
    }

    private static StubServer.Reply noShop() {
        return new StubServer.Reply(1002, "还没有开通店铺");
    }

    private static StubServer.Reply shopInfo(JSONObject data, StubServer.Request r) {
        String uid = r.get("touid").isEmpty() ? uid(r) : r.get("touid");
        JSONObject shop = shop(data, uid);
        JSONObject info = new JSONObject();
        info.put("is_apply", shop == null ? 0 : 1);
        if (shop != null) {
            info.put("shop", shop);
        }
        info.put("email", data.getJSONObject("invoice_emails").getString(uid));
        info.put("service_url", data.getJSONObject("shop_posts").getString("service_url"));
        info.put("service_url_content", data.getJSONObject("shop_posts").getString("service_url_content"));
        // 待付款、待发货、退款中的订单数
        String[] status = {"0", "1", null};
        for (int i = 0; i < 3; i++) {
            int count = 0;
            JSONArray orders = data.getJSONArray("orders");
            for (int j = 0; orders != null && j < orders.size(); j++) {
                JSONObject o = orders.getJSONObject(j);
                if (uid.equals(o.getString("seller_uid")) && (status[i] == null
                        ? "1".equals(o.getString("refund_status")) : status[i].equals(o.getString("status")))) {
                    count++;
                }
            }
            info.put("pay" + (i + 1), count);
        }
        return new StubServer.Reply(0, "").add(info);
    }

    private static StubServer.Reply categories(JSONObject data) {
        StubServer.Reply reply = new StubServer.Reply(0, "");
        for (Object o : data.getJSONArray("categories")) {
            reply.add(o);
        }
        return reply;
    }

    /**
     * 开个人店铺（small 0，也把平台店铺升级为个人店铺）或平台店铺（small 1）
     */
    private static StubServer.Reply openShop(JSONObject data, StubServer.Request r, String small) {
        if (r.get("name").trim().isEmpty()) {
            return new StubServer.Reply(1001, "请填写店铺名称");
        }
        if (r.get("image").isEmpty() || r.get("classid").isEmpty()) {
            return new StubServer.Reply(1001, "请上传店铺图片并选择经营类目");
        }
        JSONObject shop = shop(data, uid(r));
        if (shop != null && "1".equals(small)) {
            return new StubServer.Reply(1003, "已经开通了店铺");
        }
        if (shop == null) {
            shop = new JSONObject();
            shop.put("id", String.valueOf(20000 + data.getJSONObject("shops").size() + 1));
            shop.put("user_id", uid(r));
            shop.put("bzj", "0");
            shop.put("is_read", "0");
            shop.put("status", "1");
            shop.put("status_msg", "审核通过");
            for (String key : new String[]{"money", "zmoney", "num", "znum", "ordernumber"}) {
                shop.put(key, "0");
            }
            for (String key : new String[]{"sart", "shop_sart", "serve_sartr", "wuliu_sart"}) {
                shop.put(key, "5.0");
            }
            data.getJSONObject("shops").put(uid(r), shop);
        }
        shop.put("small", small);
        for (String key : new String[]{"name", "image", "classid", "text", "zhiz", "bicense"}) {
            shop.put(key, r.get(key));
        }
        return new StubServer.Reply(0, "提交成功");
    }

    private static StubServer.Reply updateShop(JSONObject data, StubServer.Request r) {
        JSONObject shop = shop(data, uid(r));
        if (shop == null) {
            return noShop();
        }
        if (r.get("name").trim().isEmpty() || r.get("image").isEmpty()) {
            return new StubServer.Reply(1001, "请填写店铺名称并上传店铺图片");
        }
        for (String key : new String[]{"name", "image", "text"}) {
            shop.put(key, r.get(key));
        }
        return new StubServer.Reply(0, "修改成功");
    }

    private static StubServer.Reply showShop(JSONObject data, StubServer.Request r) {
        JSONObject shop = shop(data, uid(r));
        if (shop == null) {
            return noShop();
        }
        JSONObject info = new JSONObject();
        info.put("shop", shop);
        return new StubServer.Reply(0, "").add(info);
    }

    /**
     * 注销前的结算：佣金和站内收入各扣手续费
     */
    private static StubServer.Reply cancelTips(JSONObject data, StubServer.Request r) {
        JSONObject shop = shop(data, uid(r));
        if (shop == null) {
            return noShop();
        }
        double rate = data.getJSONObject("shop_posts").getDoubleValue("cancel_fee_rate");
        JSONObject info = new JSONObject();
        JSONObject cash = new JSONObject();
        cash.put("name", r.user.getString("user_nicename"));
        cash.put("account", r.user.getString("mobile"));
        info.put("cash_account", cash);
        double money = shop.getDoubleValue("money");
        double zmoney = shop.getDoubleValue("zmoney");
        info.put("yongjin", item(shop.getString("num"), money));
        info.put("yongjin_sxf", money(money * rate));
        info.put("yongjin_money", money(money - money * rate));
        info.put("ymoney", money(money));
        info.put("zhannei", item(shop.getString("znum"), zmoney));
        info.put("zhannei_sxf", money(zmoney * rate));
        info.put("zhannei_money", money(zmoney - zmoney * rate));
        info.put("zmoney", money(zmoney));
        // 平台店铺为0，不显示主播部分
        info.put("samll", "1".equals(shop.getString("small")) ? 0 : 1);
        return new StubServer.Reply(0, "").add(info);
    }

    private static JSONObject item(String num, double money) {
        JSONObject o = new JSONObject();
        o.put("num", num);
        o.put("money", money(money));
        return o;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static StubServer.Reply cancelShop(JSONObject data, StubServer.Request r) {
        JSONObject shop = shop(data, uid(r));
        if (shop == null) {
            return noShop();
        }
        if ("2".equals(shop.getString("status"))) {
            return new StubServer.Reply(1004, "已经提交过注销申请");
        }
        shop.put("status", "2");
        shop.put("status_msg", "注销审核中");
        return new StubServer.Reply(0, "已提交注销申请，请等待审核");
    }

    /**
     * 保证金订单：同一店铺未付的订单沿用
     */
    private static StubServer.Reply depositOrder(JSONObject data, StubServer.Request r) {
        JSONObject shop = shop(data, uid(r));
        if (shop == null) {
            return noShop();
        }
        if (shop.getDoubleValue("bzj") > 0) {
            return new StubServer.Reply(1005, "保证金已缴纳");
        }
        JSONObject orders = data.getJSONObject("deposit_orders");
        JSONObject order = null;
        for (String no : orders.keySet()) {
            JSONObject o = orders.getJSONObject(no);
            if (uid(r).equals(o.getString("uid")) && "0".equals(o.getString("status"))) {
                order = o;
            }
        }
        if (order == null) {
            order = new JSONObject();
            order.put("out_trade_no", "BZJ" + System.currentTimeMillis() + uid(r));
            order.put("uid", uid(r));
            order.put("money", data.getJSONObject("shop_posts").getString("deposit_money"));
            order.put("status", "0");
            orders.put(order.getString("out_trade_no"), order);
        }
        String no = order.getString("out_trade_no");
        JSONObject info = new JSONObject();
        info.put("user_money", order.getString("money"));
        info.put("out_trade_no", no);
        info.put("orderParams", "&out_trade_no=" + no + "&money=" + order.getString("money"));
        String alipay = "out_trade_no=" + no + "&total_amount=" + order.getString("money") + "&subject=保证金";
        // An Alipay order string is signed with the merchant's RSA key, but this one carries this
        // server's HMAC-SHA1 signature, so only this stub can verify it.
        info.put("orderinfo", alipay + "&sign=" + sign(alipay));
        return new StubServer.Reply(0, "").add(info);
    }

    /**
     * 微信支付的预支付订单，订单来自保证金订单或 orders 里同一订单号的订单
     */
    private static StubServer.Reply wxOrder(JSONObject data, StubServer.Request r) {
        String no = r.get("out_trade_no");
        JSONObject order = data.getJSONObject("deposit_orders").getJSONObject(no);
        JSONArray others = data.getJSONArray("orders");
        for (int i = 0; order == null && others != null && i < others.size(); i++) {
            if (no.equals(others.getJSONObject(i).getString("out_trade_no"))) {
                order = others.getJSONObject(i);
            }
        }
        if (no.isEmpty() || order == null) {
            return new StubServer.Reply(1006, "订单不存在");
        }
        JSONObject pay = new JSONObject(true);
        pay.put("appid", "wx_stand_in");
        pay.put("partnerid", "1900000000");
        pay.put("prepayid", "wx" + Integer.toHexString(no.hashCode()));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay signs the sorted key=value pairs with the merchant key, using MD5 or
        // HMAC-SHA256; this stub instead signs the JSON text with HMAC-SHA1, and appid and
        // partnerid are fixed values.
        pay.put("sign", sign(pay.toJSONString()));
        return new StubServer.Reply(0, "").add(pay);
    }

    private static StubServer.Reply invoiceEmail(JSONObject data, StubServer.Request r) {
        if (!r.get("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return new StubServer.Reply(1007, "邮箱格式不正确");
        }
        data.getJSONObject("invoice_emails").put(uid(r), r.get("email"));
        return new StubServer.Reply(0, "保存成功");
    }

    private static StubServer.Reply address(JSONObject data, StubServer.Request r) {
        JSONArray list = data.getJSONObject("addresses").getJSONArray(uid(r));
        return new StubServer.Reply(0, "").add(list == null || list.isEmpty() ? new JSONObject() : list.get(0));
    }

    private static StubServer.Reply addAddress(JSONObject data, StubServer.Request r) {
        if (r.get("name").isEmpty() || !r.get("phone").matches("1\\d{10}") || r.get("address").isEmpty()) {
            return new StubServer.Reply(1008, "请填写姓名、手机号和详细地址");
        }
        JSONObject address = new JSONObject();
        for (String key : new String[]{"name", "phone", "province", "city", "area", "address"}) {
            address.put(key, r.get(key));
        }
        JSONArray list = data.getJSONObject("addresses").getJSONArray(uid(r));
        if (list == null) {
            list = new JSONArray();
            data.getJSONObject("addresses").put(uid(r), list);
        }
        list.clear();
        list.add(address);
        return new StubServer.Reply(0, "保存成功");
    }

    /**
     * 七牛格式的上传凭证：accessKey:签名:base64(上传策略)，一小时有效
     */
    private static StubServer.Reply uploadToken(StubServer.Request r) {
        JSONObject policy = new JSONObject();
        policy.put("scope", "ks1999");
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        policy.put("endUser", r.user.getString("id"));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject info = new JSONObject();
        info.put("token", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        info.put("host", r.host == null ? "" : "http://" + r.host + "/upload");
        return new StubServer.Reply(0, "").add(info);
    }

    private static StubServer.Reply deleteImages(JSONObject data, StubServer.Request r) {
        JSONObject uploads = data.getJSONObject("uploads");
        for (String name : r.get("names").split(",")) {
            String key = name.substring(name.lastIndexOf('/') + 1);
            if (!key.isEmpty() && uploads.containsKey(key)) {
                uploads.remove(key);
                new File(sUploadDir, key).delete();
            }
        }
        return new StubServer.Reply(0, "删除成功");
    }

    static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 七牛表单上传：检查凭证的签名和期限，保存文件
     */
    private static void upload(StubServer server, HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/".equals(exchange.getRequestURI().getPath())) {
            reply(exchange, 404, "{\"error\":\"no such path\"}");
            return;
        }
        Map<String, byte[]> form = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), StubServer.readAll(exchange.getRequestBody()));
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : "";
        String[] t = token.split(":");
        JSONObject policy = t.length == 3 && ACCESS_KEY.equals(t[0]) && sign(t[2]).equals(t[1])
                ? JSON.parseObject(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)) : null;
        // Only the signature and the deadline are checked here; unlike Qiniu, which also holds the
        // upload to the bucket named in the policy's scope, this stub never reads scope.
        if (policy == null || policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            reply(exchange, 401, "{\"error\":\"bad token\"}");
            return;
        }
        if (key.isEmpty() || key.contains("/") || !form.containsKey("file")) {
            reply(exchange, 400, "{\"error\":\"no key or file\"}");
            return;
        }
        Files.write(new File(sUploadDir, key).toPath(), form.get("file"));
        synchronized (server) {
            server.getData().getJSONObject("uploads").put(key, policy.getString("endUser"));
        }
        JSONObject body = new JSONObject();
        body.put("key", key);
        // Qiniu's form upload replies with the key and a hash of the file's content, but this stub
        // puts an HMAC-SHA1 signature of the key in hash, so the value is the same whatever file
        // is sent.
        body.put("hash", sign(key));
        reply(exchange, 200, body.toJSONString());
    }

    private static void download(HttpExchange exchange) throws IOException {
        File file = new File(sUploadDir, exchange.getRequestURI().getPath().substring("/upload/".length()));
        if (!file.isFile()) {
            reply(exchange, 404, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } else {
            exchange.close();
        }
    }

    /**
     * multipart/form-data 的各个字段
     */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> form = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return form;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] value = new byte[next - 2 - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                form.put(name, value);
            }
            pos = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
