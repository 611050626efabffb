/*
 * Stand-in server, area "Orders, refunds, shipping, buyer addresses and chat": the services of this area, registered on StubServer.
 * State: "orders" (each with its seller_uid, its buyer uid and a snapshot of its goods under "orders") and "couriers";
 * the buyer's addresses are the "addresses" of the shop area (by uid, one address each).
 */
package com.ks1999.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class OrderServices {

    private static final int PAGE_SIZE = 20;

    private final StubServer mServer;

    private OrderServices(StubServer server) {
        mServer = server;
    }

    static void register(StubServer server) {
        OrderServices s = new OrderServices(server);
        server.signedInService("Anchor.order_lists", s::orderList);
        server.signedInService("anchor.order_show", s::orderShow);
        server.signedInService("Anchor.goods_express", s::couriers);
        server.signedInService("Anchor.fahuo", s::deliver);
        server.signedInService("Anchor.refund_cg", s::agreeRefund);
        server.signedInService("Anchor.refund_sb", s::rejectRefund);
        server.signedInService("anchor.del_order", s::deleteOrder);
        server.signedInService("Anchor.address_list", s::addressList);
    }

    private JSONArray orders() {
        JSONArray orders = mServer.getData().getJSONArray("orders");
        if (orders == null) {
            orders = new JSONArray();
            mServer.getData().put("orders", orders);
        }
        return orders;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The order as the app reads it: the buyer's name and avatar added, image addresses made whole, the
     * goods also under "orderGoods".
     */
    private JSONObject view(StubServer.Request request, JSONObject order) {
        JSONObject item = (JSONObject) order.clone();
        JSONObject buyer = mServer.findUser("id", order.getString("uid"));
        item.put("user_nicename", buyer.getString("user_nicename"));
        item.put("avatar", mServer.url(request, buyer.getString("avatar")));
        JSONArray goods = new JSONArray();
        for (Object o : order.getJSONArray("orders")) {
            JSONObject g = (JSONObject) ((JSONObject) o).clone();
            g.put("goods_image", mServer.url(request, g.getString("goods_image")));
            goods.add(g);
        }
        item.put("orders", goods);
        // a copy, not the same array: the reply would write the second one as a reference to the first
        item.put("orderGoods", JSONArray.parseArray(goods.toJSONString()));
        return item;
    }

    /**
     * An order of the signed-in seller's shop, or null.
     */
    private JSONObject myOrder(StubServer.Request request) {
        for (Object o : orders()) {
            JSONObject order = (JSONObject) o;
            if (order.getString("id").equals(request.get("orderid"))
                    && order.getString("seller_uid").equals(request.user.getString("id"))) {
                return order;
            }
        }
        return null;
    }

    /**
     * The seller's orders of one goods type; status "" all, "0".."4" that status, "5" those with a refund.
     */
    private StubServer.Reply orderList(StubServer.Request request) {
        String me = request.user.getString("id");
        String status = request.get("status");
        String keyword = request.get("keywords");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : orders()) {
            JSONObject order = (JSONObject) o;
            if (!order.getString("seller_uid").equals(me) || !order.getString("type").equals(request.get("type"))) {
                continue;
            }
            if ("5".equals(status) ? "0".equals(order.getString("refund_status"))
                    : !status.isEmpty() && !status.equals(order.getString("status"))) {
                continue;
            }
            if (!keyword.isEmpty() && !(order.getString("out_trade_no") + order.getString("user_name")
                    + order.getString("mobile_phone")).contains(keyword)) {
                continue;
            }
            found.add(order);
        }
        found.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        int p = Math.max(1, StubServer.parseInt(request.get("p"), 1));
        StubServer.Reply reply = new StubServer.Reply(0, "");
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(found.size(), p * PAGE_SIZE); i++) {
            reply.add(view(request, found.get(i)));
        }
        return reply;
    }

    /**
     * One order, for its seller or its buyer.
     */
    private StubServer.Reply orderShow(StubServer.Request request) {
        String me = request.user.getString("id");
        for (Object o : orders()) {
            JSONObject order = (JSONObject) o;
            if (order.getString("id").equals(request.get("orderid"))
                    && (order.getString("seller_uid").equals(me) || order.getString("uid").equals(me))) {
                return new StubServer.Reply(0, "").add(view(request, order));
            }
        }
        return new StubServer.Reply(1001, "订单不存在");
    }

    private StubServer.Reply couriers(StubServer.Request request) {
        StubServer.Reply reply = new StubServer.Reply(0, "");
        for (Object o : mServer.getData().getJSONArray("couriers")) {
            reply.add(o);
        }
        return reply;
    }

    /**
     * Ships a paid order, or changes the courier of a shipped one.
     */
    private StubServer.Reply deliver(StubServer.Request request) {
        JSONObject order = myOrder(request);
        if (order == null) {
            return new StubServer.Reply(1001, "订单不存在");
        }
        String status = order.getString("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            return new StubServer.Reply(1002, "订单不能发货");
        }
        JSONObject courier = null;
        for (Object o : mServer.getData().getJSONArray("couriers")) {
            if (((JSONObject) o).getString("express_code").equals(request.get("express_code"))) {
                courier = (JSONObject) o;
            }
        }
        if (courier == null) {
            return new StubServer.Reply(1003, "请选择快递公司");
        }
        if (request.get("express_no").isEmpty()) {
            return new StubServer.Reply(1004, "请填写快递单号");
        }
        if ("1".equals(status)) {
            order.put("status", "2");
            order.put("send_goods_time", now());
        }
        order.put("express_code", courier.getString("express_code"));
        order.put("express_name", courier.getString("express_name"));
        order.put("express_no", request.get("express_no"));
        return new StubServer.Reply(0, "发货成功");
    }

    /**
     * Refunds the buyer: on the buyer's request, or by the seller's own choice before shipping.
     */
    private StubServer.Reply agreeRefund(StubServer.Request request) {
        JSONObject order = myOrder(request);
        if (order == null) {
            return new StubServer.Reply(1001, "订单不存在");
        }
        String refund = order.getString("refund_status");
        if ("0".equals(order.getString("status")) || !("0".equals(refund) || "1".equals(refund))) {
            return new StubServer.Reply(1002, "订单不能退款");
        }
        order.put("refund_status", "4");
        order.put("audit_time", now());
        return new StubServer.Reply(0, "已同意退款");
    }

    private StubServer.Reply rejectRefund(StubServer.Request request) {
        JSONObject order = myOrder(request);
        if (order == null) {
            return new StubServer.Reply(1001, "订单不存在");
        }
        if (!"1".equals(order.getString("refund_status"))) {
            return new StubServer.Reply(1002, "没有待审核的退款");
        }
        if (request.get("refund_refuse_msg").trim().isEmpty()) {
            return new StubServer.Reply(1003, "请填写拒绝退款的理由");
        }
        order.put("refund_status", "3");
        order.put("refund_refuse_msg", request.get("refund_refuse_msg"));
        order.put("audit_time", now());
        return new StubServer.Reply(0, "已拒绝退款");
    }

    private StubServer.Reply deleteOrder(StubServer.Request request) {
        JSONObject order = myOrder(request);
        if (order == null) {
            return new StubServer.Reply(1001, "订单不存在");
        }
        if (!"0".equals(order.getString("status"))) {
            return new StubServer.Reply(1002, "只能删除未付款的订单");
        }
        orders().remove(order);
        return new StubServer.Reply(0, "删除成功");
    }

    private StubServer.Reply addressList(StubServer.Request request) {
        JSONArray list = mServer.getData().getJSONObject("addresses").getJSONArray(request.user.getString("id"));
        int p = Math.max(1, StubServer.parseInt(request.get("p"), 1));
        StubServer.Reply reply = new StubServer.Reply(0, "");
        for (int i = (p - 1) * PAGE_SIZE; list != null && i < Math.min(list.size(), p * PAGE_SIZE); i++) {
            reply.add(list.get(i));
        }
        return reply;
    }
}
