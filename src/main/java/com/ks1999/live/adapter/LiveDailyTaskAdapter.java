/*
 * Shows a list of daily tasks in a RecyclerView, each row with a name, body text and a completion
 * state. Rows come from the list inherited from RefreshAdapter: onCreateViewHolder inflates a row
 * and onBindViewHolder passes the item at that position to the holder's setData. Unfinished tasks
 * also show a minute count read from shared preferences, chosen by task type.
 */
package com.ks1999.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.utils.SpUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.live.R;
import com.ks1999.live.bean.LiveDailyTaskBean;

public class LiveDailyTaskAdapter extends RefreshAdapter<LiveDailyTaskBean.DailyTask> {

    public LiveDailyTaskAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies its layout params.
        return new DailyTaskHolder(mInflater.inflate(R.layout.item_live_daily_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((DailyTaskHolder) vh).setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class DailyTaskHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView tvText; // 正文
        TextView tvStatus; // 完成状态
        TextView mTvLook; // 已看时间

        public DailyTaskHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            tvText = itemView.findViewById(R.id.tv_text);
            tvStatus = itemView.findViewById(R.id.tv_status);
            mTvLook = itemView.findViewById(R.id.tv_look);
        }

        /**
         * Both branches set visibility and color explicitly, because recycled holders keep
         * whatever state the previous row left behind.
         */
        void setData(LiveDailyTaskBean.DailyTask task, int position) {
            mTvName.setText(task.getName());
            tvText.setText(task.getText());
            Integer status = task.getStatus();
            // The null check comes first, so unboxing never runs on null; null and 0 both mean
            // unfinished, and any other value counts as done.
            if (status == null || status == 0) {
                tvStatus.setText("未达成");
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.textColor2));
                mTvLook.setVisibility(View.VISIBLE);
                int minute;
                // Type 0 reads the watch-time preference and every other type reads the anchor
                // live-time preference, so all unfinished rows of one kind show the same minutes.
                if (task.getType() == 0) {
                    // 观看时长
                    minute = SpUtil.getInstance().getIntValue(SpUtil.WATCH_LIVE_SVIP_REWARD_TIME);
                } else {
                    // 主播直播时长
                    minute = SpUtil.getInstance().getIntValue(SpUtil.ANCHOR_CHOU_LIVE_TIME);
                }
                mTvLook.setText(StringUtil.contact("[当前已看", minute + "", "分钟]"));
            } else {
                tvStatus.setText("已完成");
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.global));
                mTvLook.setVisibility(View.GONE);
            }
        }
    }

}
