/*
 * Shows consumption-level reward records under one shared header view, with a claim button on each
 * unclaimed record. The header is inflated once and exposed by getHeadView so callers can fill it,
 * and position 0 always reuses that same view. Rows read the inherited list at their adapter
 * position and report claim taps through the inherited child-click listener.
 */
package com.ks1999.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.bean.ConsumptionLevelBean;

public class ConsumptionLevelAdapter extends RefreshAdapter<ConsumptionLevelBean.GoodsLevelLogDTO> {

    /**
     * View types from getItemViewType: only position 0 is HEAD, so one header holder is in use at
     * a time.
     */
    private static final int HEAD = 0;
    private static final int NORMAL = 1;
    private View mHeadView;

    public ConsumptionLevelAdapter(Context context) {
        super(context);
        mHeadView = mInflater.inflate(R.layout.item_consumption_level_head, null, false);
    }

    public View getHeadView() {
        return mHeadView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD){
            // A View can have only one parent, so the shared header is detached from any earlier
            // container before being wrapped again; adding it while still attached would throw
            // IllegalStateException.
            ViewParent headParent = mHeadView.getParent();
            if (headParent != null) {
                ((ViewGroup) headParent).removeView(mHeadView);
            }
            HeadVh vh = new HeadVh(mHeadView);
            // Kept out of the recycle pool so the single header instance is not rebound elsewhere.
            vh.setIsRecyclable(false);
            return vh;
        }
        return  new Vh(mInflater.inflate(R.layout.item_consumption_level, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The header holder is never bound here; its content is whatever the caller set through
        // getHeadView.
        if (holder instanceof Vh){
            ((Vh)holder).setData(mList.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position ==0) return HEAD;
        return NORMAL;
    }

    class  Vh extends RecyclerView.ViewHolder{
        TextView tvDes;
        TextView btnReceive;
        TextView tvTime;

        public Vh(View itemView) {
            super(itemView);
            tvDes = itemView.findViewById(R.id.tv_des);
            btnReceive = itemView.findViewById(R.id.btn_receive);
            tvTime = itemView.findViewById(R.id.tv_time);
        }

        void  setData(final ConsumptionLevelBean.GoodsLevelLogDTO bean, final int position){
            if (bean == null) return;
            StringBuffer buffer = new StringBuffer();

            String jifeNum = bean.getJifeNum();
            // Each reward line is added only when its count is not the string "0", so a record
            // whose counts are all "0" gets an empty description.
            if (!"0".equals(jifeNum)){
                buffer.append("赠送：").append(jifeNum).append("次数积分乐园抽奖").append("\r\n");
            }

            String abNum = bean.getAbNum();
            if (!"0".equals(abNum)){
                buffer.append("奖励：积分乐园内").append(abNum).append("次看广告得次数").append("\r\n");
            }

            String xinNum = bean.getXinNum();
            String liveTime = bean.getLiveTime();

            String liveDay = bean.getLiveDay();
            String liveDays = bean.getLiveDays();
            // The watch-time line needs both the reward count and the minutes to be non-"0"; the
            // day totals are printed as given.
            if (!"0".equals(xinNum) && !"0".equals(liveTime)){
                buffer.append("奖励：用户进入星级主播直播间可观看").append(liveTime).append("分钟，奖励").append(xinNum).append("次，连续奖励").append(liveDays).append("天.当前剩余").append(liveDay).append("天。");
            }

            tvDes.setText(buffer.toString());
            // Status 1 marks a claimed record. Holders are recycled, so both branches set text,
            // enabled state, listener and time visibility, and a row never keeps state from its
            // previous record.
            if (bean.getStatus() == 1) {
                btnReceive.setText(WordUtil.getString(R.string.received));
                btnReceive.setEnabled(false);
                btnReceive.setOnClickListener(null);
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(WordUtil.getString(R.string.received_time, bean.getLingTime()));
            } else {
                btnReceive.setText(WordUtil.getString(R.string.receive));
                btnReceive.setEnabled(true);
                tvTime.setVisibility(View.GONE);
                // Captures this bind's bean and position, so a tap reports the record shown when
                // the row was bound.
                btnReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnChildClickListener != null) {
                            mOnChildClickListener.onItemViewClick(bean, position, v);
                        }
                    }
                });
            }
        }
    }

    class HeadVh extends RecyclerView.ViewHolder{
        public HeadVh(View itemView) {
            super(itemView);
            // Full width and content height, because the header was inflated without a parent and
            // so has no layout params of its own.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }
}
