/*
 * Hosts one of three goods-editing view holders, chosen by a string resource id passed in
 * "seller_add_goods_type" that also supplies the title. The chosen holder is attached to the
 * container, subscribed to the activity lifecycle and asked to load its data. When the back button
 * is pressed on the out-goods holder while it holds an uploaded file, the activity asks for
 * confirmation, deletes the remote file, and only then goes back. Video picks are passed to the
 * in-goods holder.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.upload.UploadBean;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;
import com.ks1999.shop.common.album.SellerVideoProcessViewHolder;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.shop.seller.views.SellerGoodsAddInViewHolder;
import com.ks1999.shop.seller.views.SellerGoodsAddOutViewHolder;
import com.ks1999.shop.seller.views.SellerGoodsAddPlatformViewHolder;

public class SellerGoodsAddActivity extends AbsActivity {
    /**
     * The active view holder; it stays null when the type matches none of the three cases.
     */
    private AbsSellerCommonViewHolder mVh = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_goods_add;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        if (intent != null) {
            FrameLayout container = findViewById(R.id.fl_container);
            // The default -1 matches none of the three ids, so no holder is created in that case.
            int type = intent.getIntExtra("seller_add_goods_type", -1);
            String goodsId = intent.getStringExtra("seller_goods_id_key");
            String manageType = intent.getStringExtra("seller_goods_manage_type");
            // The type is a string resource id, so the same value sets the title and picks the
            // holder.
            setTitle(WordUtil.getString(type));
            if (type == R.string.sell_platform_goods) {
                mVh = new SellerGoodsAddPlatformViewHolder(mContext, container);
            } else if (type == R.string.sell_in_goods) {
                mVh = new SellerGoodsAddInViewHolder(mContext, container, goodsId, manageType);
            } else if (type == R.string.sell_out_goods) {
                mVh = new SellerGoodsAddOutViewHolder(mContext, container, goodsId, manageType);
            }
            // Attach, lifecycle subscription and data load run in this order only when a holder
            // was created.
            if (mVh != null) {
                mVh.addToParent();
                mVh.subscribeActivityLifeCycle();
                mVh.loadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void backClick(View v) {
        if (v.getId() == com.ks1999.common.R.id.btn_back) {
            // The instanceof test also excludes a null holder; only the out-goods holder can hold
            // an upload.
            if (mVh != null && mVh instanceof SellerGoodsAddOutViewHolder) {
                UploadBean uploadBean = ((SellerGoodsAddOutViewHolder) mVh).getUploadBean();
                // A pending upload triggers the confirmation dialog; without one, back works as
                // usual.
                if (uploadBean != null) {
                    DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.sell_created_shop_tips_3), false
                            , new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    // Deletes the uploaded file by its remote name before leaving.
                                    SellerHttpUtil.deleteImage(uploadBean.getRemoteFileName(), new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, String[] info) {
                                            if (code == 0) {
                                                // Goes back only after the server confirms the
                                                // deletion; other codes show a toast and keep the
                                                // screen open.
                                                SellerGoodsAddActivity.this.onBackPressed();
                                            } else {
                                                ToastUtil.show(WordUtil.getString(R.string.sell_created_shop_tips_4));
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    super.backClick(v);
                }
            } else {
                super.backClick(v);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result of the video-choose request; the path is read from the
        // "videoPath" extra and passed on only to the in-goods holder.
        if (resultCode == RESULT_OK && requestCode == SellerVideoProcessViewHolder.REQUEST_CODE_CHOOSE_VIDEO) {
            if (mVh instanceof SellerGoodsAddInViewHolder) {
                ((SellerGoodsAddInViewHolder) mVh).upLoadVideo(data.getStringExtra("videoPath"));
            }
        }
    }
}
