/*
 * Base adapter for CommonRefreshView. It owns its own ArrayList: refreshData replaces the contents
 * with page one, and insertList appends later pages, so the items of the lists passed in are
 * copied and the lists themselves are not kept. Subclasses bind items and use the stored
 * listeners.
 */
package com.ks1999.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.ks1999.common.interfaces.OnItemChildViewClickListener;
import com.ks1999.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonRefreshView 使用的分页列表适配器，数据由 CommonRefreshView 按页放进来
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemChildViewClickListener<T> mOnChildClickListener;

    public RefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 返回正在显示的列表本身，外部改动后自己通知刷新
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * 第一页：替换全部数据
     */
    public void refreshData(List<T> list) {
        // The list is cleared first, so a null or empty first page leaves the adapter empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多：追加到末尾
     */
    public void insertList(List<T> list) {
        // Null or empty pages return early and send no notification.
        if (list == null || list.size() == 0) {
            return;
        }
        // Example: with 20 items shown and 10 arriving, start is 20 and positions 20 to 29 are
        // announced as inserted.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnChildClickListener(OnItemChildViewClickListener<T> onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }
}
