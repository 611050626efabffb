/*
 * Fills a grid RecyclerView with MainMeGridItemBean entries, each shown as one DrawableTextView
 * with the bean's name as text and its drawable resource on top. The list type given to the
 * constructor fixes the item layout for the adapter's lifetime. Icon size is applied when each Vh
 * is created, while text size and color are applied on every bind, so the icon size setter only
 * affects holders created after it is called. Clicks go to the stored listener with the bean and
 * the position it was bound at.
 */
package com.ks1999.shop.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.CommonNoRefreshAdapter;
import com.ks1999.common.bean.MainMeGridItemBean;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.shop.R;

import java.util.List;

/**
 * 首页我的页面九宫格
 */

public class CommonHomeGridAdapter extends CommonNoRefreshAdapter<MainMeGridItemBean> {

    private final int mLayoutId;
    private OnItemClickListener<MainMeGridItemBean> mOnItemClickListener;
    private int mTopWidth;
    private int mTopHeight;
    private float mTextSize;
    private int mTextColor;
    public static final int TYPE_SELLER_HOME = 1;
    public static final int TYPE_BUYER_HOME = 2;

    /**
     * Only compared against TYPE_SELLER_HOME in the constructor; every other value, including
     * TYPE_BUYER_HOME, selects the buyer layout.
     */
    private int listType;

    public CommonHomeGridAdapter(Context context , List<MainMeGridItemBean> list,int listTypes) {
        super(context, list);
        listType=listTypes;
         mLayoutId=(listType == TYPE_SELLER_HOME) ? R.layout.item_seller_main_grid : R.layout.item_buyer_main_grid;
    }

    public void setTopWidthAndHeight(int topWidth, int topHeight) {
        mTopWidth = topWidth;
        mTopHeight = topHeight;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<MainMeGridItemBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses the same layout, so viewType is ignored.
        return new Vh(mInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        private View mItemView;
        private DrawableTextView mTvItem;

        public Vh(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvItem = itemView.findViewById(R.id.tv_item);
            // When both values are zero the layout's own drawable size stays; if either is
            // non-zero both are passed on, so setting only one passes zero for the other.
            if (mTopHeight != 0 || mTopWidth != 0) {
                mTvItem.setTopWidthAndHeight(mTopWidth, mTopHeight);
            }
        }

        void setData(final MainMeGridItemBean bean, final int position) {
            // Zero is treated as unset for size and color, so the layout's values stay; a color
            // value of 0 therefore cannot be applied through setTextColor.
            if (mTextSize != 0) {
                mTvItem.setTextSize(mTextSize);
            }
            if (mTextColor != 0) {
                mTvItem.setTextColor(mTextColor);
            }
            mTvItem.setText(bean.getName());
            Drawable topDrawable = ContextCompat.getDrawable(mContext, bean.getRes());
            mTvItem.setTopDrawable(topDrawable);
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }


}
