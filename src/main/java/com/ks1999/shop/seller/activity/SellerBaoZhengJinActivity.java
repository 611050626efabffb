/*
 * Loads a deposit order from the server and lets the seller pay it by WeChat Pay or Alipay. main
 * requests the order and keeps four strings from it: the amount, the trade number, the WeChat
 * order parameters and the Alipay order string. It shows the first two. pay opens a chooser, and
 * the chosen option builds the matching pay builder from the stored strings. A successful payment
 * closes the screen.
 */
package com.ks1999.shop.seller.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.pay.PayCallback;
import com.ks1999.common.pay.ali.AliPayBuilder;
import com.ks1999.common.pay.wx.WxPayBuilder;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.Arrays;

/**
 * 给商家支付保证金
 */

public class SellerBaoZhengJinActivity extends AbsActivity {

    private TextView mTvMoney;
    private TextView mTvTradeNo;
    private String mUserMoney;
    private String mOutTradeNo;
    private String mOrderParams;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_bao_zheng_jin;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_bao_zheng_jin));
        mTvMoney = findViewById(R.id.tv_money);
        mTvTradeNo = findViewById(R.id.tv_trade_no);
        SellerHttpUtil.baoZhengJin(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString wraps the info elements in brackets joined by ", ", so a
                    // single JSON object element becomes a one-item JSON array. Only its first
                    // object is read.
                    JSONObject jsonObject = JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class).get(0);
                    mUserMoney = jsonObject.getString("user_money");
                    mOutTradeNo = jsonObject.getString("out_trade_no");
                    mOrderParams = jsonObject.getString("orderParams");
                    // Until this response arrives, all four order fields are null.
                    mOrderinfo = jsonObject.getString("orderinfo");
                    mTvMoney.setText(WordUtil.getString(R.string.sell_bao_zheng_jin_1, mUserMoney));
                    mTvTradeNo.setText(WordUtil.getString(R.string.sell_bao_zheng_jin_2, mOutTradeNo));
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("Atwo.baozhengjin");
    }

    /**
     * Takes a View so it can act as a click handler; its only job is to open the payment chooser.
     */
    public void pay(View v) {
        showPayChooseDialog();
    }

    private void showPayChooseDialog() {
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.sell_pay_weixin,
                R.string.sell_pay_ali}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.sell_pay_weixin) {
                    WxPayBuilder builder = new WxPayBuilder(mContext, "WX_APP_ID_PLACEHOLDER");
                    // The builder receives the order params prefixed with "Charge.getWxOrder",
                    // while pay itself receives the raw params.
                    builder.setOrderParams(StringUtil.contact("Charge.getWxOrder", mOrderParams));
                    builder.setPayCallback(getPayCallback());
                    builder.pay(mOrderParams);

                } else if (tag == R.string.sell_pay_ali) {
                    // The cast requires mContext to be an Activity.
                    AliPayBuilder builder = new AliPayBuilder((Activity) mContext);
                    builder.setPayCallback(getPayCallback());
                    builder.useServerOrderInfoInvokeAliPay(mOrderinfo);
                }
            }
        });
    }

    /**
     * Alipay order string from the deposit response; only the Alipay branch reads it.
     */
    private String mOrderinfo;

    private PayCallback getPayCallback() {
        return new PayCallback() {
            @Override
            public void onSuccess() {
                //支付成功返回
                finish();
            }

            @Override
            public void onFailed() {

            }
        };
    }
}
