/*
 * Collects the data for a shop application (name, description, business category, shop image and
 * qualification image) and submits it in one request. Typed text, category events and upload or
 * delete results all call setSubmitEnable, so the confirm button turns on only when all five
 * values are present. Images are uploaded and deleted through SellerProcessImageUtil, and the
 * shared mImageType tells the callbacks which of the two image slots to update. The category comes
 * back through EventBus from SellerBusinessTypeActivity. Leaving with uploaded images asks for
 * confirmation first, then deletes those files on the server before going back.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.upload.UploadBean;
import com.ks1999.common.upload.UploadCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.album.SellerProcessImageUtil;
import com.ks1999.shop.seller.bean.SellerProductCategoryBean;
import com.ks1999.shop.seller.event.SellerBusinessTypeSelectEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SellerCreatedShopActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Slot ids stored in mImageType: SHOP_IMG for the shop picture, ZI_ZHI_IMG for the
     * qualification picture.
     */
    public static final int SHOP_IMG = 1;
    public static final int ZI_ZHI_IMG = 2;
    private TextView mTvShopType;
    private EditText mEtName;
    private EditText mEtText;
    private ImageView mIvShopImg;
    private ImageView mIvZiZhiImg;
    private ImageView mBtnDeleteShopImg;
    private ImageView mBtnDeleteZizhiImg;
    private TextView mBtnConfirm;
    /**
     * Upload results for the two images; null means that slot is empty, and submit stays disabled
     * while either is null.
     */
    private UploadBean mShopImgBean;
    private UploadBean mZiZhiImgBean;
    private String mCategoryName;
    private String mCategoryId;
    private SellerProcessImageUtil mImageUtil;
    private Dialog mLoadingDialog;
    /**
     * Records which slot the most recent add or delete request targets, because the upload and
     * delete callbacks take no slot argument.
     */
    private int mImageType;
    /**
     * Trimmed copies of the two text fields, refreshed by setSubmitEnable and sent by commit.
     */
    private String mName;
    private String mText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_shop_created;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.created_shop));
        mTvShopType = findViewById(R.id.tv_shop_type);
        mEtName = findViewById(R.id.et_name);
        mEtText = findViewById(R.id.et_text);
        mIvShopImg = findViewById(R.id.iv_shop_img);
        mIvZiZhiImg = findViewById(R.id.iv_zizhi_img);
        mBtnDeleteShopImg = findViewById(R.id.btn_delete_shop_img);
        mBtnDeleteZizhiImg = findViewById(R.id.btn_delete_zizhi_img);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        mIvShopImg.setOnClickListener(this);
        mIvZiZhiImg.setOnClickListener(this);
        mTvShopType.setOnClickListener(this);
        mBtnDeleteShopImg.setOnClickListener(this);
        mBtnDeleteZizhiImg.setOnClickListener(this);
        mImageUtil = new SellerProcessImageUtil(this);
        // One watcher serves both text fields, so an edit in either re-checks whether submit can
        // be enabled.
        TextWatcher textWatcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSubmitEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEtName.addTextChangedListener(textWatcher);
        mEtText.addTextChangedListener(textWatcher);
        // Registers for the category selection event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Recomputes the confirm button's enabled state and caches the trimmed name and description;
     * whitespace-only text counts as empty. The null check skips the work when the button is not
     * yet bound.
     */
    private void setSubmitEnable() {
        if (mBtnConfirm != null) {
            mName = mEtName.getText().toString().trim();
            mText = mEtText.getText().toString().trim();
            mBtnConfirm.setEnabled(
                    !TextUtils.isEmpty(mName)
                            && !TextUtils.isEmpty(mText)
                            && !TextUtils.isEmpty(mCategoryId)
                            && mShopImgBean != null
                            && mZiZhiImgBean != null
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and releases the image helper, so no event or upload callback
        // reaches this finished activity.
        EventBus.getDefault().unregister(this);
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mImageUtil = null;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_shop_type) {
            mContext.startActivity(new Intent(mContext, SellerBusinessTypeActivity.class));

        } else if (i == R.id.iv_shop_img) {
            addImage(SHOP_IMG);

        } else if (i == R.id.iv_zizhi_img) {
            addImage(ZI_ZHI_IMG);

        } else if (i == R.id.btn_delete_shop_img) {
            deleteImage(v, SHOP_IMG, mShopImgBean);

        } else if (i == R.id.btn_delete_zizhi_img) {
            deleteImage(v, ZI_ZHI_IMG, mZiZhiImgBean);

        } else if (i == R.id.btn_confirm) {
            commit(v);
        }
    }


    /**
     * Asks the image helper to delete the slot's upload; only when the server returns code 0 is
     * that slot cleared, its preview removed and its delete button hidden, after which submit is
     * re-checked.
     */
    private void deleteImage(final View btnDelete, int imageType, UploadBean uploadBean) {
        mImageType = imageType;
        mImageUtil.deleteImage(uploadBean, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (mImageType == SHOP_IMG) {
                        mShopImgBean = null;
                        mIvShopImg.setImageDrawable(null);
                    } else {
                        mZiZhiImgBean = null;
                        mIvZiZhiImg.setImageDrawable(null);
                    }
                    btnDelete.setVisibility(View.INVISIBLE);
                    setSubmitEnable();
                } else {
                    // A failing code shows the code joined to the message, for example code 1001
                    // with "fail" shows "1001fail".
                    ToastUtil.show(code + msg);
                }
            }
        });
    }

    /**
     * Relies on the enabled rule in setSubmitEnable: the button is clickable only when both upload
     * beans are set, so both remote URLs exist here.
     */
    private void commit(View v) {
        // The button stays disabled while the request runs and onFinish enables it again, so
        // repeated taps cannot send duplicate submissions.
        v.setEnabled(false);
        SellerHttpUtil.shopRequestOrChangeInfo(mName, mShopImgBean.getRemoteAccessUrl(), mZiZhiImgBean.getRemoteAccessUrl(),
                mCategoryId, mText, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // Success closes the screen; any non-zero code keeps the form open and
                            // shows the code and message.
                            finish();
                        } else {
                            ToastUtil.show(code + msg);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        ToastUtil.show(WordUtil.getString(R.string.server_error));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        v.setEnabled(true);
                    }

                    @Override
                    public Dialog createLoadingDialog() {
                        return DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.commiting));
                    }

                    @Override
                    public boolean showLoadingDialog() {
                        return true;
                    }
                });
    }


    /**
     * Clears the target preview before picking, so a failed upload leaves that slot blank while
     * the earlier bean is kept.
     */
    private void addImage(int imageType) {
        mImageType = imageType;
        if (mImageType == SHOP_IMG) {
            mIvShopImg.setImageDrawable(null);
        } else {
            mIvZiZhiImg.setImageDrawable(null);
        }
        // A single loading dialog is created on first use and reused for every later upload; the
        // helper receives it, and the callback dismisses it if it is still showing.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUitl.loadingDialog(mContext);
        }
        mImageUtil.addImage(new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean success) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (success) {
                    // Uses only the first uploaded file, since each slot holds a single image.
                    UploadBean uploadBean = list.get(0);
                    if (mImageType == SHOP_IMG) {
                        mShopImgBean = uploadBean;
                        ImgLoader.display(mContext, mShopImgBean.getRemoteAccessUrl(), mIvShopImg);
                        mBtnDeleteShopImg.setVisibility(View.VISIBLE);
                    } else {
                        mZiZhiImgBean = uploadBean;
                        ImgLoader.display(mContext, mZiZhiImgBean.getRemoteAccessUrl(), mIvZiZhiImg);
                        mBtnDeleteZizhiImg.setVisibility(View.VISIBLE);
                    }
                }
                setSubmitEnable();
            }
        }, mLoadingDialog);
    }


    /**
     * Takes the first category from the event; a null or empty list, or a screen whose views are
     * not bound, leaves the current choice unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSellerBusinessTypeSelectEvent(SellerBusinessTypeSelectEvent e) {
        List<SellerProductCategoryBean> list = e.getList();
        SellerProductCategoryBean bean = list == null || list.isEmpty() ? null : list.get(0);
        if (mTvShopType != null && bean != null) {
            mCategoryName = bean.getCategoryName();
            mCategoryId = bean.getId();
            mTvShopType.setText(mCategoryName);
            setSubmitEnable();
        }
    }
    /**
     * Only the toolbar back button is handled here. With no uploaded images it goes straight back;
     * otherwise a confirm dialog leads to deleting the uploaded files on the server, and the
     * screen closes only if that deletion returns code 0.
     */
    @Override
    public void backClick(View v) {
        if (v.getId() == com.ks1999.common.R.id.btn_back) {
            if(mShopImgBean==null&&mZiZhiImgBean==null){
                super.backClick(v);
            }else{
                DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.sell_created_shop_tips_3), false, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Builds a comma-separated list of remote file names; with both images it
                        // becomes "shopName,ziZhiName".
                        StringBuilder stringBuilder = new StringBuilder();
                        if(mShopImgBean!=null){
                            stringBuilder.append(mShopImgBean.getRemoteFileName()).append(",");
                        }
                        if(mZiZhiImgBean!=null){
                           stringBuilder.append(mZiZhiImgBean.getRemoteFileName());
                        }
                        SellerHttpUtil.deleteImage(stringBuilder.toString(), new HttpCallback() {

                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if(code == 0){
                                    onBackPressed();
                                }else{
                                    ToastUtil.show(WordUtil.getString(R.string.sell_created_shop_tips_4));
                                }
                            }
                        });

                    }
                });
            }
        }
    }
}
