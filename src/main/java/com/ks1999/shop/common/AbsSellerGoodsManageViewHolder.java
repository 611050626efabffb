/*
 * Pages through the user's goods of one type, supplied as the first constructor argument, and acts
 * on single items. Edit opens SellerGoodsAddActivity. Delete and listing-status changes each ask
 * for confirmation in a dialog, then send a request with a loading dialog, and on success either
 * remove the row or update it in place. Subclasses supply the list adapter and refreshData.
 * onDestroy cancels outstanding goods requests by tag.
 */
package com.ks1999.shop.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.custom.RecyclerViewNoBugLinearLayoutManager;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemChildViewClickListener;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.RouteUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.activity.SellerGoodsAddActivity;
import com.ks1999.shop.seller.constants.SellerConstants;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.Arrays;
import java.util.List;

public abstract class AbsSellerGoodsManageViewHolder extends AbsSellerRefreshListViewHolder<NewGoodsBean> implements OnItemClickListener<NewGoodsBean>, OnItemChildViewClickListener<NewGoodsBean> {

    public static final String TAG = "AbsSellerGoodsManageViewHolder";
    /**
     * Goods type. It is sent with every page request and passed on to the edit screen.
     */
    protected String mType;

    public AbsSellerGoodsManageViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The first constructor argument must be a String, or this cast fails.
        mType = (String) args[0];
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
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new RecyclerViewNoBugLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    protected ItemDecoration getItemDecoration() {
        // A transparent decoration that only adds a 5dp offset between rows and draws nothing.
        ItemDecoration decoration = new ItemDecoration(mContext, 0x00000000, 0, DpUtil.dp2px(5));
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        return decoration;
    }

    @Override
    protected void loadHttpData(int p, HttpCallback callback) {
        // Requests page p of goods of mType for the signed-in user's uid.
        SellerHttpUtil.getGoodsManageList(p, mType, CommonAppConfig.getInstance().getUid(), callback);
    }

    @Override
    protected List<NewGoodsBean> processHttpData(String[] data) {
        // Each entry is one JSON object string. Arrays.toString wraps and comma-joins them, so
        // {"{a}","{b}"} becomes "[{a}, {b}]", which parses as a JSON array.
        return JSON.parseArray(Arrays.toString(data), NewGoodsBean.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests by their API tags so their callbacks do not run against this
        // destroyed holder.
        SellerHttpUtil.cancel("Anchor.shop_ganli");
        SellerHttpUtil.cancel("Anchor.anchor_status");
        SellerHttpUtil.cancel("Anchor.del_shop");
    }

    public abstract void refreshData();

    /**
     * Bean type "2" opens the editor in sell-out mode and "1" in sell-in mode. Any other type
     * sends no mode extra. Both cases still pass the goods id and mType.
     */
    protected void edit(NewGoodsBean bean) {
        Intent intent = new Intent(mContext, SellerGoodsAddActivity.class);
        //购买，和出售
        if ("2".equals(bean.getType())) {
            //出售
            intent.putExtra("seller_add_goods_type", R.string.sell_out_goods);
        } else if ("1".equals(bean.getType())){
            //收购
            intent.putExtra("seller_add_goods_type", R.string.sell_in_goods);
        }

        intent.putExtra("seller_goods_id_key", bean.getShopId());
        intent.putExtra("seller_goods_manage_type", mType);
        mContext.startActivity(intent);
    }

    /**
     * Nothing is sent until the user confirms. The loading dialog stays up while the request runs.
     */
    protected void delete(final NewGoodsBean bean, final int position, View v) {

        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.sell_add_goods_hint_14), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                //删除商品
                SellerHttpUtil.deleteMyAddGoods(bean.getShopId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        notifyItemChanged(code, msg, bean, position);
                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUitl.loadingDialog(mContext);
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * REQUEST_SHANG_JIA gets prompt hint_15. Any other status gets hint_16.
     */
    protected void changeShangJiaOrXiaJia(final NewGoodsBean bean, final int position, final String status) {
        int stringResId;
        if (status.equals(SellerConstants.REQUEST_SHANG_JIA)) {
            stringResId = R.string.sell_add_goods_hint_15;
        } else {
            stringResId = R.string.sell_add_goods_hint_16;
        }
        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(stringResId), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                //上架、下架商品
                SellerHttpUtil.changeShangJiaOrXiaJia(bean.getId(), status, new HttpCallback() {
                    @Override
                    public void onSuccess(final int code, final String msg, final String[] info) {
                        // type "3" keeps the item in the list and only updates its status
                        if ("3".equals(mType)) {
                            if (code == 0) {
                                List<NewGoodsBean> list = mAdapter.getList();
                                if (list != null) {
                                    // Assumes position still matches the item's index in the
                                    // adapter list.
                                    list.get(position).setStatus(status);
                                    mAdapter.notifyItemChanged(position);
                                }
                            } else {
                                // On failure only the server message is shown, and the list is
                                // left as it was.
                                ToastUtil.show(msg);
                                return;
                            }
                        } else {
                            notifyItemChanged(code, msg, bean, position);
                        }


                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUitl.loadingDialog(mContext);
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });
            }
        });

    }

    /**
     * On code 0 the bean is removed and its row is animated out. The server message is shown as a
     * toast whether or not the call succeeded.
     */
    protected void notifyItemChanged(int code, String msg, NewGoodsBean bean, int position) {
        if (code == 0) {
            if (mAdapter != null) {
                List<NewGoodsBean> list = mAdapter.getList();
                if (list != null) {
                    // remove works by equality, while notifyItemRemoved uses the passed position,
                    // so both must refer to the same row.
                    list.remove(bean);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        }
        ToastUtil.show(msg);
    }


    @Override
    public void onItemClick(NewGoodsBean bean, int position) {
        // A tap on a row opens the goods detail screen for its shop id and owner id.
        RouteUtil.forwardGoods(mContext, bean.getShopId(), bean.getUserId());

    }

}
