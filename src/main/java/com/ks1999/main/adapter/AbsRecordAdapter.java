/*
 * Shared RecyclerView adapter for record lists whose rows show a content, a count and a time. It
 * inflates item_record for each row. It then binds the three strings that the subclass supplies
 * for the bean at that position in the list held by RefreshAdapter.
 */
package com.ks1999.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.main.R;

/**
 * 记录列表的一行：内容、数量和时间
 */
public abstract class AbsRecordAdapter<T> extends RefreshAdapter<T> {

    public AbsRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        // mList comes from RefreshAdapter, and position must be within its size.
        T bean = mList.get(position);
        vh.mContent.setText(getContent(bean));
        vh.mCount.setText(getCount(bean));
        vh.mTime.setText(getTime(bean));
    }

    /**
     * Each of the three getters returns the text for one field; a null return leaves that TextView
     * empty.
     */
    protected abstract String getContent(T bean);

    protected abstract String getCount(T bean);

    protected abstract String getTime(T bean);

    static class Vh extends RecyclerView.ViewHolder {
        TextView mContent;
        TextView mCount;
        TextView mTime;

        Vh(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.tv_content);
            mCount = itemView.findViewById(R.id.tv_count);
            mTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
