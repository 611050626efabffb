/*
 * Stand-in for the Alipay SDK payment (not served): no payment can be made here, so every order
 * answers unpaid - onFailed() is posted to the main looper, onSuccess() is never called.
 */
package com.ks1999.common.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ks1999.common.pay.PayCallback;

public class AliPayBuilder {

    private PayCallback mPayCallback;

    public AliPayBuilder(Activity activity) {
    }

    public void setPayCallback(PayCallback callback) {
        mPayCallback = callback;
    }

    /**
     * 用服务端签好的订单信息调起支付宝
     */
    public void useServerOrderInfoInvokeAliPay(String orderInfo) {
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
