/*
 * Adapter for goods cards. Each bound card shows the name, the price text, the sales count and the
 * goods image. Tapping the whole card reports its bean and position to the item listener when one
 * is set. Views are looked up once per holder, and setData rebinds them for each item.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;

/**
 * 店铺页 --商品格子，点击打开商品
 */
public class SellerMyGoodsAdapter extends RefreshAdapter<NewGoodsBean> {

    public SellerMyGoodsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_seller_my_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mIvGoodsImages;
        TextView mTvName;
        TextView mTvGoodsPrice;
        TextView mTvSales;

        Vh(View itemView) {
            super(itemView);
            mIvGoodsImages = itemView.findViewById(R.id.iv_goods_images);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            mTvSales = itemView.findViewById(R.id.tv_sales);
        }

        void setData(final NewGoodsBean bean, final int position) {
            mTvName.setText(bean.getGoodsName());
            // getHaveUnitPrice supplies the whole price text; unlike the goods-manage rows, no
            // currency sign is added here.
            mTvGoodsPrice.setText(bean.getHaveUnitPrice());
            mTvSales.setText(WordUtil.getString(R.string.goods_tip_26, bean.getSales()));
            SellerUtils.setGoodsImage(mContext, bean, mIvGoodsImages);
            // A new listener replaces the old one on each bind and captures this bean and
            // position, so a recycled card reports the item it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while no item listener is set are ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }
}
