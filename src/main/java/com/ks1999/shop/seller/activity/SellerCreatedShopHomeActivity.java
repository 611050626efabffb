/*
 * Entry screen for creating a store, offering a personal option and a platform option. main
 * fetches two HTML descriptions from the server and renders them into the two option text views.
 * Tapping either option opens the matching creation screen and then finishes this one, so going
 * back from there does not return here.
 */
package com.ks1999.shop.seller.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.http.SellerHttpUtil;

/**
 * 创建店铺
 */

public class SellerCreatedShopHomeActivity extends AbsActivity implements View.OnClickListener {

    private TextView mTvShopPersonal;
    private TextView mTvShopPlatform;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_shop_created_home;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.created_shop));
         mTvShopPersonal = this.findViewById(R.id.tv_shop_personal);
         mTvShopPlatform = this.findViewById(R.id.tv_shop_platform);

        this.findViewById(R.id.ll_shop_personal).setOnClickListener(this);
        this.findViewById(R.id.ll_shop_platform).setOnClickListener(this);

        getShopCreatedDetails();
    }

    private void getShopCreatedDetails() {
        SellerHttpUtil.getShopCreatedDetails(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only the first info element is parsed. Its "personal" and "platforms" values
                    // are HTML fragments rendered through Html.fromHtml, and a nonzero code leaves
                    // both views unchanged.
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    if (jsonObject != null) {
                        String personal = jsonObject.getString("personal");
                        String platforms = jsonObject.getString("platforms");
                        mTvShopPersonal.setText(Html.fromHtml(personal));
                        mTvShopPlatform.setText(Html.fromHtml(platforms));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("anchor.posts_details");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_shop_personal) {
            SellerCreatedShopPersonalActivity.forward(mContext, false);

        } else if (id == R.id.ll_shop_platform) {
            SellerCreatedShopPlatformActivity.forward(mContext);
        }
        // Runs after either forward call, for every click routed to this listener.
        finish();
    }
}
