/*
 * Hosts a goods detail page for an external web shop inside a single view holder. main reads the
 * goods id and the store owner uid from the intent and hands both to the holder, which attaches
 * itself and loads its data. The activity passes every activity result on to the holder. Key
 * presses go through an optional listener before falling back to the back action.
 */
package com.ks1999.shop.seller.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.views.SellerWebShopGoodsDetailsViewHolder;

/**
 * 外部商品对网店商品的商品详情
 */
@Route(path = "/shop/SellerWebShopGoodsDetailsActivity")
public class SellerWebShopGoodsDetailsActivity extends AbsActivity {

    private String mGoodsId;
    private String mStoreUid;
    private MainOnKeyDownListener mMainOnKeyDownListener;
    private SellerWebShopGoodsDetailsViewHolder mSellerWebShopGoodsDetailsViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_web_shop_goods_detalis;
    }

    @Override
    protected void main() {
        mGoodsId = getIntent().getStringExtra("goods");
        mStoreUid = getIntent().getStringExtra("uid");
        // The holder receives both ids, is attached to the container and loads its own data; the
        // activity keeps it to hand on the page's image pick.
        mSellerWebShopGoodsDetailsViewHolder = new SellerWebShopGoodsDetailsViewHolder(
                mContext, findViewById(R.id.container), mGoodsId, mStoreUid);
        mSellerWebShopGoodsDetailsViewHolder.addToParent();
        mSellerWebShopGoodsDetailsViewHolder.loadData();
    }

    /**
     * 网页选择的图片交给页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request or result code, goes to the holder after the
        // superclass has seen it.
        mSellerWebShopGoodsDetailsViewHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener gets the key first. Only when it returns false, or when no listener is set,
        // does the back key call onBackPressed. The method returns false in every case and never
        // calls the superclass.
        if (mMainOnKeyDownListener != null) {
            if (!mMainOnKeyDownListener.onKeyDown(keyCode, event)) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
            }
        }
        return false;
    }

    /**
     * Registers the listener that onKeyDown consults; passing null restores plain back-key
     * handling.
     */
    public void setOnHomeOnKeyDown(MainOnKeyDownListener mainOnKeyDownListener) {
        mMainOnKeyDownListener = mainOnKeyDownListener;
    }
}
