/*
 * Lists platform goods that a seller can add to or remove from the shop. All binding goes through
 * the payload overload. A full bind fills in the name, price, sales count, commission and image,
 * while a bind with a payload redraws only the add button. Tapping the button disables it and
 * sends a toggle request for the goods id. On success the returned status is stored in the bean
 * and a payload rebind of that row is requested, and the button is enabled again when the request
 * finishes.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.SquareRoundedImageView;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 添加商品到店铺
 */

public class SellerGoodsAddPlatformAdapter extends RefreshAdapter<NewGoodsBean> {

    /**
     * Resolved once here, not per bind.
     */
    private String mAddString;
    private String mAddedString;
    private View.OnClickListener mAddClickListener;

    public SellerGoodsAddPlatformAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mAddString = WordUtil.getString(R.string.add);
        mAddedString = WordUtil.getString(R.string.added);
        mAddClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                NewGoodsBean bean = mList.get(position);
                setIsAdd(v, bean, position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_seller_goods_add_platform, parent, false));
    }

    /**
     * RecyclerView calls the overload with payloads, and that overload does all the binding, so
     * this one has nothing to do.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    /**
     * 带payload的绑定，payload不为空时只刷新添加状态
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is used; any non-null payload makes the bind partial.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        Vh vh = (Vh) holder;
        vh.setData(mList.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mTvName;
        TextView tvGoodsPrice;
        TextView tvSales;
        RadioButton btnAdd;
        SquareRoundedImageView ivGoodsImages;

        public Vh(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            tvSales = itemView.findViewById(R.id.tv_sales);
            ivGoodsImages = itemView.findViewById(R.id.iv_goods_images);
            btnAdd = itemView.findViewById(R.id.btn_add);
        }

        void setData(NewGoodsBean bean, int position, Object payload) {
            if (payload == null) {
                // The tag is set only on a full bind; a payload rebind keeps the same position, so
                // the tag stays valid.
                btnAdd.setTag(position);
                mTvName.setText(bean.getGoodsName());
                tvGoodsPrice.setText(StringUtil.contact("¥", bean.getGoodsPrice()));
                tvSales.setText(WordUtil.getString(R.string.sell_sold_n_piece, bean.getSales()));
                btnAdd.setText(StringUtil.contact("佣", "¥",bean.getYongjin()));
                SellerUtils.setGoodsImage(mContext, bean, ivGoodsImages);
            }
            // The value "1" shows the button unchecked, and any other value, null included, shows
            // it checked.
            if ("1".equals(bean.getIsXuan())) {
                btnAdd.setChecked(false);
            } else {
                btnAdd.setChecked(true);
            }
            // The shared listener is set again on every bind, partial ones included.
            btnAdd.setOnClickListener(mAddClickListener);
            // A new listener is made on each bind and captures that bind's bean and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }


    /**
     * 修改添加的状态
     */
    private void setIsAdd(View v, NewGoodsBean bean, int position) {
        // Blocks a second request for this row while one is in flight; onFinish enables it again.
        v.setEnabled(false);
        SellerHttpUtil.addOrRemovePlatformGoods(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The info array is turned into bracketed text by Arrays.toString and parsed
                    // as a JSON list; the "status" value of its first object becomes the bean's
                    // new flag.
                    JSONObject jsonObject = JsonUtil.getJsonToList(Arrays.toString(info), JSONObject.class).get(0);
                    if (jsonObject != null) {
                        bean.setIsXuan(jsonObject.getString("status"));
                        // The payload makes the bind skip the text and image and redraw only the
                        // button.
                        notifyItemChanged(position,"payload");
                    }
                } else {
                    // On a non-zero code the bean is left unchanged and the server message is
                    // shown.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                v.setEnabled(true);
            }
        });
    }

}
