/*
 * Two-outcome callback for a payment attempt: success or failure.
 */
package com.ks1999.common.pay;

/**
 * 支付结果回调，onFailed可能不在主线程
 */
public interface PayCallback {
    void onSuccess();

    void onFailed();
}
