/*
 * Stand-in server, area "Points and tasks": the services of this area, registered on StubServer.
 * State (seeded from stubs/server-data-tasks.json): balances (midou, freezing, 乾坤石 "qks") per
 * uid, the task catalogue and the tasks each user received, watch records, midou and activity
 * logs, activity levels, family heads, exchange-market orders and deals, consumption levels,
 * star-anchor packages, memberships and purchases, star-user levels and the mile hub switches.
 * Each action changes that state: receiving a task, publishing an order, claiming a level reward,
 * buying a membership.
 */
package com.ks1999.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class TaskServices {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer mServer;
    private final JSONObject mData;

    private TaskServices(StubServer server) {
        mServer = server;
        mData = server.getData();
    }

    static void register(StubServer server) {
        TaskServices s = new TaskServices(server);
        server.signedInService("Home.getHomeSetting", s::getHomeSetting);
        server.signedInService("Money.evertyDayTask", s::getEveryDayTask);
        server.signedInService("Task.getReceiveTaskList", s::getReceiveTaskList);
        server.signedInService("Task.receiveTask", s::receiveTask);
        server.signedInService("Task.getMyTaskList", s::getMyTaskList);
        server.signedInService("Task.getTodayTaskList", s::getTodayTaskList);
        server.signedInService("Task.getTodayTaskPer", s::getTodayTaskPer);
        server.signedInService("Active.getMyActiveIndex", s::getMyActiveIndex);
        server.signedInService("Active.getMyActiveLevel", s::getMyActiveLevel);
        server.signedInService("Active.getMyActive", s::getMyActive);
        server.signedInService("Active.getMyActiveLog", r -> s.page(r, "activity_logs", null));
        server.signedInService("Mi.GetMy", s::getMiMy);
        server.signedInService("Mi.GetLog", r -> s.page(r, "midou_logs", null));
        server.signedInService("Mi.GetOrder", s::getMiCoinOrders);
        server.signedInService("Mi.GetChargeRate", r -> s.marketSetting("service_charges_rate"));
        server.signedInService("Mi.GetTuijianTate", r -> s.marketSetting("ratio"));
        server.signedInService("Mi.Order", s::sendMiCoinOrder);
        server.signedInService("Anchor.index", s::getConsumptionLevel);
        server.signedInService("Anchor.getanchor", s::receiveConsumptionLevel);
        server.signedInService("Anchor.xinlist", s::getStarAnchorList);
        server.signedInService("anchor.buy_log", r -> s.page(r, "membership_buys", null));
        server.signedInService("Anchor.buy_xin", s::buyMembership);
        server.signedInService("User.getStarUserLevel", s::getStarUserLevel);
        server.context("/h5/user_home", s::userHome);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String uid(StubServer.Request request) {
        return request.user.getString("id");
    }

    /**
     * A number as the app shows it: whole numbers without decimals.
     */
    private static String num(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JSONObject balance(String uid) {
        JSONObject balances = mData.getJSONObject("balances");
        JSONObject b = balances.getJSONObject(uid);
        if (b == null) {
            b = new JSONObject();
            b.put("midou", 0);
            b.put("freezing", 0);
            b.put("qks", 0);
            balances.put(uid, b);
        }
        return b;
    }

    private void addLog(String key, String uid, String content, String field, double amount) {
        JSONArray logs = mData.getJSONArray(key);
        JSONObject log = new JSONObject();
        log.put("id", String.valueOf(logs.size() + 1));
        log.put("uid", uid);
        log.put("content", content);
        log.put(field, (amount > 0 ? "+" : "") + num(amount));
        log.put("create_time", now());
        logs.add(log);
    }

    /**
     * The signed-in user's items of a list, newest first, one page (p, num; 20 by default).
     */
    private StubServer.Reply page(StubServer.Request request, String key, Predicate<JSONObject> filter) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : mData.getJSONArray(key)) {
            JSONObject item = (JSONObject) o;
            if (uid(request).equals(item.getString("uid")) && (filter == null || filter.test(item))) {
                mine.add(0, item);
            }
        }
        int p = Math.max(1, StubServer.parseInt(request.get("p"), 1));
        int size = Math.max(1, StubServer.parseInt(request.get("num"), 20));
        StubServer.Reply reply = new StubServer.Reply(0, "");
        for (int i = (p - 1) * size; i < Math.min(mine.size(), p * size); i++) {
            reply.add(mine.get(i));
        }
        return reply;
    }

    private StubServer.Reply getHomeSetting(StubServer.Request request) {
        JSONObject settings = mData.getJSONObject("mile_settings");
        JSONObject home = new JSONObject();
        home.put("home_switch", settings.getString("home_switch"));
        home.put("home_url", mServer.url(request, settings.getString("home_url")));
        JSONObject info = new JSONObject();
        info.put("home", home);
        return new StubServer.Reply(0, "").add(info);
    }

    private StubServer.Reply getEveryDayTask(StubServer.Request request) {
        JSONObject settings = mData.getJSONObject("mile_settings");
        JSONObject info = new JSONObject();
        info.put("everyday_task_switch", settings.getString("everyday_task_switch"));
        info.put("everyday_task_url", mServer.url(request, settings.getString("everyday_task_url")));
        return new StubServer.Reply(0, "").add(info);
    }

    private JSONObject findById(String key, String id) {
        for (Object o : mData.getJSONArray(key)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private int activeTaskCount(String uid, String taskId) {
        int count = 0;
        String now = now();
        for (Object o : mData.getJSONArray("my_tasks")) {
            JSONObject t = (JSONObject) o;
            if (uid.equals(t.getString("uid")) && taskId.equals(t.getString("task_id")) && t.getString("end_time").compareTo(now) > 0) {
                count++;
            }
        }
        return count;
    }

    private StubServer.Reply getReceiveTaskList(StubServer.Request request) {
        StubServer.Reply reply = new StubServer.Reply(0, "");
        if (StubServer.parseInt(request.get("p"), 1) > 1) {
            return reply;
        }
        for (Object o : mData.getJSONArray("tasks")) {
            JSONObject task = (JSONObject) ((JSONObject) o).clone();
            task.put("has_do", activeTaskCount(uid(request), task.getString("id")));
            reply.add(task);
        }
        return reply;
    }

    /**
     * Receiving a task costs its midou and adds its activity; it then runs for task_expire_time days.
     */
    private StubServer.Reply receiveTask(StubServer.Request request) {
        String uid = uid(request);
        JSONObject task = findById("tasks", request.get("id"));
        if (task == null) {
            return new StubServer.Reply(1001, "任务不存在");
        }
        if (activeTaskCount(uid, task.getString("id")) >= task.getIntValue("task_limit_count")) {
            return new StubServer.Reply(1002, "已达到领取上限");
        }
        JSONObject balance = balance(uid);
        double cost = task.getDoubleValue("mi_count");
        if (balance.getDoubleValue("midou") < cost) {
            return new StubServer.Reply(1003, "米逗不足");
        }
        balance.put("midou", balance.getDoubleValue("midou") - cost);
        addLog("midou_logs", uid, "领取任务：" + task.getString("task_name"), "midou", -cost);
        double active = task.getDoubleValue("get_activity_count");
        JSONObject activity = activity(uid);
        activity.put("base", activity.getDoubleValue("base") + active);
        addLog("activity_logs", uid, "领取任务：" + task.getString("task_name"), "activity", active);
        JSONArray mine = mData.getJSONArray("my_tasks");
        JSONObject t = new JSONObject();
        t.put("id", String.valueOf(mine.size() + 1));
        t.put("uid", uid);
        t.put("task_id", task.getString("id"));
        t.put("task_name", task.getString("task_name"));
        t.put("mi_count", task.getString("mi_count"));
        t.put("reward_mi_count", task.getString("reward_mi_count"));
        t.put("create_time", now());
        t.put("end_time", LocalDateTime.now().plusDays(task.getIntValue("task_expire_time")).format(TIME));
        mine.add(t);
        return new StubServer.Reply(0, "领取成功");
    }

    private StubServer.Reply getMyTaskList(StubServer.Request request) {
        final boolean ended = "1".equals(request.get("type"));
        final String now = now();
        return page(request, "my_tasks", t -> (t.getString("end_time").compareTo(now) <= 0) == ended);
    }

    private StubServer.Reply getTodayTaskList(StubServer.Request request) {
        final String today = today();
        return page(request, "watch_records", r -> r.getString("create_time").startsWith(today));
    }

    /**
     * Today's progress: minutes watched today against the daily target; midou credited today.
     */
    private StubServer.Reply getTodayTaskPer(StubServer.Request request) {
        String today = today();
        double minutes = 0;
        for (Object o : mData.getJSONArray("watch_records")) {
            JSONObject r = (JSONObject) o;
            if (uid(request).equals(r.getString("uid")) && r.getString("create_time").startsWith(today)) {
                minutes += r.getDoubleValue("minutes");
            }
        }
        double target = mData.getJSONObject("mile_settings").getDoubleValue("day_minutes");
        JSONObject info = new JSONObject();
        info.put("today_status", String.format("%.1f%%", Math.min(100, minutes * 100 / target)));
        info.put("midou_count", num(todayMidou(uid(request))));
        return new StubServer.Reply(0, "").add(info);
    }

    private double todayMidou(String uid) {
        String today = today();
        double sum = 0;
        for (Object o : mData.getJSONArray("midou_logs")) {
            JSONObject log = (JSONObject) o;
            double amount = parse(log.getString("midou"));
            if (uid.equals(log.getString("uid")) && log.getString("create_time").startsWith(today) && amount > 0) {
                sum += amount;
            }
        }
        return sum;
    }

    private JSONObject activity(String uid) {
        JSONObject all = mData.getJSONObject("activity");
        JSONObject a = all.getJSONObject(uid);
        if (a == null) {
            a = new JSONObject();
            a.put("base", 0);
            a.put("plus", 0);
            all.put(uid, a);
        }
        return a;
    }

    private double totalActivity(String uid) {
        JSONObject a = activity(uid);
        return a.getDoubleValue("base") + a.getDoubleValue("plus");
    }

    /**
     * Activity page: own and team activity (own plus direct referrals'), referral count, family head.
     */
    private StubServer.Reply getMyActiveIndex(StubServer.Request request) {
        String uid = uid(request);
        JSONObject families = mData.getJSONObject("families");
        double team = totalActivity(uid);
        int direct = 0;
        for (Map.Entry<String, Object> e : families.entrySet()) {
            if (uid.equals(e.getValue())) {
                direct++;
                team += totalActivity(e.getKey());
            }
        }
        String pid = families.containsKey(uid) ? families.getString(uid) : "0";
        JSONObject head = mServer.findUser("id", pid);
        JSONObject info = new JSONObject();
        info.put("self_activity", num(totalActivity(uid)));
        info.put("team_activity", num(team));
        info.put("direct_count", String.valueOf(direct));
        info.put("pid", pid);
        info.put("avatar", head == null ? "" : mServer.url(request, head.getString("avatar")));
        info.put("team_activity_index_desc", mData.getJSONObject("mile_settings").getString("team_activity_index_desc"));
        return new StubServer.Reply(0, "").add(info);
    }

    /**
     * All levels, and the highest one that the user's activity reaches.
     */
    private StubServer.Reply getMyActiveLevel(StubServer.Request request) {
        double exp = totalActivity(uid(request));
        JSONArray levels = mData.getJSONArray("activity_levels");
        String name = "";
        for (Object o : levels) {
            JSONObject level = (JSONObject) o;
            if (level.getDoubleValue("exp") <= exp) {
                name = level.getString("level_name");
            }
        }
        JSONObject mine = new JSONObject();
        mine.put("level_name", name);
        mine.put("exp", num(exp));
        JSONObject info = new JSONObject();
        info.put("my_activity_level", mine);
        info.put("activity_level_list", levels);
        return new StubServer.Reply(0, "").add(info);
    }

    private StubServer.Reply getMyActive(StubServer.Request request) {
        JSONObject a = activity(uid(request));
        JSONObject info = new JSONObject();
        info.put("base_activity", num(a.getDoubleValue("base")));
        info.put("plus_activity", num(a.getDoubleValue("plus")));
        return new StubServer.Reply(0, "").add(info);
    }

    private StubServer.Reply getMiMy(StubServer.Request request) {
        JSONObject b = balance(uid(request));
        JSONObject info = new JSONObject();
        info.put("midou", num(b.getDoubleValue("midou")));
        info.put("today_get", num(todayMidou(uid(request))));
        info.put("freezing", num(b.getDoubleValue("freezing")));
        return new StubServer.Reply(0, "").add(info);
    }

    private StubServer.Reply marketSetting(String key) {
        JSONObject info = new JSONObject();
        info.put(key, mData.getJSONObject("market").getString(key));
        return new StubServer.Reply(0, "").add(info);
    }

    /**
     * Open orders of one direction (type "0" sells midou for 乾坤石, "1" the other way), newest
     * first, with the last finished deal.
     */
    private StubServer.Reply getMiCoinOrders(StubServer.Request request) {
        JSONArray list = new JSONArray();
        for (Object o : mData.getJSONArray("market_orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("type").equals(request.get("type")) && "0".equals(order.getString("status"))) {
                JSONObject item = (JSONObject) order.clone();
                JSONObject seller = mServer.findUser("id", order.getString("seller_uid"));
                item.put("user_nicename", seller.getString("user_nicename"));
                item.put("avatar_thumb", mServer.url(request, seller.getString("avatar")));
                list.add(0, item);
            }
        }
        JSONArray deals = mData.getJSONArray("market_deals");
        JSONObject info = new JSONObject();
        info.put("order_lists", list);
        info.put("finish_order", deals.isEmpty() ? new JSONArray() : deals.get(deals.size() - 1));
        return new StubServer.Reply(0, "").add(info);
    }

    /**
     * Publishing an order holds what it offers: type "0" freezes count midou, type "1" takes
     * count x coin 乾坤石.
     */
    private StubServer.Reply sendMiCoinOrder(StubServer.Request request) {
        double ratio = parse(request.get("coin"));
        int count = StubServer.parseInt(request.get("count"), 0);
        if (ratio <= 0) {
            return new StubServer.Reply(1001, "请输入正确的数值");
        }
        if (count <= 0) {
            return new StubServer.Reply(1002, "请输入正确的数量");
        }
        String uid = uid(request);
        String type = request.get("type");
        JSONObject b = balance(uid);
        double coins = ratio * count;
        if ("0".equals(type)) {
            if (b.getDoubleValue("midou") < count) {
                return new StubServer.Reply(1003, "米逗不足");
            }
            b.put("midou", b.getDoubleValue("midou") - count);
            b.put("freezing", b.getDoubleValue("freezing") + count);
            addLog("midou_logs", uid, "发布交易单（冻结）", "midou", -count);
        } else {
            if (b.getDoubleValue("qks") < coins) {
                return new StubServer.Reply(1004, "乾坤石不足");
            }
            b.put("qks", b.getDoubleValue("qks") - coins);
        }
        JSONArray orders = mData.getJSONArray("market_orders");
        JSONObject order = new JSONObject();
        order.put("id", String.valueOf(orders.size() + 1));
        order.put("order_no", "MO" + System.currentTimeMillis() + orders.size());
        order.put("seller_uid", uid);
        order.put("type", type);
        order.put("ratio", num(ratio));
        order.put("mi_count", String.valueOf(count));
        order.put("zuan_count", num(coins));
        order.put("service_charges_rate", mData.getJSONObject("market").getString("service_charges_rate"));
        order.put("status", "0");
        order.put("create_time", now());
        orders.add(order);
        return new StubServer.Reply(0, "发布成功");
    }

    private StubServer.Reply getConsumptionLevel(StubServer.Request request) {
        JSONObject level = mData.getJSONObject("levels").getJSONObject(uid(request));
        JSONObject info = new JSONObject();
        info.put("money", level == null ? "0" : level.getString("money"));
        info.put("zmoney", level == null ? "0" : level.getString("zmoney"));
        info.put("posts", mData.getJSONObject("mile_settings").getString("level_posts"));
        info.put("goods_level_log", level == null ? new JSONArray() : level.getJSONArray("goods_level_log"));
        return new StubServer.Reply(0, "").add(info);
    }

    private StubServer.Reply receiveConsumptionLevel(StubServer.Request request) {
        JSONObject level = mData.getJSONObject("levels").getJSONObject(uid(request));
        if (level != null) {
            for (Object o : level.getJSONArray("goods_level_log")) {
                JSONObject log = (JSONObject) o;
                if (log.getString("id").equals(request.get("id"))) {
                    if (log.getIntValue("status") == 1) {
                        return new StubServer.Reply(1002, "奖励已领取");
                    }
                    log.put("status", 1);
                    log.put("ling_time", now());
                    return new StubServer.Reply(0, "领取成功");
                }
            }
        }
        return new StubServer.Reply(1001, "奖励不存在");
    }

    private String membershipEnd(String uid) {
        JSONObject m = mData.getJSONObject("memberships").getJSONObject(uid);
        return m == null ? "" : m.getString("huiyuan_end");
    }

    private StubServer.Reply getStarAnchorList(StubServer.Request request) {
        String end = membershipEnd(uid(request));
        JSONObject info = new JSONObject();
        info.put("list", mData.getJSONArray("membership_packages"));
        info.put("huiyuan", end.compareTo(now()) > 0 ? "1" : "0");
        info.put("huiyuan_end", end);
        info.put("post_content", mData.getJSONObject("mile_settings").getString("star_anchor_posts"));
        return new StubServer.Reply(0, "").add(info);
    }

    /**
     * Buys or renews the membership with 乾坤石: the package's days are added from the later of now
     * and the current expiry.
     */
    private StubServer.Reply buyMembership(StubServer.Request request) {
        String uid = uid(request);
        JSONObject pkg = findById("membership_packages", request.get("id"));
        if (pkg == null) {
            return new StubServer.Reply(1001, "请选择套餐");
        }
        JSONObject b = balance(uid);
        double price = pkg.getDoubleValue("price");
        if (b.getDoubleValue("qks") < price) {
            return new StubServer.Reply(1002, "乾坤石不足");
        }
        b.put("qks", b.getDoubleValue("qks") - price);
        String end = membershipEnd(uid);
        LocalDateTime from = end.compareTo(now()) > 0 ? LocalDateTime.parse(end, TIME) : LocalDateTime.now();
        JSONObject m = new JSONObject();
        m.put("huiyuan_end", from.plusDays(pkg.getIntValue("days")).format(TIME));
        mData.getJSONObject("memberships").put(uid, m);
        JSONArray buys = mData.getJSONArray("membership_buys");
        JSONObject buy = new JSONObject();
        buy.put("id", String.valueOf(buys.size() + 1));
        buy.put("uid", uid);
        buy.put("name", pkg.getString("name"));
        buy.put("price", pkg.getString("price"));
        buy.put("create_time", now());
        buys.add(buy);
        return new StubServer.Reply(0, end.compareTo(now()) > 0 ? "续费成功" : "购买成功");
    }

    private StubServer.Reply getStarUserLevel(StubServer.Request request) {
        StubServer.Reply reply = new StubServer.Reply(0, "");
        for (Object o : mData.getJSONArray("star_user_levels")) {
            reply.add(o);
        }
        return reply;
    }

    /**
     * A user's page: name, avatar, ID and city of the user in the query's touid.
     */
    private void userHome(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        StubServer.parseForm(exchange.getRequestURI().getRawQuery(), query);
        JSONObject user;
        synchronized (mServer) {
            user = mServer.findUser("id", query.getOrDefault("touid", ""));
        }
        String body = user == null ? "<h3>用户不存在</h3>"
                : "<img src=\"" + user.getString("avatar") + "\"/><h3>" + user.getString("user_nicename") + "</h3><p>ID：" + user.getString("id") + "</p><p>" + user.getString("city") + "</p>";
        StubServer.send(exchange, "text/html; charset=utf-8", "<html><head><title>" + (user == null ? "" : user.getString("user_nicename")) + "</title></head><body>" + body + "</body></html>");
    }
}
