/*
 * Base callback for HttpClient requests: onStart may show a loading dialog that subclasses supply,
 * and onFinish dismisses it. A failed request shows a toast before calling the no-argument onError
 * hook.
 */
package com.ks1999.common.http;

import android.app.Dialog;

import com.ks1999.common.R;
import com.ks1999.common.utils.ToastUtil;
import com.lzy.okgo.model.Response;

/**
 * 网络请求回调，所有方法都在主线程调用
 */
public abstract class HttpCallback {

    private Dialog mLoadingDialog;

    public abstract void onSuccess(int code, String msg, String[] info);

    /**
     * 请求开始时调用
     */
    public void onStart() {
        if (showLoadingDialog()) {
            if (mLoadingDialog == null) {
                // The dialog is created once and reused if the same callback starts again.
                mLoadingDialog = createLoadingDialog();
            }
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    public void onError() {
    }

    public void onError(Response<JsonBean> response) {
        ToastUtil.show(R.string.load_failure);
        onError();
    }

    public void onFinish() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public Dialog createLoadingDialog() {
        return null;
    }

    public boolean showLoadingDialog() {
        return false;
    }
}
