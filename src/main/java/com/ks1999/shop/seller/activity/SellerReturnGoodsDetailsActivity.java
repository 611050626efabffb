/*
 * Shows the details of one refund order for a seller. The order id arrives as the "id" intent
 * extra, main binds the views and requests the order, and the success callback fills the status
 * block and the goods list from the parsed SellerOrderBean. setOrderInfo and initRecyclerView run
 * only after a successful response with a parseable body, so until then the layout shows its
 * defaults. The colours, row visibility and texts all depend on the refund status string the
 * server returns.
 */
package com.ks1999.shop.seller.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.adapter.SellerOrderManageGoodsAdapter;
import com.ks1999.shop.seller.bean.SellerOrderBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.List;

public class SellerReturnGoodsDetailsActivity extends AbsActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private String mId;
    private TextView mTvOrderStatus;
    private TextView mTvStatusMsg;
    private TextView mTvCreateTime;
    private TextView mTvOutTradeNo;
    private TextView mTvRefundRefuseMsg;
    private TextView mTvWhyRefund;
    private LinearLayout mLlRefundMoney;
    private TextView mTvRefundMoney;
    private TextView mTvPayTime;
    private LinearLayout mLlPayTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_return_goods_details;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_order_return_label_1));
        // Read once here and used as the key of the order request; if the extra is absent, mId
        // stays null and is passed along as null.
        mId = getIntent().getStringExtra("id");
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvStatusMsg = findViewById(R.id.tv_status_msg);
        mTvOrderStatus = findViewById(R.id.tv_order_status);
        mTvCreateTime = findViewById(R.id.tv_create_time);
        mTvOutTradeNo = findViewById(R.id.tv_out_trade_no);
        mTvRefundRefuseMsg = findViewById(R.id.tv_refund_refuse_msg);
        mTvWhyRefund = findViewById(R.id.tv_why_refund);
        mLlRefundMoney = findViewById(R.id.ll_refund_money);
        mTvRefundMoney = findViewById(R.id.tv_refund_money);
        mTvPayTime = findViewById(R.id.tv_pay_time);
        mLlPayTime = findViewById(R.id.ll_pay_time);
        loadOrderInfo();

    }

    //加载订单详情
    private void loadOrderInfo() {
        // Only a code of 0 counts as success, and the first element of info holds the order JSON.
        // A null bean from a failed parse leaves the screen unchanged without a message. Any other
        // code shows the code and message joined, e.g. code 1001 with msg "error" gives
        // "1001error".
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

    //显示订单退款信息
    private void setOrderInfo(SellerOrderBean bean) {
        // Maps the status strings "1" to "4" onto 0 to 3. Any other string leaves type at -1,
        // which matches no case below, so orderStatus stays null and both status views get empty
        // text while the other fields are still filled. A null refund status makes the String
        // switch throw.
        int type = -1;
        switch (bean.getRefundStatus()) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
        }
        String orderStatus = null;
        switch (type) {
            case 0:
                orderStatus = WordUtil.getString(R.string.sell_order_return_status_1);
                break;
            case 1:
                orderStatus = WordUtil.getString(R.string.sell_order_return_status_2);
                break;
            case 2:
                orderStatus = WordUtil.getString(R.string.sell_order_return_status_3);
                // Status 3 paints the status line and the refusal text red and shows the server's
                // refusal message.
                mTvStatusMsg.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mTvRefundRefuseMsg.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mTvRefundRefuseMsg.setText(bean.getRefund_refuse_msg());
                break;
            case 3:
                orderStatus = WordUtil.getString(R.string.sell_order_return_status_4);
                // Status 4 shows a fixed label in the refusal slot. The money and pay-time rows
                // become visible only when their values are non-empty, e.g. money "25.50" appears
                // as "¥25.50".
                mTvStatusMsg.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTvRefundRefuseMsg.setText(WordUtil.getString(R.string.sell_order_return_label_13));
                String money = bean.getMoney();
                if (!TextUtils.isEmpty(money)) {
                    mLlRefundMoney.setVisibility(View.VISIBLE);
                    mTvRefundMoney.setText(StringUtil.contact("¥", money));
                    mTvRefundMoney.setTextColor(ContextCompat.getColor(mContext, R.color.seller_main_color));
                }
                String payTime = bean.getPayTime();
                if (!TextUtils.isEmpty(payTime)) {
                    mLlPayTime.setVisibility(View.VISIBLE);
                    mTvPayTime.setText(payTime);
                }
                break;
        }
        // Both status views show the same label chosen above.
        mTvStatusMsg.setText(orderStatus);
        mTvOrderStatus.setText(orderStatus);
        mTvCreateTime.setText(bean.getCreateTime());
        mTvOutTradeNo.setText(bean.getOutTradeNo());
        mTvWhyRefund.setText(bean.getWhy_refund());
    }

    /**
     * 加载商品列表
     */
    private void initRecyclerView(SellerOrderBean bean) {
        List<SellerOrderBean.OrdersInfo> orderGoods = bean.getOrderGoods();
        // With a null or empty goods list, the RecyclerView gets no layout manager or adapter and
        // stays empty.
        if (orderGoods != null && orderGoods.size() > 0) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            // This runs once per successful load, and loadOrderInfo is called only from main, so a
            // single divider is added.
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mRecyclerView.setAdapter(new SellerOrderManageGoodsAdapter(mContext, orderGoods));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests under this tag when the screen is destroyed.
        SellerHttpUtil.cancel("anchor.order_show");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
