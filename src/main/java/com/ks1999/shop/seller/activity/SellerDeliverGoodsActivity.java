/*
 * Lets a seller ship an order, or change the courier on one, from the order id, list tab position
 * and mode flag passed in by forward. main loads the order details into the text views and goods
 * list, and in shipping mode it also loads the courier list to preselect the default courier. The
 * courier can be replaced from SellerExpressActivity through onActivityResult, and the tracking
 * number comes from the edit text. setSubmitEnable enables confirm only when both are present. A
 * successful submit posts a refresh event carrying the tab position and finishes.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.adapter.SellerOrderManageGoodsAdapter;
import com.ks1999.shop.seller.bean.SellExpressBean;
import com.ks1999.shop.seller.bean.SellerOrderBean;
import com.ks1999.shop.seller.event.SellerRefreshOrderListEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * describe:  发货
 */
public class SellerDeliverGoodsActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Intent key for the mode flag: when true, main swaps the title and confirm label and skips
     * loading the default courier.
     */
    private static final String EXTRA_CHANGED_EXPRESS = "is_changed_express";
    /**
     * Request code for the courier picker, matched again in onActivityResult.
     */
    public static final int REQUEST_CODE = 17;

    private TextView mBtnConfirm;
    private RecyclerView mRecyclerView;
    private TextView mTvOutTradeNo;
    private TextView mTvUserName;
    private TextView mTvPhoneNum;
    private TextView mTvAddress;
    private TextView mTvRemarks;
    private TextView mTvCreateTime;
    private DrawableTextView mTvExpress;
    private EditText mEtExpressNo;

    private boolean mIsChangedExpress;
    /**
     * Trimmed tracking number, cached by setSubmitEnable and sent by submit.
     */
    private String mExpressNo;
    private String mId;
    /**
     * Tab position received at launch, only echoed back in the refresh event after a successful
     * submit.
     */
    private String mOrderTabPosition;
    /**
     * Selected courier, set by the default-courier lookup or by the picker's result; null until
     * one of them supplies it.
     */
    private SellExpressBean mSellExpressBean;


    /**
     * Starts the screen with the order id, the caller's tab position and the mode flag under the
     * keys main reads back.
     */
    public static void forward(Context context, String id, String orderTabPosition, boolean isChangedExpress) {
        Intent intent = new Intent(context, SellerDeliverGoodsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("tab_position", orderTabPosition);
        intent.putExtra(EXTRA_CHANGED_EXPRESS, isChangedExpress);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_deliver_goods;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        // Without an intent there is no order id to load, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        mId = intent.getStringExtra("id");
        mOrderTabPosition = intent.getStringExtra("tab_position");
        mIsChangedExpress = intent.getBooleanExtra(EXTRA_CHANGED_EXPRESS, false);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        // In change mode no default courier is fetched, so confirm stays disabled until a courier
        // is picked and a number is typed.
        if (mIsChangedExpress) {
            setTitle(WordUtil.getString(R.string.sell_order_btn_9));
            mBtnConfirm.setText(WordUtil.getString(R.string.confirm));
        } else {
            setTitle(WordUtil.getString(R.string.sell_order_btn_3));
        }
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvOutTradeNo = findViewById(R.id.tv_out_trade_no);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvPhoneNum = findViewById(R.id.tv_phone_num);
        mTvAddress = findViewById(R.id.tv_address);
        mTvRemarks = findViewById(R.id.tv_remarks);
        mTvCreateTime = findViewById(R.id.tv_create_time);
        mTvExpress = findViewById(R.id.tv_express);
        mEtExpressNo = findViewById(R.id.et_express_no);
        mTvExpress.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // Recomputes the confirm state after every edit of the tracking number.
        mEtExpressNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSubmitEnable();
            }
        });
        // The default courier is looked up only when shipping for the first time.
        if (!mIsChangedExpress) {
            loadExpressInfo();
        }
        loadOrderInfo();
    }


    /**
     * 获取快递数据
     */
    private void loadExpressInfo() {
        SellerHttpUtil.getExpressInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info holds one JSON string per courier; Arrays.toString joins them as "[a,
                    // b]", which fastjson parses as a JSON array, e.g. {"{..}","{..}"} becomes
                    // "[{..}, {..}]".
                    List<SellExpressBean> list = JSON.parseArray(Arrays.toString(info), SellExpressBean.class);
                    if (list != null && list.size() > 0) {
                        // Takes the first courier whose isDefault is "1"; if none matches,
                        // mSellExpressBean is left unchanged and setExpressName does nothing.
                        for (SellExpressBean bean : list) {
                            if ("1".equals(bean.getIsDefault())) {
                                mSellExpressBean = bean;
                                break;
                            }
                        }
                        setExpressName();
                    }
                } else {
                    ToastUtil.show(code + msg);
                }
            }
        });
    }

    /**
     * 获取订单数据
     */
    private void loadOrderInfo() {

        SellerHttpUtil.getOrderInfo(mId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only the first element of info is parsed as the order.
                    SellerOrderBean bean = JsonUtil.getJsonToBean(info[0], SellerOrderBean.class);
                    if (bean != null) {
                        mTvOutTradeNo.setText(WordUtil.getString(R.string.sell_order_label_12, bean.getOutTradeNo()));
                        mTvUserName.setText(WordUtil.getString(R.string.sell_order_label_18, bean.getUserName()));
                        mTvPhoneNum.setText(WordUtil.getString(R.string.sell_order_label_19, bean.getMobilePhone()));
                        // Zone and street address are joined with no separator before formatting.
                        mTvAddress.setText(WordUtil.getString(R.string.sell_order_label_20, bean.getZone() + bean.getAddress()));
                        String memo = bean.getMemo();
                        // The remarks line is hidden when the memo is null or empty, and shown
                        // with the memo otherwise.
                        if (TextUtils.isEmpty(memo)) {
                            mTvRemarks.setVisibility(View.GONE);
                        } else {
                            mTvRemarks.setVisibility(View.VISIBLE);
                            mTvRemarks.setText(WordUtil.getString(R.string.sell_order_label_22, memo));
                        }
                        mTvCreateTime.setText(bean.getCreateTime());
                        initRecyclerView(bean);
                    }
                } else {
                    ToastUtil.show(code + msg);
                }
            }
        });
    }

    private void initRecyclerView(SellerOrderBean bean) {
        List<SellerOrderBean.OrdersInfo> list = bean.getOrderGoods();
        // The goods list is set up only when the order has at least one item; otherwise the
        // RecyclerView gets no adapter.
        if (list != null && list.size() > 0) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(new SellerOrderManageGoodsAdapter(mContext, list));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests by their tag names when the screen is destroyed.
        SellerHttpUtil.cancel("Anchor.goods_express");
        SellerHttpUtil.cancel("anchor.order_show");
        SellerHttpUtil.cancel("Anchor.fahuo");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_express) {
            Intent intent = new Intent(mContext, SellerExpressActivity.class);
            // Passes the current courier's code so the picker can preselect it; with no courier
            // yet the picker opens with nothing selected.
            if (mSellExpressBean != null) {
                intent.putExtra(SellerExpressActivity.EXTRA_EXPRESS_CODE, mSellExpressBean.getExpressCode());
            }
            startActivityForResult(intent, REQUEST_CODE);
        } else if (i == R.id.btn_confirm) {
            submit(v);
        }
    }

    private void submit(View view) {
        // Disables the button to block repeat taps while the request runs; onFinish enables it
        // again on every outcome.
        view.setEnabled(false);
        SellerHttpUtil.deliverGoods(mId, mSellExpressBean, mExpressNo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only on code 0 is the refresh posted and the screen closed; other codes show
                    // the code and message and keep the screen open.
                    EventBus.getDefault().post(new SellerRefreshOrderListEvent(mOrderTabPosition));
                    finish();
                } else {
                    ToastUtil.show(code + msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                ToastUtil.show(WordUtil.getString(R.string.server_error));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.setEnabled(true);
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

    private void setSubmitEnable() {
        if (mBtnConfirm != null) {
            // Caches the trimmed number, e.g. "  SF123 " gives "SF123", while whitespace alone
            // gives "" and keeps confirm disabled.
            mExpressNo = mEtExpressNo.getText().toString().trim();
            mBtnConfirm.setEnabled(!TextUtils.isEmpty(mExpressNo) && mSellExpressBean != null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Replaces the current courier with the parcelled bean the picker returned.
                mSellExpressBean = data.getParcelableExtra(SellerExpressActivity.EXTRA_EXPRESS_BEAN);
                setExpressName();
            }
        }
    }

    /**
     * Updates the label only for a non-null courier, and rechecks confirm because a courier may
     * complete the form.
     */
    private void setExpressName() {
        if (mSellExpressBean != null) {
            mTvExpress.setText(mSellExpressBean.getExpressName());
            setSubmitEnable();
        }
    }
}
