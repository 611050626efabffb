/*
 * Shows one image per MileHomeActivity.MileType entry and reports taps to the listener passed in,
 * along with the entry and its position. The list and listener are fixed at construction. The list
 * must not be null, since getItemCount reads its size directly.
 */
package com.ks1999.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.main.R;
import com.ks1999.main.activity.MileHomeActivity;

import java.util.List;

/**
 * 里程首页的入口图片，点击交给页面
 */
public class MileAdapter extends RecyclerView.Adapter<MileAdapter.Vh> {

    private final List<MileHomeActivity.MileType> mList;
    private final LayoutInflater mInflater;
    private final OnItemClickListener<MileHomeActivity.MileType> mOnItemClickListener;

    public MileAdapter(Context context, List<MileHomeActivity.MileType> list, OnItemClickListener<MileHomeActivity.MileType> onItemClickListener) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        final MileHomeActivity.MileType type = mList.get(position);
        // The position at bind time is captured together with the type for use in the click
        // handler.
        final int pos = position;
        vh.mImg.setImageResource(type.getImageRes());
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null; a null listener would throw on the first tap.
                mOnItemClickListener.onItemClick(type, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        ImageView mImg;

        Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
        }
    }
}
