/*
 * Shows a store header for the user id passed as the first argument. init binds the views, wires
 * the row click and at once requests shop info. Only a response with code 0, an applied store
 * (isApply() == 1) and a non-null shop fills the name, sales count and thumbnail, shows the row
 * and records the shop type. A click opens store details with the id and that type. onDestroy
 * cancels requests by tag.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.L;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;
import com.ks1999.shop.seller.activity.SellerStoreDetailsActivity;
import com.ks1999.shop.seller.bean.SellerHomeBean;
import com.ks1999.shop.seller.bean.SellerShopBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;

/**
 * 顶部店铺信息
 */
public class SellerShopTopViewHolder extends AbsSellerCommonViewHolder implements View.OnClickListener {

    private ViewGroup mLlStore;
    private TextView mTvStoreName;

    private TextView mTvStoreSale;
    private ImageView mImgStoreThumb;
    /**
     * Stays 0 until a successful response sets it, so it is only meaningful after loadShop has
     * finished.
     */
    private int mShopType;

    private String mToUid;

    public SellerShopTopViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        mToUid = (String) args[0];
        L.e("mToUid=" + mToUid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_shop_top;
    }

    @Override
    public void init() {
        mLlStore = findViewById(R.id.ll_store);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mTvStoreSale = findViewById(R.id.tv_store_sale);
        mImgStoreThumb = findViewById(R.id.img_store_thumb);
        mLlStore.setOnClickListener(this);
        loadShop();
    }

    private void loadShop() {
        SellerHttpUtil.getShopInfo(mToUid, new HttpCallback() {


            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Non-zero codes, unparsable JSON, stores that have not applied and a missing shop
                // all return without touching the views.
                if (code == 0) {
                    SellerHomeBean bean = JsonUtil.getJsonToBean(info[0], SellerHomeBean.class);
                    if (bean == null) {
                        return;
                    }
                    if (bean.isApply() != 1) {
                        return;
                    }
                    SellerShopBean shopBean = bean.getShop();
                    if (shopBean == null) {
                        return;
                    }
                    mLlStore.setVisibility(View.VISIBLE);
                    mTvStoreName.setText(WordUtil.getString(R.string.goods_tip_40, shopBean.getName()));
                    mTvStoreSale.setText(WordUtil.getString(R.string.goods_tip_26, shopBean.getZnum()));
                    ImgLoader.display(mContext, shopBean.getImage(), mImgStoreThumb);
                    // getSmall() must hold integer text such as "1", which gives type 1; anything
                    // else throws NumberFormatException inside the callback.
                    mShopType = Integer.parseInt(shopBean.getSmall());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The listener is set in init before the request returns, so a tap before loading finishes
        // sends the default mShopType of 0.
        SellerStoreDetailsActivity.forward(mContext, mToUid, mShopType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the HTTP requests tagged "Anchor.anchor_info" when the holder is torn down.
        SellerHttpUtil.cancel("Anchor.anchor_info");
    }
}
