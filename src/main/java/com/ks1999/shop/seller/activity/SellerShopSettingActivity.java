/*
 * Shows the seller's own shop settings, refreshed from the server each time the screen resumes.
 * loadData fetches the submitted shop info and hands it to setData, which stores it in mBean and
 * sets the certification label and which of two rows is visible and clickable. Clicks are ignored
 * until mBean is set, then open other screens, some with values from mBean. The activity is
 * registered with EventBus from main to onDestroy and finishes itself when a SellerShopUpdateEvent
 * arrives.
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
import com.ks1999.common.utils.ClickUtil;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerShopBean;
import com.ks1999.shop.seller.event.SellerShopUpdateEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SellerShopSettingActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Intent extra key under which mBean is passed to SellerQualificationCertificateActivity.
     */
    public static final String EXTRA_KEY_SHOP_BEAN = "seller_shop_bean";

    private DrawableTextView mTvBZJ;
    private DrawableTextView mTvSMZ;
    /**
     * Latest shop data from loadData; it stays null until the first successful response, and
     * onClick does nothing while it is null.
     */
    private SellerShopBean mBean;
    private View mRlLookZiZhi;
    private View mRlUpdateStore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_shop_settings;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.window_shop_details));
        mTvBZJ = findViewById(R.id.tv_bzj);
        mTvSMZ = findViewById(R.id.tv_smz);
        mRlLookZiZhi = findViewById(R.id.rl_look_ziZhi);
        findViewById(R.id.rl_cancel_store).setOnClickListener(this);
        findViewById(R.id.rl_edit_store).setOnClickListener(this);
        mRlUpdateStore = findViewById(R.id.rl_update_store);
        // Hidden at start, and no other code in this class shows it again.
        mTvBZJ.setVisibility(View.GONE);
        // Paired with the unregister in onDestroy; without it onSellerShopUpdateEvent never
        // receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in main refreshes the view each time the user comes back from
        // a screen opened by onClick.
        loadData();
    }

    private void loadData() {
        SellerHttpUtil.lookShowShopCommitInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The first info element is a JSON object whose "shop" field holds the shop;
                    // if parsing gives null, the previous mBean and view state are kept.
                    SellerShopBean bean = JsonUtil.getJsonToBean(JsonUtil.getString(info[0], "shop"), SellerShopBean.class);
                    if (bean != null) {
                        setData(bean);
                    }
                } else {
                    // Code and message are joined with no separator, e.g. code 1001 and msg "fail"
                    // show "1001fail".
                    ToastUtil.show(code + msg);
                }
            }
        });
    }

    private void setData(SellerShopBean bean) {
        mBean = bean;
        // Only the exact string "1" counts as certified: the label then loses its arrow and its
        // click listener; any other value, null included, shows the clickable not-certified state.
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
        // When small is 1 the update-store row is shown and the qualification row hidden; any
        // other number does the reverse, so exactly one of the two rows is visible and clickable.
        if (Integer.parseInt(bean.getSmall()) == 1) {
            mRlUpdateStore.setVisibility(View.VISIBLE);
            mRlUpdateStore.setOnClickListener(this);
            mRlLookZiZhi.setVisibility(View.GONE);
            mRlLookZiZhi.setOnClickListener(null);
        } else {
            mRlUpdateStore.setVisibility(View.GONE);
            mRlUpdateStore.setOnClickListener(null);
            mRlLookZiZhi.setVisibility(View.VISIBLE);
            mRlLookZiZhi.setOnClickListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SellerHttpUtil.cancel("Anchor.show_anchor");
    }

    @Override
    public void onClick(View v) {
        // ClickUtil.canClick throttles rapid taps, and the mBean check drops taps made before the
        // first load, since several branches read mBean.
        if (!ClickUtil.canClick() || mBean == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_smz) {
            WebViewActivity.forward(mContext, HtmlConfig.REAL_NAME_AUTHENTICATION_URL);
        } else if (viewId == R.id.rl_look_ziZhi) {
            Intent intent = new Intent(mContext, SellerQualificationCertificateActivity.class);
            intent.putExtra(EXTRA_KEY_SHOP_BEAN, mBean);
            mContext.startActivity(intent);
        } else if (viewId == R.id.rl_cancel_store) {
            SellerCancelStoreActivity.forward(mContext);
        } else if (viewId == R.id.rl_update_store) {
            SellerCreatedShopPersonalActivity.forward(mContext, true);
        } else if (viewId == R.id.rl_edit_store) {
            SellerEditShopProfileActivity.forward(mContext,mBean.getName(), mBean.getText(), mBean.getImage());
        }
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSellerShopUpdateEvent(SellerShopUpdateEvent event) {
        finish();
    }

}
