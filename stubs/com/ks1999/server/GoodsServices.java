/*
 * Stand-in server, area "Seller and buyer homes, and the seller's goods": the services of this area, registered on StubServer.
 * State key "goods" (seeded from stubs/server-data-goods.json): one object per goods item with its owner
 * (user_id), kind (type: "0" platform, "1" own, "2" outside), review state (shenhe: "0" in review,
 * "1" approved, "2" refused), shelf state (status: "1" on sale, "0" off shelf), specs [{name, price, stock}]
 * and, for platform goods, the sellers that consign it (xuan).
 */
package com.ks1999.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GoodsServices {

    private static final int PAGE_SIZE = 20;
    private static final Pattern DETAIL_TEXT = Pattern.compile("^<p[^>]*>(.*?)<br/></p>", Pattern.DOTALL);
    private static final Pattern DETAIL_IMAGE = Pattern.compile("src='([^']*)'");

    private final StubServer mServer;

    private GoodsServices(StubServer server) {
        mServer = server;
    }

    static void register(StubServer server) {
        GoodsServices s = new GoodsServices(server);
        server.signedInService("Anchor.shop_ganli", s::manageList);
        server.signedInService("Anchor.shop_list", s::platformList);
        server.signedInService("Anchor.xuan_shop", s::consign);
        server.signedInService("Anchor.del_shop", s::delete);
        server.signedInService("Anchor.anchor_status", s::changeStatus);
        server.signedInService("anchor.shop_specs", s::specs);
        server.signedInService("anchor.shop_specs_update", s::updateSpecs);
        server.signedInService("Anchor.shop_shows", s::details);
        server.signedInService("Anchor.add_shop", s::addOrEdit);
    }

    private JSONArray goods() {
        JSONArray goods = mServer.getData().getJSONArray("goods");
        if (goods == null) {
            goods = new JSONArray();
            mServer.getData().put("goods", goods);
        }
        return goods;
    }

    private JSONObject find(String id) {
        for (Object o : goods()) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * The signed-in user's own (not platform) goods item, or null.
     */
    private JSONObject findOwn(StubServer.Request request) {
        JSONObject g = find(request.get("goodsid"));
        if (g == null || "0".equals(g.getString("type")) || !uid(request).equals(g.getString("user_id"))) {
            return null;
        }
        return g;
    }

    private static String uid(StubServer.Request request) {
        return request.user.getString("id");
    }

    private static StubServer.Reply notFound() {
        return new StubServer.Reply(1001, "商品不存在");
    }

    /**
     * Paths stored as "/..." are served by this server: they get its address in front.
     */
    private String url(StubServer.Request request, String path) {
        return path.startsWith("/") ? mServer.url(request, path) : path;
    }

    /**
     * One list row or detail: the goods item as NewGoodsBean reads it.
     */
    private JSONObject row(StubServer.Request request, JSONObject g) {
        JSONObject item = (JSONObject) g.clone();
        item.remove("xuan");
        item.put("shopId", g.getString("id"));
        item.put("anchor_id", g.getString("user_id"));
        List<String> images = new ArrayList<>();
        for (String path : g.getString("goods_images").split(",")) {
            images.add(url(request, path));
        }
        item.put("goods_images", String.join(",", images));
        item.put("specs", g.getJSONArray("specs").toJSONString());
        return item;
    }

    private static boolean inList(JSONObject g, String type, String uid) {
        if ("1".equals(type)) {
            return "0".equals(g.getString("type")) && g.getJSONArray("xuan").contains(uid);
        }
        if ("0".equals(g.getString("type")) || !uid.equals(g.getString("user_id"))) {
            return false;
        }
        String shenhe = g.getString("shenhe");
        String status = g.getString("status");
        switch (type) {
            case "0":
                return "1".equals(shenhe) && "1".equals(status);
            case "2":
                return "0".equals(shenhe);
            case "3":
                return "1".equals(shenhe);
            case "4":
                return "2".equals(shenhe);
            case "5":
                return "1".equals(shenhe) && "0".equals(status);
            default:
                return false;
        }
    }

    private static StubServer.Reply page(StubServer.Request request, List<JSONObject> all) {
        int p = Math.max(1, StubServer.parseInt(request.get("p"), 1));
        StubServer.Reply reply = new StubServer.Reply(0, "");
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(all.size(), p * PAGE_SIZE); i++) {
            reply.add(all.get(i));
        }
        return reply;
    }

    private StubServer.Reply manageList(StubServer.Request request) {
        String owner = request.get("touid");
        String type = request.get("type");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : goods()) {
            JSONObject g = (JSONObject) o;
            if (inList(g, type, owner)) {
                JSONObject item = row(request, g);
                if ("1".equals(type)) {
                    // a consigned item is sold in the consigning seller's shop
                    item.put("anchor_id", owner);
                    item.put("user_id", owner);
                }
                rows.add(item);
            }
        }
        return page(request, rows);
    }

    private StubServer.Reply platformList(StubServer.Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : goods()) {
            JSONObject g = (JSONObject) o;
            if ("0".equals(g.getString("type")) && "1".equals(g.getString("status"))) {
                JSONObject item = row(request, g);
                item.put("is_xuan", g.getJSONArray("xuan").contains(uid(request)) ? "1" : "0");
                rows.add(item);
            }
        }
        return page(request, rows);
    }

    private StubServer.Reply consign(StubServer.Request request) {
        JSONObject g = find(request.get("goodsid"));
        if (g == null || !"0".equals(g.getString("type"))) {
            return notFound();
        }
        JSONArray xuan = g.getJSONArray("xuan");
        JSONObject info = new JSONObject();
        if (xuan.remove(uid(request))) {
            info.put("status", "0");
            return new StubServer.Reply(0, "已取消代卖").add(info);
        }
        xuan.add(uid(request));
        info.put("status", "1");
        return new StubServer.Reply(0, "已添加到店铺").add(info);
    }

    private StubServer.Reply delete(StubServer.Request request) {
        JSONObject g = findOwn(request);
        if (g == null) {
            return notFound();
        }
        goods().remove(g);
        return new StubServer.Reply(0, "删除成功");
    }

    private StubServer.Reply changeStatus(StubServer.Request request) {
        JSONObject g = findOwn(request);
        if (g == null) {
            return notFound();
        }
        String status = request.get("status");
        if (!"1".equals(g.getString("shenhe"))) {
            return new StubServer.Reply(1002, "商品还没有通过审核");
        }
        if (!"1".equals(status) && !"0".equals(status)) {
            return new StubServer.Reply(1003, "状态不对");
        }
        g.put("status", status);
        return new StubServer.Reply(0, "1".equals(status) ? "上架成功" : "下架成功");
    }

    private StubServer.Reply specs(StubServer.Request request) {
        JSONObject g = findOwn(request);
        if (g == null) {
            return notFound();
        }
        return new StubServer.Reply(0, "").add(row(request, g));
    }

    /**
     * Checks the specs [{name, price, stock}] and sets the goods price (lowest) and stock (sum) from them.
     */
    private static String applySpecs(JSONObject g, String text) {
        JSONArray specs;
        try {
            specs = JSON.parseArray(text);
        } catch (RuntimeException e) {
            specs = null;
        }
        if (specs == null || specs.isEmpty()) {
            return "请填写商品规格";
        }
        BigDecimal min = null;
        long stock = 0;
        JSONArray clean = new JSONArray();
        for (Object o : specs) {
            JSONObject spec = (JSONObject) o;
            BigDecimal price;
            long count;
            try {
                price = new BigDecimal(spec.getString("price"));
                count = Long.parseLong(spec.getString("stock"));
            } catch (RuntimeException e) {
                return "规格的价格和库存要填数字";
            }
            String name = spec.getString("name");
            if (name == null || name.trim().isEmpty() || price.signum() <= 0 || count < 0) {
                return "规格的名称、价格、库存不对";
            }
            min = min == null || price.compareTo(min) < 0 ? price : min;
            stock += count;
            JSONObject c = new JSONObject(true);
            c.put("name", name.trim());
            c.put("price", price.toPlainString());
            c.put("stock", String.valueOf(count));
            clean.add(c);
        }
        g.put("specs", clean);
        g.put("goods_price", min.toPlainString());
        g.put("goods_stock", String.valueOf(stock));
        return null;
    }

    /**
     * Outside goods are sold elsewhere: one price, no specs or stock here.
     */
    private static String outsidePrice(JSONObject g, String text) {
        try {
            BigDecimal price = new BigDecimal(text);
            if (price.signum() > 0) {
                g.put("goods_price", price.toPlainString());
                g.put("goods_stock", "0");
                g.put("specs", new JSONArray());
                return null;
            }
        } catch (RuntimeException e) {
            // not a number
        }
        return "请填写正确的价格";
    }

    private StubServer.Reply updateSpecs(StubServer.Request request) {
        JSONObject g = findOwn(request);
        if (g == null) {
            return notFound();
        }
        String error = applySpecs(g, request.get("specs"));
        if (error != null) {
            return new StubServer.Reply(1004, error);
        }
        return new StubServer.Reply(0, "修改成功");
    }

    /**
     * For the edit form: the detail page split back into its text and its image addresses.
     */
    private StubServer.Reply details(StubServer.Request request) {
        JSONObject g = findOwn(request);
        if (g == null) {
            return notFound();
        }
        JSONObject item = row(request, g);
        String html = g.getString("goods_detail");
        Matcher text = DETAIL_TEXT.matcher(html);
        item.put("goods_detail", text.find() ? text.group(1) : html);
        JSONArray images = new JSONArray();
        Matcher image = DETAIL_IMAGE.matcher(html);
        while (image.find()) {
            images.add(url(request, image.group(1).replace("&quot;", "\"").replace("&#39;", "'")
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")));
        }
        item.put("goods_detail_image", images.toJSONString());
        return new StubServer.Reply(0, "").add(item);
    }

    private String categoryName(String id) {
        JSONArray top = mServer.getData().getJSONArray("categories");
        if (top != null) {
            for (Object o : top) {
                JSONArray child = ((JSONObject) o).getJSONArray("child");
                for (Object c : child == null ? new JSONArray() : child) {
                    if (id.equals(((JSONObject) c).getString("id"))) {
                        return ((JSONObject) c).getString("category_name");
                    }
                }
            }
        }
        return null;
    }

    /**
     * New goods (no goodsid) or an edit of one's own: either way it goes (back) to review.
     */
    private StubServer.Reply addOrEdit(StubServer.Request request) {
        JSONObject g;
        if (request.get("goodsid").isEmpty()) {
            g = new JSONObject(true);
            g.put("user_id", uid(request));
            g.put("type", request.get("type").isEmpty() ? "1" : request.get("type"));
            g.put("status", "0");
            g.put("sales", "0");
        } else {
            g = findOwn(request);
            if (g == null) {
                return notFound();
            }
            g = (JSONObject) g.clone();
        }
        String categoryName = categoryName(request.get("two_class_id"));
        if (request.get("goods_name").trim().isEmpty()) {
            return new StubServer.Reply(1005, "请填写商品标题");
        }
        if (categoryName == null) {
            return new StubServer.Reply(1006, "请选择商品类目");
        }
        if (request.get("goods_images").isEmpty()) {
            return new StubServer.Reply(1007, "请上传商品图片");
        }
        if ("2".equals(g.getString("type")) && request.get("web_url").isEmpty()) {
            return new StubServer.Reply(1008, "请填写商品链接");
        }
        String error = "2".equals(g.getString("type")) ? outsidePrice(g, request.get("goods_price")) : applySpecs(g, request.get("specs"));
        if (error != null) {
            return new StubServer.Reply(1004, error);
        }
        for (String key : new String[]{"goods_name", "goods_desc", "goods_detail", "goods_images", "is_real", "yunfei", "web_url"}) {
            g.put(key, request.get(key));
        }
        g.put("goods_category_id", request.get("two_class_id"));
        g.put("goods_category_name", categoryName);
        g.put("shenhe", "0");
        g.remove("status_msg");
        if (g.containsKey("id")) {
            goods().set(goods().indexOf(find(g.getString("id"))), g);
        } else {
            int next = 1;
            for (Object o : goods()) {
                next = Math.max(next, StubServer.parseInt(((JSONObject) o).getString("id"), 0) + 1);
            }
            g.put("id", String.valueOf(next));
            goods().add(g);
        }
        return new StubServer.Reply(0, "提交成功，请等待审核");
    }
}
