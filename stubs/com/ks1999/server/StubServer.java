/*
 * Stand-in for the app's server (the real one is not part of this project): a small HTTP server on
 * the JDK's com.sun.net.httpserver. It keeps its state in memory, seeded at start from
 * stubs/server-data.json, and answers POST /api/ (form fields: service, uid, token and the
 * service's own fields) with {"code":..,"msg":..,"info":[..]}, computed from that state and the
 * request. Pages under /h5/ are plain HTML placeholders for the web tabs.
 * Run: java ... com.ks1999.server.StubServer [port]
 */
package com.ks1999.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String DATA_FILE = "stubs/server-data.json";
    private static final int PAGE_SIZE = 20;

    interface Service {
        Reply handle(Request request);
    }

    static class Request {
        final Map<String, String> params;
        final String host;
        final JSONObject user;

        Request(Map<String, String> params, String host, JSONObject user) {
            this.params = params;
            this.host = host;
            this.user = user;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    static class Reply {
        final int code;
        final String msg;
        final List<Object> info = new ArrayList<>();

        Reply(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        Reply add(Object item) {
            info.add(item);
            return this;
        }
    }

    private final JSONObject mData;
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, Service> mPublic = new HashMap<>();
    private final Map<String, Service> mSignedIn = new HashMap<>();
    private final Map<String, com.sun.net.httpserver.HttpHandler> mContexts = new HashMap<>();
    private HttpServer mServer;

    public StubServer(JSONObject data) {
        mData = data;
        mPublic.put("Home.getConfig", this::getConfig);
        mPublic.put("Login.userLogin", this::login);
        mSignedIn.put("Home.getNearby", this::getNearby);
        // each area keeps its services in a file of its own beside this one
        ShopServices.register(this);
        GoodsServices.register(this);
        OrderServices.register(this);
        StoreServices.register(this);
        AccountServices.register(this);
        TaskServices.register(this);
        MoneyModeServices.register(this);
    }

    /**
     * Adds a service that answers without a signed-in user.
     */
    void publicService(String name, Service service) {
        mPublic.put(name, service);
    }

    /**
     * Adds a service that needs a signed-in user (request.user is that user).
     */
    void signedInService(String name, Service service) {
        mSignedIn.put(name, service);
    }

    /**
     * A service that needs a signed-in user, for another area's service to answer through it.
     */
    Service signedInService(String name) {
        return mSignedIn.get(name);
    }

    /**
     * Adds a path of its own (file upload, pages); served once the server listens.
     */
    void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        mContexts.put(path, handler);
    }

    public static StubServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8);
        JSONObject data = JSON.parseObject(text);
        // the areas' own seed files, stubs/server-data-*.json, add their top-level keys
        File[] more = new File(DATA_FILE).getParentFile().listFiles((dir, name) -> name.startsWith("server-data-") && name.endsWith(".json"));
        if (more != null) {
            for (File f : more) {
                data.putAll(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
        StubServer server = new StubServer(data);
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8963);
        System.out.println("stub server on http://127.0.0.1:" + server.getPort());
    }

    public void listen(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/", this::api);
        mServer.createContext("/h5/", this::page);
        for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> e : mContexts.entrySet()) {
            mServer.createContext(e.getKey(), e.getValue());
        }
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The server's state, for the start command and tests to look at or change.
     */
    public JSONObject getData() {
        return mData;
    }

    private synchronized Reply dispatch(Request request) {
        String service = request.get("service");
        Service s = mPublic.get(service);
        if (s != null) {
            return s.handle(request);
        }
        s = mSignedIn.get(service);
        if (s == null) {
            return new Reply(404, "接口不存在：" + service);
        }
        if (request.user == null) {
            return new Reply(700, "登录信息已过期，请重新登录");
        }
        return s.handle(request);
    }

    JSONObject findUser(String key, String value) {
        for (Object o : mData.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (value.equals(user.getString(key))) {
                return user;
            }
        }
        return null;
    }

    String url(Request request, String path) {
        return "http://" + request.host + path;
    }

    private Reply getConfig(Request request) {
        JSONObject config = (JSONObject) mData.getJSONObject("config").clone();
        for (String key : new String[]{"make_money_url", "main_shop_url"}) {
            config.put(key, url(request, config.getString(key)));
        }
        return new Reply(0, "").add(config);
    }

    private Reply login(Request request) {
        JSONObject user = findUser("mobile", request.get("user_login"));
        if (user == null || !user.getString("pwd").equals(request.get("user_pass"))) {
            return new Reply(1001, "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(user.getString("id"), token);
        JSONObject info = new JSONObject();
        info.put("id", user.getString("id"));
        info.put("user_nicename", user.getString("user_nicename"));
        info.put("avatar", url(request, user.getString("avatar")));
        info.put("token", token);
        return new Reply(0, "登录成功").add(info);
    }

    private Reply getNearby(Request request) {
        final JSONObject me = request.user;
        List<JSONObject> others = new ArrayList<>();
        for (Object o : mData.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (!user.getString("id").equals(me.getString("id"))) {
                JSONObject item = new JSONObject();
                item.put("id", user.getString("id"));
                item.put("user_nicename", user.getString("user_nicename"));
                item.put("avatar", url(request, user.getString("avatar")));
                item.put("city", user.getString("city"));
                item.put("distance", distanceKm(me, user));
                others.add(item);
            }
        }
        others.sort(Comparator.comparingDouble(u -> u.getDoubleValue("distance")));
        int p = Math.max(1, parseInt(request.get("p"), 1));
        Reply reply = new Reply(0, "");
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(others.size(), p * PAGE_SIZE); i++) {
            JSONObject item = others.get(i);
            item.put("distance", String.format("%.2fkm", item.getDoubleValue("distance")));
            reply.add(item);
        }
        return reply;
    }

    /**
     * Great-circle distance between two users' seeded positions.
     */
    static double distanceKm(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.getDoubleValue("lat"));
        double lat2 = Math.toRadians(b.getDoubleValue("lat"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getDoubleValue("lng") - a.getDoubleValue("lng"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Reply reply;
        synchronized (this) {
            String uid = params.get("uid");
            JSONObject user = null;
            if (uid != null && !uid.isEmpty() && mTokens.containsKey(uid) && mTokens.get(uid).equals(params.get("token"))) {
                user = findUser("id", uid);
            }
            reply = dispatch(new Request(params, exchange.getRequestHeaders().getFirst("Host"), user));
        }
        JSONObject body = new JSONObject();
        body.put("code", reply.code);
        body.put("msg", reply.msg);
        body.put("info", new JSONArray(reply.info));
        send(exchange, "application/json; charset=utf-8", body.toJSONString());
    }

    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/h5/".length());
        send(exchange, "text/html; charset=utf-8", "<html><body><h3>" + name + "</h3></body></html>");
    }

    static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
