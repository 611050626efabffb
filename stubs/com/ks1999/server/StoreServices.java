/*
 * Stand-in server, area "Store pages, goods pages and the goods cards": the services of this area, registered on StubServer.
 * Shop.GetGoodsList lists a user's goods on sale (state key "goods", seeded by GoodsServices); /h5/goods_details is the
 * goods page that the app's web view opens: a plain page built from that goods item's own data, with
 * buttons that call the app's "android" bridge (Alipay gets an order for that goods item).
 */
package com.ks1999.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class StoreServices {

    private StoreServices() {
    }

    static void register(StubServer server) {
        server.signedInService("Shop.GetGoodsList", request -> goodsList(server, request));
        server.context("/h5/goods_details", exchange -> goodsPage(server, exchange));
    }

    private static JSONArray goods(StubServer server) {
        JSONArray goods = server.getData().getJSONArray("goods");
        return goods == null ? new JSONArray() : goods;
    }

    /**
     * The goods of user touid that are on sale: the first tab of that seller's goods management.
     */
    private static StubServer.Reply goodsList(StubServer server, StubServer.Request request) {
        Map<String, String> params = new HashMap<>(request.params);
        params.put("type", "0");
        return server.signedInService("Anchor.shop_ganli").handle(new StubServer.Request(params, request.host, request.user));
    }

    private static void goodsPage(StubServer server, HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        StubServer.parseForm(exchange.getRequestURI().getRawQuery(), query);
        String page;
        synchronized (server) {
            page = page(goods(server), query);
        }
        StubServer.send(exchange, "text/html; charset=utf-8", page);
    }

    private static String page(JSONArray goods, Map<String, String> query) {
        JSONObject item = null;
        for (Object o : goods) {
            if (((JSONObject) o).getString("id").equals(query.get("id"))) {
                item = (JSONObject) o;
            }
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (item == null) {
            html.append("<h3>商品不存在</h3>");
        } else {
            String id = item.getString("id");
            // the store the page was opened from; a platform goods item is sold in the consigning shop
            String store = query.containsKey("anchor_id") && !query.get("anchor_id").isEmpty() ? query.get("anchor_id") : item.getString("user_id");
            html.append("<h3>").append(escape(item.getString("goods_name"))).append("</h3>")
                    .append("<p>¥").append(escape(item.getString("goods_price"))).append("</p>")
                    .append("<p>").append(escape(item.getString("goods_desc"))).append("</p>");
            String images = item.getString("goods_images");
            if (images != null && !images.isEmpty()) {
                for (String src : images.split(",")) {
                    html.append("<img width=\"100%\" src=\"").append(escape(src)).append("\"/>");
                }
            }
            if (item.getString("goods_detail") != null) {
                html.append(item.getString("goods_detail"));
            }
            // the order for Alipay, signed as this server signs its orders
            String order = "out_trade_no=G" + id + "&total_amount=" + item.getString("goods_price") + "&subject=" + id;
            html.append(button("支付宝购买", "alPay('" + order + "&sign=" + ShopServices.sign(order) + "')"))
                    .append(button("微信授权", "showLoginAuthDialog()"))
                    .append(button("打开微信", "jumpToWeXin()"))
                    .append(button("去淘宝", "jumpToTaoBao('" + escape(item.getString("web_url")) + "')"))
                    .append(button("进店逛逛", "forwardNativeStoreDetails('" + escape(store) + "')"))
                    .append(button("关闭", "finishWebView()"));
        }
        return html.append("</body></html>").toString();
    }

    private static String button(String text, String call) {
        return "<p><button onclick=\"android." + call + "\">" + text + "</button></p>";
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
