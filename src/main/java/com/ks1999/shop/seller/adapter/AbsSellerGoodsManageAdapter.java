/*
 * Base adapter for the goods-management tabs. Each row shows image, name, price, sales and an
 * optional status line above a set of action buttons. On every bind all six buttons are hidden and
 * only the ids from the subclass's getButtonIds are shown again. One shared click listener finds
 * the row through the view's tag. A tap on the top area goes to the item listener and a tap on any
 * button goes to the child listener.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;

/**
 * 商品管理各个状态的列表：一行一个商品，下面是这个状态可以用的按钮
 */
public abstract class AbsSellerGoodsManageAdapter extends RefreshAdapter<NewGoodsBean> {

    /**
     * Any id a subclass returns must be listed here, since only these buttons get the click
     * listener and are reset to GONE on each bind.
     */
    private static final int[] BUTTONS = {R.id.btn_sell_jiage_and_kucun, R.id.btn_shang_jia, R.id.btn_xia_jia,
            R.id.btn_sell_cancel_dai_mai, R.id.btn_edit, R.id.btn_delete};

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every clickable view carries its Vh as tag, set in the Vh constructor.
            int position = ((Vh) v.getTag()).getAdapterPosition();
            // A negative position means the row is no longer bound to an item, so the click is
            // dropped.
            if (position < 0) {
                return;
            }
            NewGoodsBean bean = mList.get(position);
            if (v.getId() == R.id.btn_item_top) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            } else if (mOnChildClickListener != null) {
                mOnChildClickListener.onItemViewClick(bean, position, v);
            }
        }
    };

    public AbsSellerGoodsManageAdapter(Context context) {
        super(context);
    }

    /**
     * 这一行显示的按钮
     */
    protected abstract int[] getButtonIds(NewGoodsBean bean);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_seller_goods_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mIvGoodsImages;
        TextView mTvGoodsName;
        TextView mTvGoodsPrice;
        TextView mTvSales;
        TextView mTvStatusMsg;

        Vh(View itemView) {
            super(itemView);
            mIvGoodsImages = itemView.findViewById(R.id.iv_goods_images);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            mTvSales = itemView.findViewById(R.id.tv_sales);
            mTvStatusMsg = itemView.findViewById(R.id.tv_status_msg);
            View top = itemView.findViewById(R.id.btn_item_top);
            top.setTag(this);
            top.setOnClickListener(mClickListener);
            // Each id in BUTTONS must exist in item_seller_goods_manage, or setTag throws
            // NullPointerException.
            for (int id : BUTTONS) {
                View button = itemView.findViewById(id);
                button.setTag(this);
                button.setOnClickListener(mClickListener);
            }
        }

        void setData(NewGoodsBean bean) {
            SellerUtils.setGoodsImage(mContext, bean, mIvGoodsImages);
            mTvGoodsName.setText(bean.getGoodsName());
            mTvGoodsPrice.setText(StringUtil.contact("¥", bean.getGoodsPrice()));
            mTvSales.setText(WordUtil.getString(R.string.sell_sold_n_piece, bean.getSales()));
            mTvStatusMsg.setText(bean.getStatusMsg());
            // Hidden when the message is null or empty, so rows without one take no space.
            mTvStatusMsg.setVisibility(TextUtils.isEmpty(bean.getStatusMsg()) ? View.GONE : View.VISIBLE);
            // Rows are recycled, so every button is hidden first; otherwise a button shown for the
            // previous item would stay visible.
            for (int id : BUTTONS) {
                itemView.findViewById(id).setVisibility(View.GONE);
            }
            for (int id : getButtonIds(bean)) {
                itemView.findViewById(id).setVisibility(View.VISIBLE);
            }
        }
    }
}
