package com.ks1999.common.mob;

/**
 * 第三方登录回调，onFinish总是最后调用
 */
public interface MobCallback {
    /**
     * @param data 授权得到的 LoginData
     */
    void onSuccess(Object data);

    /**
     * Exactly one of onSuccess, onError or onCancel comes before onFinish.
     */
    void onError();

    void onCancel();

    void onFinish();
}
