/*
 * Category list whose row layout and click handling depend on a list type fixed at construction.
 * Left rows are single-select and highlighted by background and text colour. Right rows show only
 * the name and pass clicks to the item click listener. Business-type rows are multi-select with
 * check icons and can be disabled. Each bind tags the row with its position, and the click handler
 * reads that tag to find the bean, changes the bean's checked flag, tells the select listener and
 * redraws the list, so the selection is kept in the beans rather than in the views.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.adapter.CommonNoRefreshAdapter;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerProductCategoryBean;
import com.ks1999.shop.seller.interfaces.OnItemSelectListener;

import java.util.List;

public class SellerCategoryAdapter extends CommonNoRefreshAdapter<SellerProductCategoryBean> {

    /**
     * Values for listType; any value other than 0 or 1 gets the business-type layout in
     * onCreateViewHolder and the multi-select handling on click.
     */
    public static final int ITEM_LEFT_TYPE = 0;
    public static final int ITEM_RIGHT_TYPE = 1;
    public static final int ITEM_BUSINESS_TYPE = 2;
    private OnItemSelectListener<SellerProductCategoryBean> mOnItemSelectListener;
    /**
     * Position of the left-list row picked last. It starts at 0 and setList resets it to 0, so row
     * 0 is the one unchecked when a different row is picked first.
     */
    private int mLastIndex = 0;

    private int listType;    //0 左侧分类列表   1 右侧列表  2 多选分类
    /**
     * Read only when business-type rows are bound, so a change shows after those rows are bound
     * again.
     */
    private boolean mIsCanEdit = true;


    public SellerCategoryAdapter(Context context, List<SellerProductCategoryBean> list) {
        this(context, list, ITEM_LEFT_TYPE);
    }

    /**
     * The stored type picks the layout and click handling for every row of this adapter; the
     * viewType passed to onCreateViewHolder is ignored.
     */
    public SellerCategoryAdapter(Context context, List<SellerProductCategoryBean> list, int type) {
        super(context, list);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        listType = type;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<SellerProductCategoryBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener<SellerProductCategoryBean> onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    @NonNull
    @Override
    public SellerCategoryAdapter.Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only listType is tested here, so all holders of one adapter share a single layout.
        if (listType == ITEM_LEFT_TYPE)
            return new SellerCategoryAdapter.Vh(mInflater.inflate(R.layout.item_seller_category_left, parent, false));
        else if (listType == ITEM_RIGHT_TYPE)
            return new SellerCategoryAdapter.Vh(mInflater.inflate(R.layout.item_seller_category_right, parent, false));
        return new SellerCategoryAdapter.Vh(mInflater.inflate(R.layout.item_seller_business_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        Vh holder = (Vh) vh;
        holder.setData(mList.get(position), position,listType);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void setList(List<SellerProductCategoryBean> list) {
        if (mList != null) {
            mLastIndex = 0;
            mList = list;
        }
    }


    class Vh extends RecyclerView.ViewHolder {

                private final DrawableTextView mTvName;

        public Vh(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }


        void setData(SellerProductCategoryBean bean, int position, int listType) {
            // The click listener reads this tag rather than the captured argument, so it uses the
            // position from the latest bind.
            itemView.setTag(position);
            mTvName.setText(bean.getCategoryName());
            if (listType == ITEM_LEFT_TYPE) {
                if (bean.isChecked()) {
                    itemView.setBackgroundResource(R.color.white);
                    mTvName.setTextColor(ContextCompat.getColor(mContext, R.color.global));
                } else {
                    itemView.setBackgroundResource(R.color.background_gray);
                    mTvName.setTextColor(ContextCompat.getColor(mContext, R.color.textColor2));
                }
            } else if (ITEM_BUSINESS_TYPE == listType) {
                if (bean.isChecked()) {
                    mTvName.setRightDrawable(mContext.getDrawable(R.mipmap.icon_check_1));
                    mTvName.setTextColor(ContextCompat.getColor(mContext, R.color.global));
                } else {
                    mTvName.setRightDrawable(mContext.getDrawable(R.mipmap.icon_check_0));
                    mTvName.setTextColor(ContextCompat.getColor(mContext, R.color.textColor2));
                }
                // A disabled row ignores clicks, so after setCanEdit(false) and a rebind the
                // checked business types can no longer be changed.
                itemView.setEnabled(mIsCanEdit);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    int position = (int) tag;
                    SellerProductCategoryBean bean = mList.get(position);
                    if (listType == ITEM_LEFT_TYPE) {
                        changeStatus(bean, position);
                    } else if (ITEM_BUSINESS_TYPE == listType) {
                        moreChoose(bean, position);
                    } else {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(bean, position);
                        }
                    }
                }
            });
        }

        /**
         * 多选分类
         */
        private void moreChoose(SellerProductCategoryBean bean, int position) {
            // A second click on the same row unchecks it, and any number of rows may be checked at
            // once.
            if (bean.isChecked()) {
                bean.setChecked(false);
            } else {
                bean.setChecked(true);
            }
            Log.e("TAG", "moreChoose: "+bean.isChecked() );

            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.checked(bean, position);
            }
            // Every row is redrawn from its bean's flag, which also repaints this one.
            notifyDataSetChanged();
        }


        /**
         * 改变item状态
         */
        private void changeStatus(SellerProductCategoryBean bean, int position) {
            // Clicking the row that is already picked only re-checks it. Example: mLastIndex 0,
            // click row 3: row 0 is unchecked, row 3 is checked and mLastIndex becomes 3; clicking
            // row 3 again changes nothing else.
            if (mLastIndex == position) {
                bean.setChecked(true);
                mLastIndex = position;
            } else {
                // Only the bean at mLastIndex is cleared, so a bean that arrived checked at
                // another position stays checked.
                SellerProductCategoryBean lastBean = mList.get(mLastIndex);
                lastBean.setChecked(false);
                bean.setChecked(true);
                mLastIndex = position;
            }

            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.checked(bean, position);
            }
            // A full refresh repaints both the row just cleared and the row just checked.
            notifyDataSetChanged();
        }
    }

    /**
     * 设置是否可以编辑
     */
    public void setCanEdit(boolean canEdit) {
        this.mIsCanEdit = canEdit;
    }
}
