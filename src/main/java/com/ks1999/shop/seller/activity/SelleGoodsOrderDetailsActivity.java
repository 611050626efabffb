/*
 * Shows a seller the full details of one order, identified by an id passed in the launching
 * intent. main binds every view and wires the contact and call buttons, then loadOrderInfo fetches
 * the order. On success, setOrderInfo fills the text fields and status blocks, using
 * initRefundInfo for the refund rows and formatOrderTime for each time row, and initRecyclerView
 * lists the goods and stores the buyer phone. mOrderBean and mMobilePhone stay null until that
 * response arrives, and the click handler reads them to open a chat with the buyer or start a
 * call.
 */
package com.ks1999.shop.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.bean.UserBean;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.im.activity.ChatRoomActivity;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.adapter.SellerOrderManageGoodsAdapter;
import com.ks1999.shop.seller.bean.SellerOrderBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.shop.seller.utils.SellerOrderUtils;

import java.util.List;

public class SelleGoodsOrderDetailsActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Set by setOrderInfo once the order is parsed; the contact button reads the buyer's uid,
     * nickname, avatar and follow state from it.
     */
    private SellerOrderBean mOrderBean;
    private TextView mTvRemarks;
    private TextView mTvWhyRefund;
    /**
     * Buyer phone copied in initRecyclerView and handed to the call button.
     */
    private String mMobilePhone;
    private TextView mTvStatusMsg;
    private RecyclerView mRecyclerView;
    private TextView mTvRefundRefuseMsg;
    private LinearLayout mLlRefundMoney;
    private TextView mTvRefundMoney;
    /**
     * Order id read from the intent extra "id"; it is the only key sent to the server for the
     * lookup.
     */
    private String mId;
    private LinearLayout mLlRefundRefuseMsg;
    private LinearLayout mLlExpressMsg;
    private TextView mTvExpressCompany;
    private TextView mTvExpressOrderNum;
    private RelativeLayout mRlStatus;
    private TextView mTvAddress;
    private TextView mTvUserName;
    private TextView mTvPhoneNum;
    private TextView mTvOutTradeNo;
    private TextView mTvCreateTime;
    private TextView mTvPayTime;
    private TextView mTvUid;
    private TextView mTvConfirmTime;
    private TextView mTvSendGoodsTime;
    private TextView mTvTotalMoney;
    private TextView mTvRefundTime;
    private TextView mTvCancelTime;


    /**
     * Starts the screen for one order; the id goes under the "id" extra that main reads back.
     */
    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, SelleGoodsOrderDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_goods_order_details;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_order_details));
        mId = getIntent().getStringExtra("id");
        mRlStatus = findViewById(R.id.rl_status);
        mTvStatusMsg = findViewById(R.id.tv_status_msg);
        mTvOutTradeNo = findViewById(R.id.tv_out_trade_no);
        mTvCreateTime = findViewById(R.id.tv_create_time);
        mTvUid = findViewById(R.id.tv_uid);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvPhoneNum = findViewById(R.id.tv_phone_num);
        mTvAddress = findViewById(R.id.tv_address);
        mTvRemarks = findViewById(R.id.tv_remarks);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mTvRefundRefuseMsg = findViewById(R.id.tv_refund_refuse_msg);
        mTvWhyRefund = findViewById(R.id.tv_why_refund);
        mTvRefundMoney = findViewById(R.id.tv_refund_money);
        mLlRefundRefuseMsg = findViewById(R.id.ll_refund_refuse_msg);
        mTvPayTime = findViewById(R.id.tv_pay_time);
        mTvConfirmTime = findViewById(R.id.tv_confirm_time);
        mTvSendGoodsTime = findViewById(R.id.tv_send_goods_time);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLlRefundMoney = findViewById(R.id.ll_refund_money);
        mLlExpressMsg = findViewById(R.id.ll_express_msg);
        mTvExpressCompany = findViewById(R.id.tv_express_company);
        mTvExpressOrderNum = findViewById(R.id.tv_express_order_num);
        mTvRefundTime = findViewById(R.id.tv_refund_time);
        mTvCancelTime = findViewById(R.id.tv_cancel_time);
        // Both buttons work before the order loads: contact does nothing while mOrderBean is null,
        // and call passes a null mMobilePhone.
        findViewById(R.id.btn_contact_buyer).setOnClickListener(this);
        findViewById(R.id.btn_call_buyer).setOnClickListener(this);
        // The fetch runs last so every view field is bound before the callback writes to them.
        loadOrderInfo();

    }


    private void loadOrderInfo() {
        // Only a code of 0 counts as success, and the order arrives as JSON in info[0]. If parsing
        // yields null the screen stays unfilled with no message. A nonzero code shows the code and
        // message joined as one string, so code 700 with message "error" shows "700error".
        SellerHttpUtil.getOrderInfo(mId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    SellerOrderBean bean = JsonUtil.getJsonToBean(info[0], SellerOrderBean.class);
                    if (bean != null) {
                        setOrderInfo(bean);
                        initRecyclerView(bean);
                    }
                } else {
                    ToastUtil.show(code + msg);
                }
            }
        });
    }

    private void setOrderInfo(SellerOrderBean bean) {
        // Kept so the contact button can use the buyer fields after loading.
        mOrderBean = bean;
        mTvOutTradeNo.setText(WordUtil.getString(R.string.sell_order_label_12, bean.getOutTradeNo()));
        mTvCreateTime.setText(WordUtil.getString(R.string.sell_order_label_24, bean.getCreateTime()));
        // The total money is prefixed with the yen sign.
        mTvTotalMoney.setText(StringUtil.contact("\u00a5", bean.getMoney()));
        // The pay, confirm and cancel rows each hide themselves when the server sends no time or
        // "0".
        formatOrderTime(bean.getPayTime(), mTvPayTime, R.string.sell_order_label_26);
        formatOrderTime(bean.getConfirmTime(), mTvConfirmTime, R.string.sell_order_label_28);
        formatOrderTime(bean.getCancelTime(), mTvCancelTime, R.string.sell_order_label_31);
        mTvUid.setText(WordUtil.getString(R.string.sell_order_label_23, bean.getUid()));
        mTvUserName.setText(WordUtil.getString(R.string.sell_order_label_18, bean.getUserName()));
        mTvPhoneNum.setText(WordUtil.getString(R.string.sell_order_label_19, bean.getMobilePhone()));
        // Zone and street address are joined with no separator before formatting.
        mTvAddress.setText(WordUtil.getString(R.string.sell_order_label_20, bean.getZone() + bean.getAddress()));
        String memo = bean.getMemo();
        // The remark and refund reason rows are hidden when empty, so no bare label shows.
        if (TextUtils.isEmpty(memo)) {
            mTvRemarks.setVisibility(View.GONE);
        } else {
            mTvRemarks.setVisibility(View.VISIBLE);
            mTvRemarks.setText(WordUtil.getString(R.string.sell_order_label_22, memo));
        }
        // The status text is set before initRefundInfo runs because that method may recolor the
        // same view red for a refused refund.
        mTvStatusMsg.setText(SellerOrderUtils.getOrderStatusMsg(bean));
        String whyRefund = bean.getWhy_refund();
        if (TextUtils.isEmpty(whyRefund)) {
            mTvWhyRefund.setVisibility(View.GONE);
        } else {
            mTvWhyRefund.setVisibility(View.VISIBLE);
            mTvWhyRefund.setText(WordUtil.getString(R.string.sell_order_return_label_9, whyRefund));
        }
        initRefundInfo(bean);
        String expressNo = bean.getExpressNo();
        String expressName = bean.getExpressName();
        // The express block shows if either the number or the company is present. The send time is
        // formatted only in that case.
        if (TextUtils.isEmpty(expressNo) && TextUtils.isEmpty(expressName)) {
            mLlExpressMsg.setVisibility(View.GONE);
        } else {
            mLlExpressMsg.setVisibility(View.VISIBLE);
            mTvExpressCompany.setText(WordUtil.getString(R.string.sell_order_label_29, expressName));
            mTvExpressOrderNum.setText(WordUtil.getString(R.string.sell_order_label_30, expressNo));
            formatOrderTime(bean.getSendGoodsTime(), mTvSendGoodsTime, R.string.sell_order_label_27);
        }
    }

    /**
     * Shared by every time row. A null, empty or "0" time hides the view; any other value is
     * formatted into the given string resource and shown. For example, a cancel time of "0" hides
     * the cancel row, and a nonempty time makes it visible again.
     */
    private void formatOrderTime(String time, TextView tv, int stringResId) {
        if (TextUtils.isEmpty(time) || "0".equals(time)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(WordUtil.getString(stringResId, time));
            tv.setVisibility(View.VISIBLE);
        }
    }

    private void initRefundInfo(SellerOrderBean bean) {
        // A status of "0" hides the refund block. Any other value, including null, shows it, but
        // only "3" and "4" fill its rows.
        String refundStatus = bean.getRefundStatus();
        if ("0".equals(refundStatus)) {
            mLlRefundRefuseMsg.setVisibility(View.GONE);
        } else {
            mLlRefundRefuseMsg.setVisibility(View.VISIBLE);
            // For status "3", the status line and refusal message turn red and the status banner
            // gets the seller blue background. The time row shows the refund time.
            if ("3".equals(refundStatus)) {
                mTvStatusMsg.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mTvRefundRefuseMsg.setVisibility(View.VISIBLE);
                mTvRefundRefuseMsg.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mTvRefundRefuseMsg.setText(WordUtil.getString(R.string.sell_order_return_label_14, bean.getRefund_refuse_msg()));
                mRlStatus.setBackgroundResource(R.color.seller_blue_color);
                formatOrderTime(bean.getRefundTime(), mTvRefundTime, R.string.sell_order_return_label_15);
            } else if ("4".equals(refundStatus)) {
                mTvRefundRefuseMsg.setVisibility(View.VISIBLE);
                mTvRefundRefuseMsg.setText(WordUtil.getString(R.string.sell_order_return_label_13));
                mTvRefundRefuseMsg.setTextColor(ContextCompat.getColor(mContext, R.color.seller_main_color));
                formatOrderTime(bean.getAuditTime(), mTvRefundTime, R.string.sell_order_return_label_16);
                String money = bean.getMoney();
                if (!TextUtils.isEmpty(money)) {//退部分
                    mLlRefundMoney.setVisibility(View.VISIBLE);
                    mTvRefundMoney.setText(StringUtil.contact("\u00a5", money));
                } else {
                    mLlRefundMoney.setVisibility(View.GONE);
                }
            }
        }

    }


    private void initRecyclerView(SellerOrderBean bean) {
        // The list is set up only when goods exist; a null or empty list leaves the RecyclerView
        // without an adapter.
        List<SellerOrderBean.OrdersInfo> ordersInfo = bean.getOrderGoods();
        if (ordersInfo != null && ordersInfo.size() > 0) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(new SellerOrderManageGoodsAdapter(mContext, ordersInfo));
        }
        // Stored here so the call button has a number once the response is handled.
        mMobilePhone = bean.getMobilePhone();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under this tag when the screen is destroyed.
        SellerHttpUtil.cancel("anchor.order_show");
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected boolean isTextDarkStatusBarMode() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Contact opens a chat partner built from the order's buyer fields, and a follow state of
        // 1 is passed as true.
        if (id == R.id.btn_contact_buyer) {
            if (mOrderBean != null) {
                UserBean userBean = new UserBean();
                userBean.setId(mOrderBean.getUid());
                userBean.setUserNiceName(mOrderBean.getUserNiceName());
                userBean.setIsAttention(mOrderBean.getIsAttention());
                userBean.setAvatar(mOrderBean.getAvatar());
                ChatRoomActivity.forward(mContext, userBean, userBean.getIsAttention() == 1, false);
            }
        } else if (id == R.id.btn_call_buyer) {
            SellerUtils.callPhone(mContext, mMobilePhone);
        }
    }
}
