/*
 * Lists NewGoodsBean products that sell unbind counts, one row per bean with an image, a name, a
 * description and a price prefixed by "¥". RefreshAdapter supplies the list, the inflater and the
 * context, and the view holder does all of the binding itself in setData.
 */
package com.ks1999.main.adapter;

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
import com.ks1999.main.R;

/**
 * 可购买解绑次数的商品列表
 */
public class UnbindBuyGoodsListAdapter extends RefreshAdapter<NewGoodsBean> {

    public UnbindBuyGoodsListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_unbind_buy_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    /**
     * Kept non-static so that setData can pass the outer adapter's mContext to SellerUtils when it
     * loads the image.
     */
    class Vh extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mName;
        TextView mDes;
        TextView mPrice;

        Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            mName = itemView.findViewById(R.id.tv_name);
            mDes = itemView.findViewById(R.id.tv_des);
            mPrice = itemView.findViewById(R.id.tv_price);
        }

        void setData(NewGoodsBean bean) {
            // The image is delegated to SellerUtils.setGoodsImage, which receives the whole bean
            // rather than a single image address.
            SellerUtils.setGoodsImage(mContext, bean, mImg);
            mName.setText(bean.getGoodsName());
            mDes.setText(bean.getGoodsDesc());
            // The price string is shown as received, so "9.9" becomes "¥9.9".
            mPrice.setText("¥" + bean.getGoodsPrice());
        }
    }
}
