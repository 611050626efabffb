/*
 * Stand-in for the Alipay SDK (com.alipay.sdk, not served): billing is not rebuilt here. payV2 takes
 * the server-signed order and answers as Alipay does, with a resultStatus: "9000" paid, "6001" the
 * user's cancel. No payment can be made here: every payment answers "6001" unless a test has called
 * setPaid(true). Like the real call, it blocks, so it is called off the main thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean sPaid;

    /**
     * For tests only: whether the next payments succeed.
     */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // This only looks for a sign parameter; Alipay verifies the signature itself.
        boolean signed = orderInfo != null && orderInfo.contains("&sign=");
        result.put("resultStatus", signed ? (sPaid ? "9000" : "6001") : "4000");
        result.put("memo", signed ? (sPaid ? "" : "用户中途取消") : "订单参数错误");
        result.put("result", "");
        return result;
    }
}
