/*
 * Wraps a SwipeRefreshLayout, a RecyclerView and a container for an empty view, and loads pages
 * through a DataHelper supplied by the caller. initData loads page 1: it installs the helper's
 * adapter and replaces its items. Pulling down also calls initData, and scrolling up past the
 * bottom calls loadMore for page mPage + 1. Each response is checked against mRequestId, so
 * responses to a superseded refresh are dropped. The flags allow only one load-more request at a
 * time and stop paging while a refresh is pending or after an empty page. setDataHelper must be
 * called before initData, which does nothing without a helper.
 */
package com.ks1999.common.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ks1999.common.R;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.ToastUtil;

import java.util.List;

/**
 * 下拉刷新 + 滑到底部加载更多的列表。
 * 数据的请求、解析和适配器都由 DataHelper 提供；第一页为空时显示 setEmptyLayoutId 给的空布局。
 */
public class CommonRefreshView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyContainer;
    private DataHelper mDataHelper;
    /**
     * The adapter currently set on the list. It stays null until the first initData, and loadMore
     * does nothing while it is null.
     */
    private RefreshAdapter mAdapter;
    /**
     * 已经加载到的页码
     */
    private int mPage;
    /**
     * 每次 initData 加一，旧请求晚到的结果据此丢掉
     */
    private int mRequestId;
    /**
     * True from initData until its response, error or finish arrives. loadMore is blocked in the
     * meantime.
     */
    private boolean mRefreshing;
    /**
     * Set while a next-page request is out, so further scroll events at the bottom do not send
     * duplicates.
     */
    private boolean mLoadingMore;
    /**
     * Set when page 1 or a later page comes back empty. Only a page-1 load that returns items
     * clears it.
     */
    private boolean mNoMoreData;

    public CommonRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public CommonRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // FrameLayout and can be found by id.
        LayoutInflater.from(context).inflate(R.layout.view_common_refresh, this, true);
        mSwipeRefreshLayout = findViewById(R.id.common_refresh_swipe);
        mRecyclerView = findViewById(R.id.common_refresh_recycler);
        mEmptyContainer = findViewById(R.id.common_refresh_empty);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.global);
        // 下拉手势只在列表已经滚到顶部时生效（空布局显示时也能下拉刷新）
        mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return mRecyclerView.canScrollVertically(-1);
            }
        });
        // A pull-down starts a fresh page-1 load, the same as calling initData from code.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 向上滑动到了列表底部
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // loadMore itself ignores calls while busy or after the last page, so repeated
                    // scroll events at the bottom send only one request.
                    loadMore();
                }
            }
        });
    }

    /**
     * Only stored here; the adapter is taken from the helper at the next initData.
     */
    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Adds another decoration each time and removes none, so calling this twice stacks the
     * offsets.
     */
    public void setItemDecoration(ItemDecoration itemDecoration) {
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        // Any earlier empty view is removed first, and 0 leaves the container empty.
        mEmptyContainer.removeAllViews();
        if (emptyLayoutId != 0) {
            LayoutInflater.from(getContext()).inflate(emptyLayoutId, mEmptyContainer, true);
        }
    }

    public void setRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    /**
     * 显示加载中，直到正在进行的第一页请求结束
     */
    public void showLoading() {
        // The spinner appears only if a page-1 request is already pending, so this is meant to be
        // called after initData.
        mEmptyContainer.setVisibility(GONE);
        if (mRefreshing) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 显示空布局
     */
    public void showEmpty() {
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyContainer.setVisibility(VISIBLE);
    }

    /**
     * 加载第一页（首次加载和刷新都用它）
     */
    @SuppressWarnings("unchecked")
    public void initData() {
        if (mDataHelper == null) {
            return;
        }
        // The adapter is attached again before the request, so the results go to whatever adapter
        // the helper returns now.
        prepareAdapter();
        // The pre-increment gives this request a new id, so every older callback, including a
        // pending load-more, now compares unequal and returns early.
        final int requestId = ++mRequestId;
        mRefreshing = true;
        // A pending load-more response will now be ignored and would never clear this flag, so it
        // is cleared here; otherwise loadMore would stay blocked.
        mLoadingMore = false;
        mDataHelper.loadData(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Late response to a superseded refresh: it is dropped without touching any state.
                if (requestId != mRequestId) {
                    return;
                }
                // A non-zero code shows the server message and counts as a failed refresh; the
                // items already shown stay.
                if (code != 0) {
                    ToastUtil.show(msg);
                    onRefreshError();
                    return;
                }
                // processData may return null, which is counted as 0. Example: 0 items shows the
                // empty view and sets mNoMoreData, so scrolling does not ask for page 2.
                List list = mDataHelper.processData(info);
                int count = list != null ? list.size() : 0;
                mRefreshing = false;
                mSwipeRefreshLayout.setRefreshing(false);
                mPage = 1;
                mNoMoreData = count == 0;
                // Null when the helper's getAdapter returned null; the page and the empty view are
                // updated anyway.
                if (mAdapter != null) {
                    mAdapter.refreshData(list);
                }
                mEmptyContainer.setVisibility(count == 0 ? VISIBLE : GONE);
                mDataHelper.onRefreshSuccess(list, count);
            }

            @Override
            public void onError() {
                if (requestId != mRequestId) {
                    return;
                }
                onRefreshError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // 请求结束却没有回调结果时，也要收起加载状态
                if (requestId == mRequestId && mRefreshing) {
                    mRefreshing = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Used both for non-zero codes and for onError. It stops the spinner, leaves mPage and the
     * items as they were, and then notifies the helper.
     */
    private void onRefreshError() {
        mRefreshing = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mDataHelper.onRefreshFailure();
    }

    /**
     * 第一次请求前从 DataHelper 取适配器并装到列表上，没设置 LayoutManager 时用竖直的 LinearLayoutManager
     */
    private void prepareAdapter() {
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        RefreshAdapter adapter = mDataHelper.getAdapter();
        // setAdapter is called again only when the helper returns a different adapter or the
        // list's adapter was replaced elsewhere; otherwise the existing rows are kept.
        if (adapter != mAdapter || mRecyclerView.getAdapter() != adapter) {
            mAdapter = adapter;
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * 加载下一页，空页表示没有更多了
     */
    @SuppressWarnings("unchecked")
    private void loadMore() {
        // Does nothing while there is no adapter, a page-1 load or another next-page load is
        // pending, or after an empty page.
        if (mDataHelper == null || mAdapter == null || mRefreshing || mLoadingMore || mNoMoreData) {
            return;
        }
        // The id is read without incrementing it, so a later initData makes this request stale,
        // but this request never makes a refresh stale.
        final int requestId = mRequestId;
        mLoadingMore = true;
        // Example: with mPage 3 this asks for page 4, and mPage becomes 4 only if page 4 has
        // items.
        mDataHelper.loadData(mPage + 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (requestId != mRequestId) {
                    return;
                }
                mLoadingMore = false;
                // On failure mPage stays the same, so the next scroll to the bottom asks for the
                // same page again.
                if (code != 0) {
                    ToastUtil.show(msg);
                    mDataHelper.onLoadMoreFailure();
                    return;
                }
                List list = mDataHelper.processData(info);
                int count = list != null ? list.size() : 0;
                if (count > 0) {
                    mPage++;
                    mAdapter.insertList(list);
                } else {
                    // An empty page ends paging until an initData returns items.
                    mNoMoreData = true;
                }
                mDataHelper.onLoadMoreSuccess(list, count);
            }

            @Override
            public void onError() {
                if (requestId != mRequestId) {
                    return;
                }
                mLoadingMore = false;
                mDataHelper.onLoadMoreFailure();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also clears the flag when neither onSuccess nor onError ran, so a request that
                // ends without a result does not block paging.
                if (requestId == mRequestId) {
                    mLoadingMore = false;
                }
            }
        });
    }

    /**
     * What the caller supplies: the adapter, the request for page p (counted from 1), the
     * conversion of the response's info strings into items, and handlers for each outcome. A null
     * list from processData counts as zero items.
     */
    public interface DataHelper<T> {

        RefreshAdapter<T> getAdapter();

        /**
         * @param p 页码，从 1 开始
         */
        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
