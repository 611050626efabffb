/*
 * Binds express company beans to rows that show a name with a check icon and colour taken from the
 * bean's checked flag. The row position travels through the view tag set on each bind, and a click
 * on the row hands it to changeStatus, which changes the flags and redraws.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.CommonNoRefreshAdapter;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellExpressBean;
import com.ks1999.shop.seller.interfaces.OnItemSelectListener;

import java.util.List;

/**
 * Single-choice express list: each pick clears every row and checks the picked one, so at most
 * one row is checked, and the listener is told of each pick.
 */
public class SellerExpressAdapter extends CommonNoRefreshAdapter<SellExpressBean> {

    private OnItemSelectListener<SellExpressBean> mOnItemSelectListener;
    /**
     * The row picked last; a row that arrives already checked is cleared by the next pick too.
     */
    private int mLastIndex = 0;

    public SellerExpressAdapter(Context context, List<SellExpressBean> list) {
        super(context, list);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    public void setOnItemSelectListener(OnItemSelectListener<SellExpressBean> onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_seller_express, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        Vh holder = (Vh) vh;
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void setList(List<SellExpressBean> list) {
        // While mList is null nothing is replaced; otherwise the list is swapped and mLastIndex
        // returns to 0, with no notify call made here.
        if (mList != null) {
            mLastIndex = 0;
            mList = list;
        }
    }


    class Vh extends RecyclerView.ViewHolder {

        DrawableTextView mTvName;

        public Vh(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }


        void setData(SellExpressBean bean, int position) {
            // Read back in onClick, so the click acts on the position from the latest bind.
            itemView.setTag(position);
            mTvName.setText(bean.getExpressName());
            // The bean's flag alone decides the icon and text colour, so redrawing from the beans
            // reflects every change made in changeStatus.
            if (bean.isChecked()) {
                mTvName.setRightDrawable(mContext.getDrawable(R.mipmap.icon_check_1));
                mTvName.setTextColor(ContextCompat.getColor(mContext, R.color.global));
            } else {
                mTvName.setRightDrawable(mContext.getDrawable(R.mipmap.icon_check_0));
                mTvName.setTextColor(ContextCompat.getColor(mContext, R.color.textColor2));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    int position = (int) tag;
                    SellExpressBean bean = mList.get(position);
                    changeStatus(bean, position);
                }
            });
        }


        /**
         * 改变item状态
         */
        private void changeStatus(SellExpressBean bean, int position) {
            // Clicking the row that is already checked clears and re-checks it, and the listener
            // is still told of the pick.
            for (SellExpressBean lastBean : mList) {
                lastBean.setChecked(false);
            }
            bean.setChecked(true);
            mLastIndex = position;

            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.checked(bean, position);
            }
            // Any number of flags may have changed, so the whole list is redrawn.
            notifyDataSetChanged();
        }
    }

}
