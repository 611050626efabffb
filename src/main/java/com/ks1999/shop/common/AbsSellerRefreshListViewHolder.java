/*
 * Template for a tab page that shows a paged, refreshable RecyclerView. init wires the
 * CommonRefreshView to subclass hooks: the empty layout, layout manager and decoration, page
 * loading through loadHttpData, parsing through processHttpData, and an adapter from
 * getRefreshAdapter. loadData resets the list and shows the loading state. init must run before
 * loadData, because mRefreshView is only assigned there.
 */
package com.ks1999.shop.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.shop.R;

import java.util.List;

public abstract class AbsSellerRefreshListViewHolder<T> extends AbsSellerCommonViewHolder {

    protected CommonRefreshView mRefreshView;
    protected RefreshAdapter<T> mAdapter;

    public AbsSellerRefreshListViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsSellerRefreshListViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_refresh_listview;
    }

    @Override
    public void init() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(getEmptyLayoutId());
        mRefreshView.setLayoutManager(getLayoutManager());
        ItemDecoration itemDecoration = getItemDecoration();
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<T>() {

            // Refresh and load-more results need no extra handling here. CommonRefreshView fills
            // the adapter itself.
            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onRefreshSuccess(List<T> list, int listCount) {

            }


            @Override
            public RefreshAdapter<T> getAdapter() {
                // The adapter is built on the first request and then cached, so later calls and
                // subclasses see the same instance through mAdapter. Before that first call
                // mAdapter is null.
                if (mAdapter == null) {
                    mAdapter = getRefreshAdapter();
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                loadHttpData(p, callback);
            }

            @Override
            public List<T> processData(String[] info) {
                return processHttpData(info);
            }

        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // initData resets paging and starts loading from the first page. showLoading then shows
        // the loading state while the request is in flight.
        mRefreshView.initData();
        mRefreshView.showLoading();
    }



    protected abstract int getEmptyLayoutId();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract ItemDecoration getItemDecoration();

    protected abstract void loadHttpData(int p, HttpCallback callback);

    protected abstract List<T> processHttpData(String[] data);

    protected abstract RefreshAdapter<T> getRefreshAdapter();
}
