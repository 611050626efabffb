/*
 * Builds the form for adding or editing an external goods item and submits it. In init, a non-null
 * mId fetches the saved details and fills the fields; otherwise the form starts empty. The chosen
 * category comes back from a separate category activity through an EventBus event, so the holder
 * registers in onCreate and unregisters in onDestroy. The main image is uploaded at once through
 * the image helper, and that upload is held in mUploadBean until a commit succeeds, so the host
 * can read it through getUploadBean. commit checks the fields and sends one request that creates
 * or edits depending on mId.
 */
package com.ks1999.shop.seller.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.upload.UploadBean;
import com.ks1999.common.upload.UploadCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;
import com.ks1999.shop.common.album.SellerProcessImageUtil;
import com.ks1999.shop.seller.activity.SellerProductCategoryActivity;
import com.ks1999.shop.seller.event.SellerProductCategorySelectEvent;
import com.ks1999.shop.seller.event.SellerRefreshGoodsListEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加或编辑站外商品：类目、标题、描述、商品链接、价格和一张主图。goodsId 不为空时是编辑
 */
public class SellerGoodsAddOutViewHolder extends AbsSellerCommonViewHolder implements View.OnClickListener {

    /**
     * Goods id from the first constructor argument; null means a new item, and non-null means edit
     * mode, which triggers the detail fetch in init.
     */
    private String mId;
    /**
     * Second constructor argument, kept as a string; it is parsed as an int only when posting the
     * list refresh after a successful edit.
     */
    private String mManageType;
    private TextView mTvGoodsType;
    private EditText mEtTitle;
    private EditText mEtDesc;
    private EditText mEtLink;
    private EditText mEtPrice;
    private ImageView mIvImage;
    private View mBtnDeleteImg;
    /**
     * Set from the fetched details or from a category selection event, and sent as-is by commit,
     * which does not check it, so it can be null.
     */
    private String mCategoryId;
    /**
     * The single image URL to submit: the first entry of the server's list when editing, or the
     * new upload's remote URL; commit refuses to send while it is empty.
     */
    private String mImageUrl;
    /**
     * Only one upload is held at a time: addImage returns early while this is set, so another
     * image can be picked only after a delete.
     */
    private UploadBean mUploadBean;//这次上传、还没提交的图片
    private SellerProcessImageUtil mImageUtil;
    /**
     * Created on the first image pick and reused; it is handed to the image helper and dismissed
     * in the upload callback.
     */
    private Dialog mLoadingDialog;

    /**
     * goodsId and manageType go to the superclass; processArguments expects them back as args[0]
     * and args[1] in this order.
     */
    public SellerGoodsAddOutViewHolder(Context context, ViewGroup parentView, String goodsId, String manageType) {
        super(context, parentView, goodsId, manageType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_goods_add_out;
    }

    @Override
    protected void processArguments(Object... args) {
        // Plain casts: the arguments must be two Strings, the goods id first; a null id selects
        // add mode.
        mId = (String) args[0];
        mManageType = (String) args[1];
    }

    @Override
    public void init() {
        mTvGoodsType = findViewById(R.id.tv_goods_type);
        mEtTitle = findViewById(R.id.et_title);
        mEtDesc = findViewById(R.id.et_desc);
        mEtLink = findViewById(R.id.et_link);
        mEtPrice = findViewById(R.id.et_price);
        mIvImage = findViewById(R.id.iv_goods_images);
        mBtnDeleteImg = findViewById(R.id.btn_delete_img);
        mTvGoodsType.setOnClickListener(this);
        mIvImage.setOnClickListener(this);
        mBtnDeleteImg.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The cast requires the host to be a FragmentActivity; the helper is released in
        // onDestroy.
        mImageUtil = new SellerProcessImageUtil((FragmentActivity) mContext);
        // Edit mode only: on code 0 the form is filled; otherwise the toast joins code and
        // message, e.g. code 1001 with "fail" shows "1001fail".
        if (mId != null) {
            SellerHttpUtil.editGoodsDetails(mId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // Only the first element of info is parsed as the goods object.
                        showGoodsInfo(JsonUtil.getJsonToBean(info[0], NewGoodsBean.class));
                    } else {
                        ToastUtil.show(code + msg);
                    }
                }
            });
        }
    }

    /**
     * Fills every field from the fetched goods; only the first image is kept, e.g. "a.jpg,b.jpg"
     * gives mImageUrl "a.jpg". The image comes from the server, so mUploadBean stays null here.
     */
    private void showGoodsInfo(NewGoodsBean bean) {
        mCategoryId = bean.getGoodsCategoryId();
        mTvGoodsType.setText(bean.getGoodsCategoryName());
        mEtTitle.setText(bean.getGoodsName());
        mEtDesc.setText(bean.getGoodsDesc());
        mEtLink.setText(bean.getWebUrl());
        mEtPrice.setText(bean.getGoodsPrice());
        mImageUrl = bean.getGoodsImages().split(",")[0];
        ImgLoader.display(mContext, mImageUrl, mIvImage);
    }

    /**
     * 上传了还没提交的图片，返回时要从服务器删掉；没有时为 null
     */
    public UploadBean getUploadBean() {
        return mUploadBean;
    }

    /**
     * The category row opens the category list, whose choice comes back through
     * onSellerProductCategorySelectEvent rather than an activity result.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_goods_type) {
            mContext.startActivity(new Intent(mContext, SellerProductCategoryActivity.class));
        } else if (id == R.id.iv_goods_images) {
            addImage();
        } else if (id == R.id.btn_delete_img) {
            // Local image state is cleared only after the server reports code 0; any other code
            // leaves the image in place and shows the message.
            mImageUtil.deleteImage(mUploadBean, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        mUploadBean = null;
                        mImageUrl = null;
                        mIvImage.setImageDrawable(null);
                        mBtnDeleteImg.setVisibility(View.GONE);
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        } else if (id == R.id.btn_confirm) {
            commit();
        }
    }

    /**
     * Picks and uploads one image; on success the first uploaded bean becomes mUploadBean, its
     * remote URL replaces mImageUrl and the delete button appears. On failure only the dialog is
     * closed.
     */
    private void addImage() {
        if (mUploadBean != null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUitl.loadingDialog(mContext);
        }
        mImageUtil.addImage(new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean success) {
                // The dialog is closed whether or not the upload succeeded.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (success) {
                    mUploadBean = list.get(0);
                    mImageUrl = mUploadBean.getRemoteAccessUrl();
                    ImgLoader.display(mContext, mImageUrl, mIvImage);
                    mBtnDeleteImg.setVisibility(View.VISIBLE);
                }
            }
        }, mLoadingDialog);
    }

    /**
     * Trims the four text fields, then checks title, link, price and image in that order, showing
     * the first failing hint and stopping; description and category are not required.
     */
    private void commit() {
        String title = mEtTitle.getText().toString().trim();
        String desc = mEtDesc.getText().toString().trim();
        String link = mEtLink.getText().toString().trim();
        String price = mEtPrice.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(R.string.sell_add_goods_hint_7);
            return;
        }
        if (TextUtils.isEmpty(link)) {
            ToastUtil.show(R.string.sell_add_goods_hint_17);
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.show(R.string.sell_add_goods_hint_18);
            return;
        }
        if (TextUtils.isEmpty(mImageUrl)) {
            ToastUtil.show(R.string.sell_add_goods_hint_12);
            return;
        }
        // The same call creates or edits depending on whether mId is null; the description is also
        // passed through SellerUtils.createdGoodsDetails for the details field.
        SellerHttpUtil.addGoods(mId, "1", mCategoryId, title, desc, SellerUtils.createdGoodsDetails(desc, null), mImageUrl,
                price, "0", "1", "0", "0", "0", "", link, "2", "-1", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The server message is shown on success and on failure.
                        ToastUtil.show(msg);
                        if (code == 0) {
                            // Clearing the upload marks the image as submitted, so getUploadBean
                            // no longer reports it to the host.
                            mUploadBean = null;
                            // Only an edit posts the goods list refresh for the manage type; the
                            // host activity is finished after any successful commit.
                            if (mId != null) {
                                EventBus.getDefault().post(new SellerRefreshGoodsListEvent(Integer.parseInt(mManageType)));
                            }
                            finishAcitivty();
                        }
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be registered before the category page posts its choice; undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mImageUtil.release();
        // Cancels the pending requests by their tags when the holder goes away.
        SellerHttpUtil.cancel("Anchor.add_shop");
        SellerHttpUtil.cancel("Anchor.shop_shows");
    }

    /**
     * Delivered on the main thread, so the TextView is set directly; a null bean leaves the
     * current category unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSellerProductCategorySelectEvent(SellerProductCategorySelectEvent e) {
        if (e.getBean() != null) {
            mCategoryId = e.getBean().getId();
            mTvGoodsType.setText(e.getBean().getCategoryName());
        }
    }
}
