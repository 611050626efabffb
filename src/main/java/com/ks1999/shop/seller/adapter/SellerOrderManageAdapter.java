/*
 * Shows a seller's orders as rows. Each row shows the order's uid, buyer name, phone, trade
 * number, create time and status text, and has a nested list of the order's goods. setData first
 * tags every action button with the row position and hides every status-dependent button. The
 * status string, and for some statuses the type and refund status, then decides which buttons
 * become visible and get the shared click listener. That listener reads the tag back to find the
 * bean, then hands bean, position and the clicked view to mOnChildClickListener, so the receiver
 * tells actions apart by the view it gets.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerOrderBean;
import com.ks1999.shop.seller.utils.SellerOrderUtils;

import java.util.List;

/**
 * 订单管理
 */

public class SellerOrderManageAdapter extends RefreshAdapter<SellerOrderBean> {

    /**
     * One listener instance shared by every button in every row; the button's tag carries the row
     * position, so no per-row listener objects are created.
     */
    private View.OnClickListener mOnClickListener;

    public SellerOrderManageAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer stored by setData; a view that was never tagged is
                // ignored instead of failing on the unboxing cast.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                // The position comes from the last bind of this holder, so the bean is looked up
                // in mList as it stands when the click happens.
                SellerOrderBean bean = mList.get(position);
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onItemViewClick(bean, position, v);
                }
            }
        };
    }

    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_seller_order_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mTvOutTradeNo;

        TextView mTvStatus;
        TextView mTvCreateTime;
        Button btnDelete;
        Button mBtnFaHuo;
        Button mBtnTuiKuan;
        Button btnCanTuiKuan;
        Button btnNoTuiKuan;
        Button btnReturnDetails;
        Button mBtnContactBuyer;

        private RecyclerView mRecyclerView;
        TextView mTvUid;
        RelativeLayout mBtnItemTop;

        TextView mTvUserName;
        TextView mTvPhoneNum;
        Button mBtnCopy;
        Button mBtnChangedExpress;

        public Vh(View itemView) {
            super(itemView);
            mTvOutTradeNo = itemView.findViewById(R.id.tv_out_trade_no);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mTvCreateTime = itemView.findViewById(R.id.tv_create_time);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            mBtnFaHuo = itemView.findViewById(R.id.btn_fa_huo);
            mBtnTuiKuan = itemView.findViewById(R.id.btn_tui_kuan);
            btnCanTuiKuan = itemView.findViewById(R.id.btn_can_tui_kuan);
            btnNoTuiKuan = itemView.findViewById(R.id.btn_no_tui_kuan);
            btnReturnDetails = itemView.findViewById(R.id.btn_return_details);
            mBtnContactBuyer = itemView.findViewById(R.id.btn_contact_buyer);
            mRecyclerView = itemView.findViewById(R.id.recyclerView);
            mTvUid = itemView.findViewById(R.id.tv_uid);
            mBtnItemTop = itemView.findViewById(R.id.btn_item_top);

            mTvUserName = itemView.findViewById(R.id.tv_user_name);
            mTvPhoneNum = itemView.findViewById(R.id.tv_phone_num);
            mBtnCopy = itemView.findViewById(R.id.btn_copy);
            mBtnChangedExpress = itemView.findViewById(R.id.btn_changed_express);
        }

        void setData(SellerOrderBean bean, int position) {
            // Every button is tagged, even ones that stay hidden, so any of them can share
            // mOnClickListener once a status branch attaches it.
            btnDelete.setTag(position);
            mBtnFaHuo.setTag(position);
            mBtnTuiKuan.setTag(position);
            btnCanTuiKuan.setTag(position);
            btnNoTuiKuan.setTag(position);
            btnReturnDetails.setTag(position);
            mBtnContactBuyer.setTag(position);
            mBtnItemTop.setTag(position);
            mBtnCopy.setTag(position);
            mBtnChangedExpress.setTag(position);

            // These two are wired for every order regardless of status, unlike the buttons below
            // that only get the listener when a branch shows them.
            mBtnItemTop.setOnClickListener(mOnClickListener);
            mBtnCopy.setOnClickListener(mOnClickListener);


            mTvUid.setText(WordUtil.getString(R.string.sell_order_label_23, bean.getUid()));


            mTvUserName.setText(WordUtil.getString(R.string.sell_order_label_18, bean.getUserName()));
            mTvPhoneNum.setText(WordUtil.getString(R.string.sell_order_label_19, bean.getMobilePhone()));

            mTvOutTradeNo.setText(WordUtil.getString(R.string.sell_order_label_12, bean.getOutTradeNo()));
            mTvCreateTime.setText(WordUtil.getString(R.string.sell_order_label_24, bean.getCreateTime()));

            // Holders are recycled, so all status-dependent buttons are hidden first; without this
            // a row could keep buttons shown for a previously bound order.
            btnDelete.setVisibility(View.GONE);

            mBtnFaHuo.setVisibility(View.GONE);
            mBtnTuiKuan.setVisibility(View.GONE);

            btnCanTuiKuan.setVisibility(View.GONE);
            btnNoTuiKuan.setVisibility(View.GONE);

            btnReturnDetails.setVisibility(View.GONE);
            mBtnContactBuyer.setVisibility(View.GONE);

            mBtnChangedExpress.setVisibility(View.GONE);

            // The status must be non-null, because a switch on a null String throws
            // NullPointerException.
            String status = bean.getStatus();
            String type = bean.getType();

            // For example, status "1" with type "1" and refund status "0" ends with mBtnFaHuo,
            // mBtnTuiKuan and mBtnContactBuyer visible. Status "4" or any unlisted value leaves
            // every status-dependent button hidden.
            switch (status) {
                case "0":
                    //待付款
                    unpaid();
                    break;
                case "1":
                    //待发货
                    paid(bean, type);
                    break;
                case "2":
                    //待收货
                    goodsToBeReceived(bean, type);
                    break;
                case "3":
                    // 已完成
                    completed(bean, type);
                    break;
                case "4":
                    // 已取消
                    break;
            }
            // The status text is computed from the whole bean by SellerOrderUtils, separately from
            // the button choice above.
            mTvStatus.setText(SellerOrderUtils.getOrderStatusMsg(bean));


           // Runs on every bind, giving the nested list a fresh layout manager and adapter for
           // this order's goods.
           initRecyclerView(bean);

        }


        /**
         * Only type "1" shows mBtnChangedExpress in this state; any other type leaves the row with
         * no action buttons.
         */
        private void goodsToBeReceived(SellerOrderBean bean, String type) {
            if ("1".equals(type)) {
                mBtnChangedExpress.setVisibility(View.VISIBLE);
                mBtnChangedExpress.setOnClickListener(mOnClickListener);
            }
        }

        //待付款
        private void unpaid() {
            // Only the unpaid state offers btnDelete.
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(mOnClickListener);
        }

        //待发货
        private void paid(SellerOrderBean bean, String type) {

            // For any type other than "1", this state shows no action buttons at all.
            if ("1".equals(type)) {
                String refundStatus = bean.getRefundStatus();
                //退款状态
                switch (refundStatus) {
                    case "0":
                        // 未申请
                        mBtnFaHuo.setVisibility(View.VISIBLE);
                        mBtnTuiKuan.setVisibility(View.VISIBLE);
                        mBtnFaHuo.setOnClickListener(mOnClickListener);
                        mBtnTuiKuan.setOnClickListener(mOnClickListener);
                        break;
                    case "1":
                        // 已申请 未审核
                        showCanOrNoTuiKuan();
                        break;
                    case "2":
                        //拒绝
                        break;
                    case "3":
                        //成功
                        showTuiKuanDetails();
                        break;
                    case "4":
                        //失败
                        showTuiKuanDetails();
                        break;
                    default:
                        break;
                }
                // Within type "1", mBtnContactBuyer is shown for every refund status, including
                // the refusal and default cases that show nothing else.
                mBtnContactBuyer.setVisibility(View.VISIBLE);
                mBtnContactBuyer.setOnClickListener(mOnClickListener);
            }
        }

        /**
         * 退款同意，取消
         */
        private void showCanOrNoTuiKuan() {
            // Both buttons share mOnClickListener, so the click receiver distinguishes them only
            // by the view passed to it.
            btnCanTuiKuan.setVisibility(View.VISIBLE);
            btnNoTuiKuan.setVisibility(View.VISIBLE);
            btnCanTuiKuan.setOnClickListener(mOnClickListener);
            btnNoTuiKuan.setOnClickListener(mOnClickListener);
        }

        //已完成
        private void completed(SellerOrderBean bean, String type) {

            // Unlike paid, refund status "0" falls to default here, so a completed order without a
            // refund request shows no buttons. mBtnContactBuyer only appears through
            // showTuiKuanDetails.
            if ("1".equals(type)) {
                String refundStatus = bean.getRefundStatus();
                switch (refundStatus) {
                    case "1":
                        // 未审核
                        showCanOrNoTuiKuan();
                        break;
                    case "2":
                        //拒绝

                        break;
                    case "3":
                        //成功
                        showTuiKuanDetails();
                        break;
                    case "4":
                        //失败
                        showTuiKuanDetails();
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * 显示 退款详情和联系买家
         */
        private void showTuiKuanDetails() {
            // Called for refund statuses "3" and "4" in both paid and completed, so those two
            // cases always show the same pair of buttons.
            btnReturnDetails.setVisibility(View.VISIBLE);
            mBtnContactBuyer.setVisibility(View.VISIBLE);
            btnReturnDetails.setOnClickListener(mOnClickListener);
            mBtnContactBuyer.setOnClickListener(mOnClickListener);
        }


        private void initRecyclerView(SellerOrderBean bean) {
            List<SellerOrderBean.OrdersInfo> list = bean.getOrders();
            //  订单商品列表
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The goods adapter receives this order's list from getOrders directly, and binds its
            // rows from that list.
            SellerOrderManageGoodsAdapter adapter = new SellerOrderManageGoodsAdapter(mContext, list);
            mRecyclerView.setAdapter(adapter);

        }
    }
}
