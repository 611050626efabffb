/*
 * Shows the platform's goods as a paged vertical list from which the seller adds items to their
 * own shop. The refreshing list superclass drives the flow, and this class supplies its pieces:
 * the empty layout, a vertical layout manager, spacing between items, the page request, the
 * parsing of each reply into beans, and the adapter that draws them.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.custom.RecyclerViewNoBugLinearLayoutManager;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerRefreshListViewHolder;
import com.ks1999.shop.seller.adapter.SellerGoodsAddPlatformAdapter;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 添加平台商品：平台的商品列表，按钮把商品加到自己的店铺代卖
 */
public class SellerGoodsAddPlatformViewHolder extends AbsSellerRefreshListViewHolder<NewGoodsBean> {

    public SellerGoodsAddPlatformViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.view_no_goods;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new RecyclerViewNoBugLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    protected ItemDecoration getItemDecoration() {
        ItemDecoration decoration = new ItemDecoration(mContext, 0x00000000, 0, DpUtil.dp2px(5));
        // Only item offsets are applied; the decoration draws nothing between items.
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        return decoration;
    }

    @Override
    protected void loadHttpData(int p, HttpCallback callback) {
        SellerHttpUtil.getPlatformGoodsList(p, callback);
    }

    @Override
    protected List<NewGoodsBean> processHttpData(String[] data) {
        // Each element of data is one JSON object; Arrays.toString joins them as "[a, b]", which
        // fastjson reads as a JSON array, so two objects give two beans and an empty array gives
        // an empty list.
        return JSON.parseArray(Arrays.toString(data), NewGoodsBean.class);
    }

    @Override
    protected RefreshAdapter<NewGoodsBean> getRefreshAdapter() {
        return new SellerGoodsAddPlatformAdapter(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request by its tag.
        SellerHttpUtil.cancel("Anchor.shop_list");
    }
}
