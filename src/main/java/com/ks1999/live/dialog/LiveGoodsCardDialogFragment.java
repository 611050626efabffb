/*
 * Shows a bottom sheet card for one live-room product that is passed in the arguments under the
 * key "goods", with its image, name, price and crossed-out original price. It closes itself at
 * once when no product arrives. Tapping buy sends the viewer to a product page chosen by the
 * product's type, then closes the card.
 */
package com.ks1999.live.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.IntentHelper;
import com.ks1999.common.utils.RouteUtil;
import com.ks1999.live.R;

/**
 * 直播间商品卡片
 */

public class LiveGoodsCardDialogFragment extends AbsDialogFragment {

    /**
     * View fields are filled in onActivityCreated, and only when a product bean was found in the
     * arguments.
     */
    ImageView mThumb;
    TextView mTitle;
    TextView mPrice;
    TextView mPriceOrigin;
    View mBtnBuy;
    private NewGoodsBean mBean;

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_goods_card;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        // The card spans the full screen width, is 130 dp tall and sits at the bottom, sliding in
        // with the bottom-to-top animation.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(130);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBean = bundle.getParcelable("goods");
        }
        // A missing bundle or a missing "goods" entry both leave mBean null, so the card dismisses
        // before any view is bound and no click handler can use a null bean.
        if (mBean == null) {
            dismiss();
            return;
        }
        mThumb = (ImageView) findViewById(R.id.thumb);
        mTitle = (TextView) findViewById(R.id.title);
        mPrice = (TextView) findViewById(R.id.price);
        mPriceOrigin = (TextView) findViewById(R.id.price_origin);
        mBtnBuy = findViewById(R.id.btn_buy);
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" goods open their own web URL; any other type, including null, routes to
                // the shop's goods page by shop id and anchor id.
                if("2".equals(mBean.getType())){
                    IntentHelper.intentGoodsLinks(mContext, mBean.getWebUrl());
                }else{
                    RouteUtil.forwardGoodsWeb(mContext, mBean.getShopId(), mBean.getAnchorId());
                }
                dismiss();
            }
        });
        SellerUtils.setGoodsImage(mContext, mBean, mThumb);
        mPrice.setText(mBean.getHaveUnitPrice());
        mPriceOrigin.setText(mBean.getHaveUnitmOriginPrice());
        // Adds the strike-through flag to the paint's flags, marking the original price as crossed
        // out next to the current one.
        mPriceOrigin.setPaintFlags(mPriceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTitle.setText(mBean.getGoodsName());
    }

    @Override
    public void onDestroy() {
        // Clears the context reference before the base teardown, after which the buy handler can
        // no longer use it.
        mContext = null;
        super.onDestroy();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
