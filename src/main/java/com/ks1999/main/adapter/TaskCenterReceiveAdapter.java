/*
 * Binds claimable tasks from RefreshAdapter's list into rows that show the task name, the required
 * amount and the reward, each followed by the literal "颗". Clicks are not handled here. A click on
 * the row and a click on the receive button are each forwarded to the optional ActionListener with
 * that row's bean and position, and they are ignored when no listener is set.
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
import com.ks1999.main.bean.TaskReceiveBean;

/**
 * 可以领取的任务：点一行看详情，点按钮领取
 */
public class TaskCenterReceiveAdapter extends RefreshAdapter<TaskReceiveBean> {

    /**
     * Optional, and it can be set or replaced at any time, because the click handlers read it when
     * the click happens, not when the row is bound.
     */
    private ActionListener mActionListener;

    public TaskCenterReceiveAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_task_receive, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        final TaskReceiveBean bean = mList.get(position);
        final int pos = position;
        vh.mName.setText(bean.getTask_name());
        // Amounts are shown as received with the counter appended, so "3" becomes "3颗".
        vh.mNeed.setText(bean.getMi_count() + "颗");
        vh.mReward.setText(bean.getReward_mi_count() + "颗");
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onItemClick(bean, pos);
                }
            }
        });
        vh.mBtnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onReceiveClick(bean, pos);
                }
            }
        });
    }

    /**
     * Callbacks for the two tap targets in a row; both get the bean and the position the row was
     * bound at.
     */
    public interface ActionListener {
        void onItemClick(TaskReceiveBean bean, int position);

        void onReceiveClick(TaskReceiveBean bean, int position);
    }

    /**
     * Caches the row's four views so that binding does not search the view tree each time.
     */
    static class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mNeed;
        TextView mReward;
        TextView mBtnReceive;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            mNeed = itemView.findViewById(R.id.tv_need);
            mReward = itemView.findViewById(R.id.tv_reward);
            mBtnReceive = itemView.findViewById(R.id.btn_receive);
        }
    }
}
