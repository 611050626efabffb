/*
 * Shows the goods of the user id given at construction as a two-column grid, loaded page by page
 * through CommonHttpUtil.getNewGoodsList. The base AbsSellerRefreshListViewHolder calls the hooks
 * here: loadHttpData fetches a page, processHttpData parses the info array into NewGoodsBean
 * objects, and SellerMyGoodsAdapter renders them and reports taps to onItemClick. A tap opens the
 * goods web page unless the item's anchor id is "0".
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.http.CommonHttpUtil;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.RouteUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerRefreshListViewHolder;
import com.ks1999.shop.seller.adapter.SellerMyGoodsAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 个人中心 --我的商品
 */

public class SellerMyGoodsViewHolder extends AbsSellerRefreshListViewHolder<NewGoodsBean> implements OnItemClickListener<NewGoodsBean> {

    /**
     * User id read from the first constructor argument and sent with every page request.
     */
    private String mToUid;

    public SellerMyGoodsViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] must be a String; no arguments throws ArrayIndexOutOfBoundsException and another
        // type throws ClassCastException.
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
        // The 5 dp values are converted to pixels so spacing follows screen density.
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
        // Only the page and mToUid vary between calls; the other two filters are always empty
        // strings.
        CommonHttpUtil.getNewGoodsList(p,"",mToUid,"",callback);
    }

    @Override
    protected List<NewGoodsBean> processHttpData(String[] info) {
        // Arrays.toString wraps the per-item JSON object strings in brackets with ", " between
        // them, forming JSON array text; for example two entries become [{...}, {...}], and an
        // empty info array becomes "[]".
        return JSON.parseArray(Arrays.toString(info), NewGoodsBean.class);
    }

    @Override
    protected RefreshAdapter<NewGoodsBean> getRefreshAdapter() {
        SellerMyGoodsAdapter adapter = new SellerMyGoodsAdapter(mContext);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding CommonHttpUtil requests under the tag Shop.GetGoodsList after the
        // base teardown.
        CommonHttpUtil.cancel("Shop.GetGoodsList");
    }

    @Override
    public void onItemClick(NewGoodsBean bean, int position) {
        String anchorId = bean.getAnchorId(); //上架直播间id
        // An anchor id of "0" stops here with a toast and no navigation; because the literal is on
        // the left, a null anchor id does not throw and is forwarded as it is.
        if("0".equals(anchorId)){
            ToastUtil.show("请前往直播间购买");
            return;
        }
        RouteUtil.forwardGoodsWeb(mContext, bean.getShopId(),anchorId);
    }
}
