/*
 * Stand-in for the WeChat Pay SDK payment (not served): no payment can be made here, so every order
 * answers unpaid - onFailed() is posted to the main looper, onSuccess() is never called.
 */
package com.ks1999.common.pay.wx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ks1999.common.pay.PayCallback;

public class WxPayBuilder {

    private PayCallback mPayCallback;

    public WxPayBuilder(Context context, String appId) {
    }

    public void setOrderParams(String orderParams) {
    }

    public void setPayCallback(PayCallback callback) {
        mPayCallback = callback;
    }

    public void pay(String orderId) {
        final PayCallback callback = mPayCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }
}
