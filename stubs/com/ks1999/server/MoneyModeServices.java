/*
 * Stand-in server, area "The money-making video mode and the web tabs' bridge calls": the services of this area, registered on StubServer.
 * Money mode: the steps (seconds watched, coins, extra coins) and lucky-bag settings are state
 * "money_mode"; each user's round (steps rewarded, seconds reached, when it was finished) is
 * "money_mode_rounds"; coin totals are "coins"; the videos played are "money_mode_videos". A finished
 * round rests "rest_minutes" before the next one starts.
 * Face checks: User.getCommonFaceId opens one (an agreement kept in state "face_checks"), and
 * User.syncCommonFace marks the user's agreement as verified once the face SDK has passed it.
 */
package com.ks1999.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

final class MoneyModeServices {

    private static final int VIDEO_PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();

    private MoneyModeServices() {
    }

    static void register(StubServer server) {
        server.signedInService("User.getCommonFaceId", request -> getCommonFaceId(server, request));
        server.signedInService("User.syncCommonFace", request -> syncCommonFace(server, request));
        server.signedInService("Money.moneyMode", request -> moneyMode(server, request));
        server.signedInService("Money.moneyModeReward", request -> moneyModeReward(server, request));
        server.signedInService("Money.fudaiReward", request -> fudaiReward(server, request));
        server.signedInService("Money.moneyModeVideos", request -> moneyModeVideos(server, request));
    }

    /**
     * The user's current round; a finished one that has rested long enough starts again.
     */
    private static JSONObject round(StubServer server, String uid) {
        JSONObject rounds = state(server, "money_mode_rounds");
        JSONObject round = rounds.getJSONObject(uid);
        long restMillis = server.getData().getJSONObject("money_mode").getLongValue("rest_minutes") * 60000;
        if (round == null || (round.getLongValue("finished_at") > 0 && System.currentTimeMillis() >= round.getLongValue("finished_at") + restMillis)) {
            round = new JSONObject();
            round.put("rewarded", new JSONArray());
            round.put("seconds", 0);
            round.put("finished_at", 0L);
            rounds.put(uid, round);
        }
        return round;
    }

    private static int addCoins(StubServer server, String uid, int count) {
        JSONObject coins = state(server, "coins");
        int total = coins.getIntValue(uid) + count;
        coins.put(uid, total);
        return total;
    }

    private static StubServer.Reply moneyMode(StubServer server, StubServer.Request request) {
        String uid = request.user.getString("id");
        JSONObject mode = server.getData().getJSONObject("money_mode");
        JSONObject round = round(server, uid);
        long finishedAt = round.getLongValue("finished_at");
        JSONObject info = new JSONObject();
        info.put("jinbi", String.valueOf(state(server, "coins").getIntValue(uid)));
        info.put("seconds", String.valueOf(round.getIntValue("seconds")));
        info.put("fudai_time", mode.getString("fudai_time"));
        info.put("is_last", finishedAt > 0 ? 1 : 0);
        info.put("money_mode_time", finishedAt > 0 ? finishedAt + mode.getLongValue("rest_minutes") * 60000 : 0);
        info.put("money_mode", mode.getJSONArray("steps"));
        return new StubServer.Reply(0, "").add(info);
    }

    private static StubServer.Reply moneyModeReward(StubServer server, StubServer.Request request) {
        String uid = request.user.getString("id");
        JSONArray steps = server.getData().getJSONObject("money_mode").getJSONArray("steps");
        JSONObject step = null;
        for (int i = 0; i < steps.size(); i++) {
            if (steps.getJSONObject(i).getString("id").equals(request.get("id"))) {
                step = steps.getJSONObject(i);
            }
        }
        JSONObject round = round(server, uid);
        if (step == null) {
            return new StubServer.Reply(1001, "奖励不存在");
        }
        if (round.getLongValue("finished_at") > 0) {
            return new StubServer.Reply(1002, "已完成金币奖励，请稍后再来");
        }
        JSONArray rewarded = round.getJSONArray("rewarded");
        if (rewarded.contains(step.getString("id"))) {
            return new StubServer.Reply(1003, "该奖励已领取");
        }
        rewarded.add(step.getString("id"));
        round.put("seconds", Math.max(round.getIntValue("seconds"), step.getIntValue("seconds")));
        if (rewarded.size() == steps.size()) {
            round.put("finished_at", System.currentTimeMillis());
        }
        JSONObject info = new JSONObject();
        info.put("user_jinbi", addCoins(server, uid, step.getIntValue("jinbi")));
        info.put("jinbi", step.getString("jinbi"));
        info.put("plus_jinbi", step.getString("plus_jinbi"));
        return new StubServer.Reply(0, "").add(info);
    }

    private static StubServer.Reply fudaiReward(StubServer server, StubServer.Request request) {
        JSONObject mode = server.getData().getJSONObject("money_mode");
        int min = mode.getIntValue("fudai_coins_min");
        int count = min + RANDOM.nextInt(mode.getIntValue("fudai_coins_max") - min + 1);
        addCoins(server, request.user.getString("id"), count);
        JSONObject info = new JSONObject();
        info.put("count", count);
        return new StubServer.Reply(0, "").add(info);
    }

    private static StubServer.Reply moneyModeVideos(StubServer server, StubServer.Request request) {
        JSONArray videos = server.getData().getJSONArray("money_mode_videos");
        int p = Math.max(1, StubServer.parseInt(request.get("p"), 1));
        StubServer.Reply reply = new StubServer.Reply(0, "");
        for (int i = (p - 1) * VIDEO_PAGE_SIZE; i < Math.min(videos.size(), p * VIDEO_PAGE_SIZE); i++) {
            JSONObject video = (JSONObject) videos.getJSONObject(i).clone();
            video.put("video_url", server.url(request, video.getString("video_url")));
            reply.add(video);
        }
        return reply;
    }

    private static JSONObject state(StubServer server, String key) {
        JSONObject data = server.getData();
        if (data.getJSONObject(key) == null) {
            data.put(key, new JSONObject());
        }
        return data.getJSONObject(key);
    }

    private static StubServer.Reply getCommonFaceId(StubServer server, StubServer.Request request) {
        String uid = request.user.getString("id");
        String agreementNo = UUID.randomUUID().toString().replace("-", "");
        JSONObject check = new JSONObject();
        check.put("uid", uid);
        check.put("type", request.get("type"));
        check.put("verified", false);
        state(server, "face_checks").put(agreementNo, check);
        JSONObject info = new JSONObject();
        info.put("faceId", UUID.randomUUID().toString().replace("-", ""));
        info.put("agreementNo", agreementNo);
        info.put("openApiAppId", "stand-in");
        info.put("openApiAppVersion", "1.0.0");
        info.put("openApiNonce", UUID.randomUUID().toString().replace("-", ""));
        info.put("openApiUserId", uid);
        info.put("openApiSign", Integer.toHexString((agreementNo + uid).hashCode()));
        return new StubServer.Reply(0, "").add(info);
    }

    private static StubServer.Reply syncCommonFace(StubServer server, StubServer.Request request) {
        JSONObject check = state(server, "face_checks").getJSONObject(request.get("agreementNo"));
        if (check == null || !check.getString("uid").equals(request.user.getString("id"))) {
            return new StubServer.Reply(1001, "刷脸记录不存在");
        }
        check.put("verified", true);
        return new StubServer.Reply(0, "认证成功");
    }
}
