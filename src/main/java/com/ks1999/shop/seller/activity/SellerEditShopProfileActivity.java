/*
 * Edits a shop's name, description and single image, starting from the values passed in by forward
 * and showing hint texts fetched from the server. A shared text watcher keeps mName and mText
 * trimmed and enables confirm only when both are non-empty. commit reads the image URLs from the
 * image view holder, requires at least one, and sends the name, the first URL and the description.
 * On success it posts SellerRefreshHomeEvent and finishes.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.album.AlbumViewConfig;
import com.ks1999.shop.common.album.SellerProcessImageViewHolder;
import com.ks1999.shop.seller.event.SellerRefreshHomeEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SellerEditShopProfileActivity extends AbsActivity implements View.OnClickListener {


    private TextView mBtnConfirm;
    private String mName;
    private String mText;
    private String mStoreImage;
    private EditText mEtName;
    private EditText mEtText;
    /**
     * Intent keys under which forward stores the current shop values and setStoreData reads them
     * back.
     */
    public static final String STORE_NAME = "storeName";
    public static final String STORE_DEC = "storeDec";
    public static final String STORE_IMAGE = "storeImage";
    private SellerProcessImageViewHolder mShopImageHV;
    /**
     * URL list of the shop image, seeded from the intent and later replaced by getImages.
     */
    private List<String> mShopImageHVUrlList;

    public static void forward(Context context, String storeName, String storeDec, String storeImage) {
        Intent intent = new Intent(context, SellerEditShopProfileActivity.class);
        intent.putExtra(STORE_NAME, storeName);
        intent.putExtra(STORE_DEC, storeDec);
        intent.putExtra(STORE_IMAGE, storeImage);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_edit_shop_profile;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_edit_store));
        mEtName = findViewById(R.id.et_name);
        mEtText = findViewById(R.id.et_text);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        // The hint request runs on its own; its result only sets hints and does not touch the
        // field values.
        getShopTipInfo();
        setStoreData();
    }

    private void setStoreData() {
        Intent intent = getIntent();
        mName = intent.getStringExtra(STORE_NAME);
        mText = intent.getStringExtra(STORE_DEC);
        mStoreImage = intent.getStringExtra(STORE_IMAGE);
        // The fields are filled before the watcher is attached, and setSubmitEnable is then called
        // once to set the starting state of confirm.
        mEtName.setText(mName);
        mEtText.setText(mText);
        initShopImagesView();
        mEtName.addTextChangedListener(textWatcher);
        mEtText.addTextChangedListener(textWatcher);
        setSubmitEnable();
    }

    /**
     * 获取商店提示文字
     */
    private void getShopTipInfo() {
        SellerHttpUtil.getShopTipInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Parses the first info element as an object: post_title becomes the name
                    // hint, and post_content is rendered from HTML as the description hint.
                    JSONObject obj = JSON.parseObject(info[0]);
                    if (obj != null) {
                        mEtName.setHint(obj.getString("post_title"));
                        mEtText.setHint(Html.fromHtml(obj.getString("post_content")));
                    }
                }
            }
        });
    }

    /**
     * Shared by both fields, so an edit to either one recomputes the confirm state.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setSubmitEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initShopImagesView() {
        AlbumViewConfig config = new AlbumViewConfig(1, WordUtil.getString(R.string.sell_created_shop_title_2), 1);
        // Builds the image picker view holder inside the container view and attaches it.
        mShopImageHV = new SellerProcessImageViewHolder(mContext, findViewById(R.id.fl_shop_img_container), config);
        mShopImageHV.addToParent();
        mShopImageHVUrlList = new ArrayList<>();
        // Seeds the holder with the image URL passed in, so the existing image is shown first.
        mShopImageHVUrlList.add(mStoreImage);
        mShopImageHV.setList(mShopImageHVUrlList);
    }

    private void setSubmitEnable() {
        if (mBtnConfirm != null) {
            mName = mEtName.getText().toString().trim();
            mText = mEtText.getText().toString().trim();
            // Both trimmed fields must be non-empty, e.g. a name of "   " leaves confirm disabled.
            boolean enable = !TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mText);
            mBtnConfirm.setEnabled(enable);
        }
    }

    private void getImages() {
        // Takes the holder's current URL list, so images added or removed on screen are the ones
        // submitted.
        mShopImageHVUrlList = mShopImageHV.getUrlList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("anchor.update_anchor");
        SellerHttpUtil.cancel("atwo.posts");
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_confirm) {
            commit(view);
        }
    }

    private void commit(View view) {
        getImages();
        // An empty or missing image list stops the commit with a toast and sends no request.
        if (mShopImageHVUrlList == null || mShopImageHVUrlList.size() == 0) {
            ToastUtil.show("请上传商铺图片");
            return;
        }

        view.setEnabled(false);
        // Only the first image URL is sent, along with the name and text last cached by
        // setSubmitEnable.
        SellerHttpUtil.updateShopInfo(mName, mShopImageHVUrlList.get(0), mText, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown for every code; only code 0 refreshes the home view
                // and closes.
                ToastUtil.show(msg);
                if (code == 0) {
                    EventBus.getDefault().post(new SellerRefreshHomeEvent());
                    finish();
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
                // Re-enables the button whether the request succeeded or failed.
                view.setEnabled(true);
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
}
