/*
 * Shows the shop's business qualification certificate. main() takes the SellerShopBean passed as
 * the "seller_shop_bean" parcelable extra, attaches a SellerQualificationCertificateViewHolder to
 * fl_container and loads it.
 */
package com.ks1999.shop.seller.activity;

import android.content.Intent;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerShopBean;
import com.ks1999.shop.seller.views.SellerQualificationCertificateViewHolder;

/*
* 经营-经营资质
* */
public class SellerQualificationCertificateActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_qualification_certificate;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_qualification_certificate));
        Intent intent = getIntent();
        if (intent != null){
            // If the extra is missing, getParcelableExtra returns null and the holder receives a
            // null bean.
            SellerShopBean bean = intent.getParcelableExtra("seller_shop_bean");
            SellerQualificationCertificateViewHolder vh = new SellerQualificationCertificateViewHolder(mContext, findViewById(R.id.fl_container), bean);
            vh.addToParent();
            vh.loadData();
        }
    }
}
