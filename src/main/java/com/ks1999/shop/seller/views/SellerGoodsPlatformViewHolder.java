/*
 * Shows a two-column grid of goods for the user id given at construction, loading it page by page
 * through SellerHttpUtil.getGoodsManageList and opening the goods web page when an item is tapped.
 * The base AbsSellerRefreshListViewHolder uses the hooks here: loadHttpData fetches a page,
 * processHttpData turns the reply's info array into NewGoodsBean objects, and
 * SellerGoodsPlatformAdapter renders them, reporting taps back to onItemClick.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.RouteUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerRefreshListViewHolder;
import com.ks1999.shop.seller.adapter.SellerGoodsPlatformAdapter;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 主播选择商品 --选择平台商品
 */

public class SellerGoodsPlatformViewHolder extends AbsSellerRefreshListViewHolder<NewGoodsBean> implements OnItemClickListener<NewGoodsBean> {

    /**
     * Target user id taken from the first constructor argument and sent with every page request.
     */
    private String mToUid;

    public SellerGoodsPlatformViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] must be a String: an empty argument list throws ArrayIndexOutOfBoundsException
        // and any other type throws ClassCastException.
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_goods_add_platform;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.view_no_goods;
    }

    @Override
    protected ItemDecoration getItemDecoration() {
        // Both 5 dp spacings are converted to pixels so the gap scales with screen density.
        ItemDecoration decoration = new ItemDecoration(mContext, 0, DpUtil.dp2px(5), DpUtil.dp2px(5));
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        return decoration;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected void loadHttpData(int p, HttpCallback callback) {
        // p comes from the base class unchanged; the second argument is fixed at "1" for this
        // page.
        SellerHttpUtil.getGoodsManageList(p, "1", mToUid, callback);
    }

    @Override
    protected List<NewGoodsBean> processHttpData(String[] info) {
        // info holds one JSON object string per item, and Arrays.toString joins them as "[a, b]",
        // which is JSON array text: {"{...}", "{...}"} becomes [{...}, {...}]. An empty info array
        // gives "[]" and so an empty list.
        return JSON.parseArray(Arrays.toString(info), NewGoodsBean.class);
    }

    @Override
    protected RefreshAdapter<NewGoodsBean> getRefreshAdapter() {
        SellerGoodsPlatformAdapter adapter = new SellerGoodsPlatformAdapter(mContext);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding SellerHttpUtil requests under the tag Anchor.shop_ganli after the
        // base teardown.
        SellerHttpUtil.cancel("Anchor.shop_ganli");
    }

    @Override
    public void onItemClick(NewGoodsBean bean, int position) {
        // Any tapped item opens its goods web page with the item's shop id and anchor id, with no
        // check on either value.
        RouteUtil.forwardGoodsWeb(mContext, bean.getShopId(),bean.getAnchorId());
    }
}
