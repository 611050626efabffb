/*
 * Stand-in server, area "The money-making video mode and the web tabs' bridge calls": the services of this area, registered on StubServer.
 * Face checks: User.getCommonFaceId opens one (an agreement kept in state "face_checks"), and
 * User.syncCommonFace marks the user's agreement as verified once the face SDK has passed it.
 */
package com.ks1999.server;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

final class MoneyModeServices {

    private MoneyModeServices() {
    }

    static void register(StubServer server) {
        server.signedInService("User.getCommonFaceId", request -> getCommonFaceId(server, request));
        server.signedInService("User.syncCommonFace", request -> syncCommonFace(server, request));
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
