/*
 * Shows star-anchor packages as a single-select list, each row with its name and its price
 * followed by the literal "乾坤石". The adapter keeps the chosen row in mCheckedPosition. A row click
 * either clears that choice or moves it to the clicked row, tells the QKSSelectListener which of
 * the two happened, and then redraws every row so the old and new rows both update their selected
 * state.
 */
package com.ks1999.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.main.R;
import com.ks1999.main.bean.StarAnchorBean;
import com.ks1999.main.interfaces.QKSSelectListener;

import java.util.List;

/**
 * 星级主播套餐，单选：再点选中的一项取消选中
 */
public class StarAnchorAdapter extends RecyclerView.Adapter<StarAnchorAdapter.Vh> {

    private final List<StarAnchorBean.ListDTO> mList;
    private final LayoutInflater mInflater;
    private final QKSSelectListener mListener;
    /**
     * -1 means no row is selected; any other value is the adapter position of the selected row.
     */
    private int mCheckedPosition = -1;

    public StarAnchorAdapter(Context context, List<StarAnchorBean.ListDTO> list, QKSSelectListener listener) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_star_anchor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        final StarAnchorBean.ListDTO bean = mList.get(position);
        final int pos = position;
        vh.mName.setText(bean.getName());
        vh.mPrice.setText(bean.getPrice() + "乾坤石");
        // The selected state comes from mCheckedPosition rather than from the view, because a
        // recycled view would otherwise keep the highlight of the row it showed before.
        vh.itemView.setSelected(position == mCheckedPosition);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click on the selected row clears the choice, for example clicking row 2
                // while mCheckedPosition is 2 sets it back to -1.
                if (mCheckedPosition == pos) {
                    mCheckedPosition = -1;
                    mListener.unChecked();
                } else {
                    mCheckedPosition = pos;
                    mListener.checked(bean, pos);
                }
                // A full refresh instead of two item updates, so the row that lost the selection
                // is redrawn along with the one that gained it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mPrice;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            mPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
