/*
 * Shows a paged, refreshable list of goods that the user can buy when no unbind uses are left. A
 * CommonRefreshView drives the flow: it asks the data helper for the adapter, calls loadData with
 * a page number, and hands the returned strings to processData, which turns them into NewGoodsBean
 * items. The refresh and load-more result callbacks are left empty. When the screen is destroyed
 * it cancels outstanding requests by tag.
 */
package com.ks1999.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.http.CommonHttpUtil;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.main.R;
import com.ks1999.main.adapter.UnbindBuyGoodsListAdapter;
import com.ks1999.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnBindBuyGoodsListActivity extends AbsActivity {
    private CommonRefreshView mRefreshView;
    private UnbindBuyGoodsListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unbind_goods_list;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sc_unbind_count_goods_list));
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_goods);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The helper is the only link between the refresh view and this screen: loading, parsing
        // and the adapter all come from here.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<NewGoodsBean>() {
            @Override
            public RefreshAdapter<NewGoodsBean> getAdapter() {
                // Created lazily and kept in the field, so every getAdapter call returns the same
                // adapter and the items it already holds.
                if (mAdapter == null) {
                    mAdapter = new UnbindBuyGoodsListAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getUnBindBuyGoodsList(p, callback);
            }

            @Override
            public List<NewGoodsBean> processData(String[] info) {
                return parseGoodsData(info);
            }

            @Override
            public void onRefreshSuccess(List<NewGoodsBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<NewGoodsBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Called last, after the empty layout, layout manager and helper are set, so the first
        // load has all of them in place.
        mRefreshView.initData();
    }

    /**
     * Arrays.toString joins the elements as "[a, b]"; when each element is a JSON object string,
     * the result is a JSON array text. For example {"{\"id\":1}"} becomes "[{\"id\":1}]". A null
     * or empty input returns a new empty list rather than null.
     */
    private List<NewGoodsBean> parseGoodsData(String[] goods) {
        if (goods != null && goods.length > 0) {
            return JsonUtil.getJsonToList(Arrays.toString(goods), NewGoodsBean.class);
        }
        return new ArrayList<>(1);
    }

    @Override
    protected void onDestroy() {
        CommonHttpUtil.cancel("Shop.GetGoodsList");
        super.onDestroy();
    }
}
