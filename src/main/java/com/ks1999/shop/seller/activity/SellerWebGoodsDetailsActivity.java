/*
 * Hosts a SellerWebGoodsDetailsViewHolder in the container, built from the "goods" and "uid"
 * intent extras and loaded once in main. Activity results are forwarded to the holder, and key
 * presses go first to an optional listener set through setOnHomeOnKeyDown before the default back
 * handling.
 */
package com.ks1999.shop.seller.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.interfaces.MainOnKeyDownListener;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.views.SellerWebGoodsDetailsViewHolder;

@Route(path = "/shop/SellerWebGoodsDetailsActivity")
public class SellerWebGoodsDetailsActivity extends AbsActivity {
    private String mGoodsId;
    private String mStoreUid;
    private MainOnKeyDownListener mMainOnKeyDownListener;
    private SellerWebGoodsDetailsViewHolder mViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_web_goods_detalis;
    }

    @Override
    protected void main() {
        mGoodsId = getIntent().getStringExtra("goods");
        mStoreUid = getIntent().getStringExtra("uid");
        mViewHolder = new SellerWebGoodsDetailsViewHolder(mContext, findViewById(R.id.container), mGoodsId, mStoreUid);
        mViewHolder.addToParent();
        mViewHolder.loadData();
    }

    /**
     * 网页选择的图片交给页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The holder receives every result, whatever the request code, after the base class has
        // handled it.
        mViewHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener returning true consumes the key; otherwise, or with no listener, back calls
        // onBackPressed. The method returns false in all cases.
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
     * Replaces any earlier listener; passing null brings back the plain back-key behaviour.
     */
    public void setOnHomeOnKeyDown(MainOnKeyDownListener listener) {
        this.mMainOnKeyDownListener = listener;
    }
}
