/*
 * Shows a seller's shop-window status: each time the screen resumes it fetches the commit info,
 * takes the "shop" object out of the first info element, and setData renders the deposit and
 * real-name certification states. Rows in the unfinished state get an arrow and a click handler,
 * while completed rows lose both. onClick routes each row to its page, and the qualification entry
 * is wired only after a bean has loaded, which is then passed along in the intent.
 */
package com.ks1999.shop.seller.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerShopBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;

/**
 * 橱窗详情界面
 */

public class SellerShopDetailsActivity extends AbsActivity implements View.OnClickListener {

    private DrawableTextView mTvBZJ;
    private DrawableTextView mTvSMZ;
    private DrawableTextView mTvLookQC;
    private SellerShopBean mBean;
    public static final String EXTRA_KEY_IMAGE = "extra_key_image";
    public static final String EXTRA_KEY_CONTENT = "extra_key_content";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_shop_detalis;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.window_shop_details));
        mTvBZJ = findViewById(R.id.tv_bzj);
        mTvSMZ = findViewById(R.id.tv_smz);
        mTvLookQC = findViewById(R.id.tv_look_qc);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in main re-fetches the states whenever the screen returns to
        // the front, such as after coming back from the deposit or certification pages.
        loadData();
    }

    private void loadData() {
        SellerHttpUtil.lookShowCommitInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // A missing "shop" object or a failed parse gives a null bean, and the screen
                    // stays as it was.
                    SellerShopBean bean = JsonUtil.getJsonToBean(JsonUtil.getString(info[0], "shop"), SellerShopBean.class);
                    if (bean != null) {
                        setData(bean);
                    }
                } else {
                    ToastUtil.show(code + msg);
                }
            }
        });
    }

    private void setData(SellerShopBean bean) {
        // Kept so the qualification page can receive it; the look-qualification listener is set
        // only after this assignment.
        mBean = bean;
        String bzj = bean.getBzj();
        // The deposit string is parsed as a number, so "0" and "0.00" both count as unpaid, while
        // "500" shows the paid label with "¥500" and no click. A null or non-numeric string makes
        // parseFloat throw.
        if (Float.parseFloat(bzj) == 0) {
            mTvBZJ.setText(WordUtil.getString(R.string.sell_unpaid));
            mTvBZJ.setTextColor(ContextCompat.getColor(mContext, R.color.gray1));
            mTvBZJ.setRightDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_arrow_right_3));
            mTvBZJ.setOnClickListener(this);
        } else {
            mTvBZJ.setText(StringUtil.contact(WordUtil.getString(R.string.sell_paid), ":", "¥", bzj));
            mTvBZJ.setTextColor(ContextCompat.getColor(mContext, R.color.global));
            mTvBZJ.setRightDrawable(null);
            mTvBZJ.setOnClickListener(null);
        }
        // Only the exact string "1" counts as certified; null or anything else shows the
        // uncertified row, which links to the certification web page.
        if ("1".equals(bean.isRead())) {
            mTvSMZ.setText(WordUtil.getString(R.string.certified));
            mTvSMZ.setTextColor(ContextCompat.getColor(mContext, R.color.global));
            mTvSMZ.setRightDrawable(null);
            mTvSMZ.setOnClickListener(null);
        } else {
            mTvSMZ.setText(WordUtil.getString(R.string.not_certified));
            mTvSMZ.setTextColor(ContextCompat.getColor(mContext, R.color.gray1));
            mTvSMZ.setRightDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_arrow_right_3));
            mTvSMZ.setOnClickListener(this);

        }
        mTvLookQC.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("Anchor.show_anchor");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bzj) {//保证金
            startActivity(SellerBaoZhengJinActivity.class);
        } else if (id == R.id.tv_smz) {
            WebViewActivity.forward(mContext, HtmlConfig.REAL_NAME_AUTHENTICATION_URL);
        } else if (mBean != null) {
            Intent intent = new Intent(mContext, SellerQualificationCertificateActivity.class);
            intent.putExtra(SellerShopSettingActivity.EXTRA_KEY_SHOP_BEAN, mBean);
            mContext.startActivity(intent);
        }
    }
}
