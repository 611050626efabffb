/*
 * Base RecyclerView adapter over a list supplied by the caller, without paging. Subclasses create
 * and bind view holders and use the stored click listeners. The adapter holds the caller's own
 * list object, so addEnd and delete change that same list and it must be modifiable.
 */
package com.ks1999.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.ks1999.common.interfaces.OnItemChildViewClickListener;
import com.ks1999.common.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 不分页的列表适配器，数据由构造方法或 setList 给出
 */
public abstract class CommonNoRefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemChildViewClickListener<T> mOnItemChildViewClickListener;

    public CommonNoRefreshAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Must not be null, because getItemCount calls size() on it.
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Swaps in the new list object and redraws every row.
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 在末尾添加一条
     */
    public void addEnd(T bean) {
        // The new item is at index size - 1, and only that one row is announced.
        mList.add(bean);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * 删除一条，position 是它在列表里的位置
     */
    public void delete(T bean, int position) {
        // remove(Object) drops the first equal element; position is used only for the
        // notifications, so it must be that element's index. The range change rebinds the rows
        // that moved up: removing index 2 of 6 leaves 5 items and rebinds positions 2 to 4 (count
        // 5 - 2 = 3).
        if (mList.remove(bean)) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mList.size() - position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildViewClickListener<T> onItemChildViewClickListener) {
        mOnItemChildViewClickListener = onItemChildViewClickListener;
    }
}
