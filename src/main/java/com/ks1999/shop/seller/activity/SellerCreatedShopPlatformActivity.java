/*
 * Collects a shop name, a description, a category picked on another screen and one shop image,
 * then submits them through SellerHttpUtil.commitPlatformShop. Edits to either text field and each
 * category selection run setSubmitEnable, which enables the confirm button only when name, text
 * and category id are all non-blank; the image is checked at commit. The category arrives through
 * an EventBus SellerBusinessTypeSelectEvent, so the activity registers in main and unregisters in
 * onDestroy. Backing out after uploading asks for confirmation and deletes the images on the
 * server first.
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
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.album.AlbumViewConfig;
import com.ks1999.shop.common.album.SellerProcessImageViewHolder;
import com.ks1999.shop.seller.bean.SellerProductCategoryBean;
import com.ks1999.shop.seller.event.SellerBusinessTypeSelectEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建商铺   平台商铺
 */

public class SellerCreatedShopPlatformActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Takes no update flag, so a successful submit only closes the screen and posts no event.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, SellerCreatedShopPlatformActivity.class));
    }

    private SellerProcessImageViewHolder mShopImageHV;
    private TextView mTvShopType;
    private EditText mEtName;
    private EditText mEtText;
    private TextView mBtnConfirm;
    /**
     * Comma-joined ids and names of the chosen categories; mCategoryId stays null until the first
     * non-empty selection event, which keeps the confirm button disabled.
     */
    private String mCategoryId;
    private String mCategoryName;
    private String mName;
    private String mText;
    /**
     * Snapshot of the holder's URLs; commit and backClick both refresh it through getImages before
     * reading it.
     */
    private List<String> mShopImageHVUrlList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_shop_created_platform;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.created_shop_platform));
        mTvShopType = findViewById(R.id.tv_shop_type);
        mEtName = findViewById(R.id.et_name);
        mEtText = findViewById(R.id.et_text);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(this);
        mTvShopType.setOnClickListener(this);
        // One watcher serves both fields, so editing either one re-evaluates the button state.
        TextWatcher textWatcher=new TextWatcher() {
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
        // Without this registration the category chosen in SellerBusinessTypeActivity never
        // reaches onSellerBusinessTypeSelectEvent.
        EventBus.getDefault().register(this);
        initShopImagesView();
        getShopTipInfo();
    }
    private void getShopTipInfo() {
        SellerHttpUtil.getShopTipInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    // info[0] is parsed as a JSON object; post_title becomes the name hint and
                    // post_content is rendered from HTML into the description hint.
                    JSONObject object = JSON.parseObject(info[0]);
                    if (null != object){
                        mEtName.setHint(object.getString("post_title"));
                        mEtText.setHint(Html.fromHtml(object.getString("post_content")));
                    }

                }
            }
        });
    }

    private void initShopImagesView(){
        AlbumViewConfig config=new AlbumViewConfig(1, WordUtil.getString(R.string.sell_created_shop_title_2), 1);
        // Only the first URL from this holder is sent by commit.
        mShopImageHV = new SellerProcessImageViewHolder(mContext, findViewById(R.id.fl_shop_img_container), config);
        mShopImageHV.addToParent();
    }

    /**
     * Both trimmed texts and the category id must be non-empty; a description of "  " trims to ""
     * and keeps the button disabled.
     */
    private void setSubmitEnable(){
        if(mBtnConfirm!=null){
            mName=mEtName.getText().toString().trim();
            mText=mEtText.getText().toString().trim();
            mBtnConfirm.setEnabled(!TextUtils.isEmpty(mName)&&!TextUtils.isEmpty(mText)&&!TextUtils.isEmpty(mCategoryId));
        }
    }

    private void getImages(){
        mShopImageHVUrlList = mShopImageHV.getUrlList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled by these tag strings when the screen is destroyed.
        SellerHttpUtil.cancel("anchor.anchor_add_small");
        SellerHttpUtil.cancel("atwo.posts");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_shop_type) {
            // The current comma-joined mCategoryId goes out under class_id; the answer returns as
            // SellerBusinessTypeSelectEvent.
            Intent intent = new Intent(mContext, SellerBusinessTypeActivity.class)
                    .putExtra("class_id",mCategoryId)
                    .putExtra("isCanEdit", true);
            mContext.startActivity(intent);
        } else if (id == R.id.btn_confirm) {
            commit(v);
        }
    }

    private void commit(final View view) {
        getImages();
        // The shop image is the only check here; name, text and category are already guaranteed by
        // the enabled button.
        if(mShopImageHVUrlList==null||mShopImageHVUrlList.size()==0){
            ToastUtil.show("请上传商铺图片");
            return;
        }

        // Disabling blocks double submits; onFinish re-enables the button on both success and
        // failure.
        view.setEnabled(false);
        SellerHttpUtil.commitPlatformShop(mName, mShopImageHVUrlList.get(0), mCategoryId, mText, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    finish();
                }else{
                    // The code is shown directly before the message, so code 1001 with message "x"
                    // displays "1001x".
                    ToastUtil.show(code +msg);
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

    /**
     * Delivered on the main thread, so the views are updated directly; a null or empty list keeps
     * the previous selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSellerBusinessTypeSelectEvent(SellerBusinessTypeSelectEvent e){
        List<SellerProductCategoryBean> list = e.getList();
        if(mTvShopType!=null&&list!=null&&list.size()>0){
            createdCategoryNameAndId(list);
            mTvShopType.setText(mCategoryName);
            setSubmitEnable();
        }
    }

    /**
     * Ids and names are joined with commas and the trailing comma is dropped: beans (2,"Books")
     * and (5,"Tea") give "2,5" and "Books,Tea". An empty list yields empty strings.
     */
    private void createdCategoryNameAndId(List<SellerProductCategoryBean> list) {
        StringBuffer idBuffer = new StringBuffer();
        StringBuffer nameBuffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (SellerProductCategoryBean bean : list) {
                idBuffer.append(bean.getId());
                idBuffer.append(",");
                nameBuffer.append(bean.getCategoryName());
                nameBuffer.append(",");
            }
            idBuffer.deleteCharAt(idBuffer.length() - 1);
            nameBuffer.deleteCharAt(nameBuffer.length() - 1);
        }
        mCategoryName = nameBuffer.toString();
        mCategoryId = idBuffer.toString();
    }

    /**
     * Handles only btn_back. With an uploaded image a dialog asks first; on confirm the URLs are
     * sent to deleteImage, and only a zero code leaves via onBackPressed, otherwise a toast shows
     * and the screen stays open. With no image the default back handling runs.
     */
    @Override
    public void backClick(View view) {
        if(view.getId()== com.ks1999.common.R.id.btn_back){
            getImages();
            if(mShopImageHVUrlList.size()>0){
                DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.sell_created_shop_tips_3) , false, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        List<String> urls = new ArrayList<>();
                        urls.addAll(mShopImageHVUrlList);
                        SellerHttpUtil.deleteImage(SellerUtils.createdGoodsImages(urls, null), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if(code==0){
                                    urls.clear();
                                    onBackPressed();
                                }else{
                                    ToastUtil.show(WordUtil.getString(R.string.sell_created_shop_tips_4));
                                }
                            }
                        });
                    }
                });
            }else{
                super.backClick(view);
            }
        }
    }
}
