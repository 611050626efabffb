/*
 * Binds each goods entry of a single order into a row showing name, price, count and image. One
 * instance is built per order row by SellerOrderManageAdapter.initRecyclerView with that order's
 * goods list, and setData reads entries from the list held in mList. The divider below a row is
 * shown on every row except the last.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.common.adapter.CommonNoRefreshAdapter;
import com.ks1999.common.custom.SquareRoundedImageView;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerOrderBean;

import java.util.List;

public class SellerOrderManageGoodsAdapter extends CommonNoRefreshAdapter<SellerOrderBean.OrdersInfo> {


    /**
     * The list is passed to CommonNoRefreshAdapter, and onBindViewHolder and setData read it
     * through mList.
     */
    public SellerOrderManageGoodsAdapter(Context context, List<SellerOrderBean.OrdersInfo> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_seller_order_manage_goods, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {

        TextView mTvName;
        TextView tvGoodsPrice;
        TextView mTvGoodsCount;
        SquareRoundedImageView ivGoodsImages;
        View mLine;

        public Vh(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_goods_name);
            tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            mTvGoodsCount = itemView.findViewById(R.id.tv_goods_count);
            ivGoodsImages = itemView.findViewById(R.id.iv_goods_images);
            mLine = itemView.findViewById(R.id.line);


        }

        void setData(SellerOrderBean.OrdersInfo bean, int position) {

            // For three goods, positions 0 and 1 show the divider and position 2 hides it. Both
            // branches set visibility because recycled holders keep the previous value.
            if (position == mList.size() - 1) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
            mTvName.setText(bean.getGoodsName());
            // The "¥" sign and "x" are passed to StringUtil.contact ahead of the price and the
            // count.
            tvGoodsPrice.setText(StringUtil.contact("¥", bean.getGoodsPrice()));
            mTvGoodsCount.setText(StringUtil.contact("x", bean.getGoodsCount()));
            // The image is loaded through ImgLoader with the adapter's context.
            ImgLoader.display(mContext, bean.getGoodsImage(), ivGoodsImages);

        }
    }
}
