/*
 * Starts an Alipay payment for a server-signed order on a new thread, because payV2 blocks until
 * the user finishes, then posts the outcome to the main thread.
 */
package com.ks1999.common.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.ks1999.common.pay.PayCallback;

import java.util.Map;

/**
 * 支付宝支付：把服务端签好的订单交给支付宝，结果通过 PayCallback 告知
 */
public class AliPayBuilder {

    //支付宝表示支付成功的状态码
    private static final String PAY_SUCCESS = "9000";

    private final Activity mActivity;
    private PayCallback mPayCallback;

    public AliPayBuilder(Activity activity) {
        mActivity = activity;
    }

    public void setPayCallback(PayCallback callback) {
        mPayCallback = callback;
    }

    /**
     * 用服务端签好的订单信息调起支付宝
     */
    public void useServerOrderInfoInvokeAliPay(final String orderInfo) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its own loading indicator.
                Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                // Only resultStatus 9000 counts as success; any other status, including a missing
                // one, reports failure.
                final boolean success = PAY_SUCCESS.equals(result.get("resultStatus"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the result arrives, so one set after the
                        // payment starts still receives it.
                        if (mPayCallback == null) {
                            return;
                        }
                        if (success) {
                            mPayCallback.onSuccess();
                        } else {
                            mPayCallback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
