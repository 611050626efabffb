/*
 * Receives the payment result that the WeChat SDK delivers in this activity's launching intent and
 * republishes it on the default EventBus, then finishes straight away without showing anything.
 */
package com.ks1999.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付完成后由微信打开，把结果转给 WxPayBuilder
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any subscriber registered for BaseResp gets the response, and so learns the payment
        // outcome.
        EventBus.getDefault().post(resp);
    }
}
