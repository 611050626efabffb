/*
 * Shows the figures a seller sees before closing the store and then submits the closing request.
 * main binds the views and calls loadCancelStoreTips, which parses the first info element into a
 * SellerCancelStoreBean and passes it to setData. setData fills the cash account and the Yj rows.
 * For non-platform shops only, it also fills the Zn rows inside the ll_zhubo group. The confirm
 * button shows a confirmation dialog first; only its confirm action calls confirmCancelStore,
 * whose response disables the button whatever the result.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerCancelStoreBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;

/**
 * 商家注销店铺
 */

public class SellerCancelStoreActivity extends AbsActivity implements View.OnClickListener {

    private TextView mTvName;
    private TextView mTvAccount;
    private TextView mTvYj1;
    private TextView mTvYj2;
    private TextView mTvYj3;
    private TextView mTvYj4;
    private TextView mTvYj5;
    private TextView mTvZn1;
    private TextView mTvZn2;
    private TextView mTvZn3;
    private TextView mTvZn4;
    private TextView mTvZn5;
    private View mLlZhubo;
    /**
     * Set by setData when getSamll() returns 0. It decides whether the ll_zhubo group is shown.
     */
    private boolean mIsPlatformShop;//是否是平台店铺
    private TextView mBtnConfirm;

    /**
     * Starts this screen without any extras.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, SellerCancelStoreActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_cancel_store;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_cancel_store));

        mTvName = findViewById(R.id.tv_name);
        mTvAccount = findViewById(R.id.tv_account);

        mTvYj1 = findViewById(R.id.tv_yj1);
        mTvYj2 = findViewById(R.id.tv_yj2);
        mTvYj3 = findViewById(R.id.tv_yj3);
        mTvYj4 = findViewById(R.id.tv_yj4);
        mTvYj5 = findViewById(R.id.tv_yj5);

        mTvZn1 = findViewById(R.id.tv_zn1);
        mTvZn2 = findViewById(R.id.tv_zn2);
        mTvZn3 = findViewById(R.id.tv_zn3);
        mTvZn4 = findViewById(R.id.tv_zn4);
        mTvZn5 = findViewById(R.id.tv_zn5);

        mLlZhubo = findViewById(R.id.ll_zhubo);

        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);

        loadCancelStoreTips();
    }


    /**
     * 获取注销店铺某些数据
     */
    private void loadCancelStoreTips() {
        SellerHttpUtil.cancelStoreTips(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only the first info element is parsed. A nonzero code toasts the server
                    // message and leaves the views as laid out.
                    SellerCancelStoreBean bean = JsonUtil.getJsonToBean(info[0], SellerCancelStoreBean.class);
                    if (bean != null) {
                        setData(bean);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void setData(SellerCancelStoreBean bean) {
        SellerCancelStoreBean.CashAccount cashAccount = bean.getCash_account();
        // A missing cash account leaves the name and account views unchanged.
        if (cashAccount != null) {
            setCashAccount(cashAccount);
        }
        // Money values get a "¥" prefix through formatMoney; the count fields go through formatNum
        // instead.
        mTvYj1.setText(formatMoney(bean.getYongjin_sxf()));
        mTvYj2.setText(formatMoney(bean.getYongjin_money()));
        mTvYj3.setText(formatMoney(bean.getYmoney()));
        SellerCancelStoreBean.YongJin yongJin = bean.getYongjin();
        // Without a yongjin object, the Yj4 and Yj5 views keep their layout text.
        if (yongJin != null) {
            mTvYj4.setText(formatNum(yongJin.getNum()));
            mTvYj5.setText(formatMoney(yongJin.getMoney()));
        }

        // A value of 0 marks a platform shop: the ll_zhubo group is hidden and its Zn views are
        // never set. Any other value shows the group and fills the Zn views.
        mIsPlatformShop = bean.getSamll() == 0;
        if (mIsPlatformShop) {
            mLlZhubo.setVisibility(View.GONE);
        } else {
            mLlZhubo.setVisibility(View.VISIBLE);
            SellerCancelStoreBean.ZhanNei zhanNei = bean.getZhannei();
            if (zhanNei != null) {
                mTvZn4.setText(formatNum(zhanNei.getNum()));
                mTvZn5.setText(formatMoney(zhanNei.getMoney()));
            }

            mTvZn1.setText(formatMoney(bean.getZhannei_sxf()));
            mTvZn2.setText(formatMoney(bean.getZhannei_money()));
            mTvZn3.setText(formatMoney(bean.getZmoney()));

        }
    }


    /**
     * Turns an empty or null count into "0" so the view is never blank.
     */
    private String formatNum(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return value;
    }

    /**
     * Prefixes "¥" with no separator, so "12.50" becomes "¥12.50". The value itself is neither
     * reformatted nor checked.
     */
    private String formatMoney(String value) {
        return StringUtil.contact("¥", value);
    }

    private void setCashAccount(SellerCancelStoreBean.CashAccount cashAccount) {
        mTvName.setText(cashAccount.getName());
        mTvAccount.setText(cashAccount.getAccount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("Anchor.anchor_del");
        SellerHttpUtil.cancel("Anchor.anchor_dels");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // Only the confirm action sends the request. The cancel button text comes from
            // cancel_logout, and the dialog is built as non-cancelable.
            new DialogUitl.Builder(mContext)
                    .setContent(WordUtil.getString(R.string.sell_btn_confirm_cancel_store1))
                    .setCancelString(WordUtil.getString(R.string.cancel_logout))
                    .setCancelable(false)
                    .setClickCallback(new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            confirmCancelStore();
                        }
                    })
                    .build()
                    .show();
        }
    }


    private void confirmCancelStore() {
        SellerHttpUtil.confirmCancelStore(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The button is disabled on any response and stays disabled on this screen. Only a
                // zero code changes its label to sell_shehe_0, and the server message is toasted
                // either way.
                mBtnConfirm.setEnabled(false);
                if (code == 0) {
                    mBtnConfirm.setText(WordUtil.getString(R.string.sell_shehe_0));
                }
                ToastUtil.show(msg);
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.commiting));
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

}
