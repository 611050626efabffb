/*
 * Runs a WeChat payment in two steps: an API request built from an order string returns signed
 * prepay fields, which are packed into a PayReq and sent to the WeChat app. The builder then
 * listens on the default EventBus for the PayResp event, unregistering when it arrives or when
 * sending fails. Every outcome ends in onResult, which calls the PayCallback if one is set.
 */
package com.ks1999.common.pay.wx;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.http.HttpClient;
import com.ks1999.common.pay.PayCallback;
import com.ks1999.common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 微信支付：向服务器要预支付订单，交给微信；微信的结果由 WXPayEntryActivity 转来，通过 PayCallback 告知
 */
public class WxPayBuilder {

    private final Context mContext;
    private final String mAppId;
    private String mOrderParams;
    private PayCallback mPayCallback;

    public WxPayBuilder(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    /**
     * 下单请求：接口名后接订单参数，如 Charge.getWxOrder&out_trade_no=1&money=500
     */
    public void setOrderParams(String orderParams) {
        mOrderParams = orderParams;
    }

    public void setPayCallback(PayCallback callback) {
        mPayCallback = callback;
    }

    public void pay(String orderId) {
        // The first segment serves as both service name and cancel tag; mOrderParams must be set
        // before pay is called.
        String[] parts = mOrderParams.split("&");
        HttpClient.Request request = HttpClient.getInstance().get(parts[0], parts[0]);
        try {
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                // Segments without '=' or with an empty key are skipped; values are URL-decoded
                // here because params encodes them again when the body is built.
                if (eq > 0) {
                    request.params(parts[i].substring(0, eq), URLDecoder.decode(parts[i].substring(eq + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required charset on every Java platform, so this branch is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array is a server refusal: its msg is shown and
                // failure is reported.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    onResult(false);
                    return;
                }
                JSONObject order = JSON.parseObject(info[0]);
                PayReq req = new PayReq();
                req.appId = order.getString("appid");
                req.partnerId = order.getString("partnerid");
                req.prepayId = order.getString("prepayid");
                req.packageValue = order.getString("package");
                req.nonceStr = order.getString("noncestr");
                req.timeStamp = order.getString("timestamp");
                req.sign = order.getString("sign");
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
                api.registerApp(mAppId);
                // Subscribed before sendReq so the builder is already listening when the response
                // event is posted.
                EventBus.getDefault().register(WxPayBuilder.this);
                // False means the request never reached WeChat, so no response will come and the
                // subscription is undone.
                if (!api.sendReq(req)) {
                    EventBus.getDefault().unregister(WxPayBuilder.this);
                    onResult(false);
                }
            }

            @Override
            public void onError() {
                onResult(false);
            }
        });
    }

    /**
     * 微信的支付结果，由 WXPayEntryActivity 发出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResp(PayResp resp) {
        // Unsubscribing first keeps later PayResp events from reaching this builder; only errCode
        // 0 counts as success.
        EventBus.getDefault().unregister(this);
        onResult(resp.errCode == 0);
    }

    private void onResult(boolean success) {
        if (mPayCallback == null) {
            return;
        }
        if (success) {
            mPayCallback.onSuccess();
        } else {
            mPayCallback.onFailed();
        }
    }
}
