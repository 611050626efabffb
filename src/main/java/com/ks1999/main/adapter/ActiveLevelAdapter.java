/*
 * Lists all activity levels using the item_record row layout, binding each level's name to
 * tv_content and its required activity value to tv_count. The list is held as passed, so later
 * changes to it appear only after the adapter is notified.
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
import com.ks1999.main.bean.ActiveInsLevel;

import java.util.List;

/**
 * 所有峰峦等级：等级名和需要的活跃度
 */
public class ActiveLevelAdapter extends RecyclerView.Adapter<ActiveLevelAdapter.Vh> {

    private final List<ActiveInsLevel> mList;
    private final LayoutInflater mInflater;

    public ActiveLevelAdapter(Context context, List<ActiveInsLevel> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        ActiveInsLevel level = mList.get(position);
        vh.mName.setText(level.getLevel_name());
        vh.mExp.setText(level.getExp());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up only tv_content and tv_count, and leaves the layout's tv_time view as inflated.
     */
    static class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mExp;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_content);
            mExp = itemView.findViewById(R.id.tv_count);
        }
    }
}
