/*
 * Displays a list of MainMeGridItemBean entries as grid cells, each rendered into one
 * DrawableTextView that shows the item name with its drawable above. The constructor's listType
 * selects one of two text styles for every cell. setTopWidthAndHeight sizes the top drawable, but
 * only in holders created afterwards, so call it before the RecyclerView creates holders. Clicks
 * are passed to the listener with the bean and the position it was bound at.
 */
package com.ks1999.shop.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.bean.MainMeGridItemBean;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.shop.R;

import java.util.List;

public class SellerHomeGridAdapter extends RecyclerView.Adapter<SellerHomeGridAdapter.Vh> {

    private Context mContext;
    private List<MainMeGridItemBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<MainMeGridItemBean> mOnItemClickListener;
    /**
     * Zero in both dimensions means the top drawable keeps the size defined by the item layout.
     */
    private int mTopWidth;
    private int mTopHeight;
    /**
     * A value of 1 gives 14sp text in textColor3, and any other value gives 13sp text in
     * textColor2.
     */
    private int listType;

    public SellerHomeGridAdapter(Context context, List<MainMeGridItemBean> list, int listType) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
        this.listType = listType;
    }

    /**
     * Holders apply these values once, in their constructor, so holders that already exist keep
     * the old size.
     */
    public void setTopWidthAndHeight(int topWidth, int topHeight) {
        mTopWidth = topWidth;
        mTopHeight = topHeight;
    }

    public void setOnItemClickListener(OnItemClickListener<MainMeGridItemBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_seller_main_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        // The adapter keeps the caller's list reference, so changes to that list show only after a
        // notify call on this adapter.
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        DrawableTextView mTvItem;
        View mItemView;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;
            mTvItem = itemView.findViewById(R.id.tv_item);
            // Leaving both values at zero skips the call, so the drawable keeps its layout size.
            if (mTopHeight != 0 || mTopWidth != 0) {
                mTvItem.setTopWidthAndHeight(mTopWidth, mTopHeight);
            }
        }

        void setData(final MainMeGridItemBean bean, final int position) {

            // Size and colour are set on every bind because recycled holders may have been bound
            // before.
            if(listType == 1){
                mTvItem.setTextSize(14f);
                mTvItem.setTextColor(ContextCompat.getColor(mContext, R.color.textColor3));
            }else{
                mTvItem.setTextSize(13f);
                mTvItem.setTextColor(ContextCompat.getColor(mContext, R.color.textColor2));
            }
            mTvItem.setText(bean.getName());
            mTvItem.setTopDrawable(ContextCompat.getDrawable(mContext, bean.getRes()));
            // A new listener is attached on each bind, so it always carries the current bean and
            // position. The null check runs at click time, so a listener set after binding still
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
