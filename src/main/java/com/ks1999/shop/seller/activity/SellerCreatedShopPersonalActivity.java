/*
 * Collects a shop name, a description, a category picked on another screen and images from three
 * upload holders, then submits them through SellerHttpUtil.shopRequestOrChangeInfo. Edits to
 * either text field and each category selection run setSubmitEnable, which enables the confirm
 * button only when name, text and category id are all non-blank. Image presence is checked
 * separately at commit. The category arrives through an EventBus SellerBusinessTypeSelectEvent, so
 * the activity registers in main and unregisters in onDestroy. Backing out with uploaded images
 * asks for confirmation and deletes them on the server first.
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
import com.ks1999.shop.seller.event.SellerShopUpdateEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建商铺   个人商铺
 */

public class SellerCreatedShopPersonalActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Intent key for a boolean read into mIsUpdate in main, where it only decides whether a
     * successful submit posts SellerShopUpdateEvent.
     */
    public static final String EXTRA_ISUPDATE = "extra_isupdate";

    /**
     * With isUpdate true, a successful submit from the started screen also broadcasts
     * SellerShopUpdateEvent.
     */
    public static void forward(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, SellerCreatedShopPersonalActivity.class);
        intent.putExtra(EXTRA_ISUPDATE, isUpdate);
        context.startActivity(intent);
    }

    /**
     * Each holder is created by its init method during main and read back through getUrlList at
     * commit and on back.
     */
    private SellerProcessImageViewHolder mYingYeImageHV;
    private SellerProcessImageViewHolder mShopImageHV;
    private SellerProcessImageViewHolder mZhiZiImageHV;
    private TextView mTvShopType;
    private EditText mEtName;
    private EditText mEtText;
    private TextView mBtnConfirm;
    /**
     * Comma-joined ids and names of the chosen categories, built by createdCategoryNameAndId;
     * mCategoryId stays null until the first non-empty selection event, which keeps the confirm
     * button disabled.
     */
    private String mCategoryId;
    private String mCategoryName;
    /**
     * Trimmed copies of the two text fields, refreshed on every edit by setSubmitEnable and sent
     * unchanged by commit.
     */
    private String mName;
    private String mText;
    /**
     * Snapshots of the holders' URL lists, filled by getImages and only as current as its last
     * call.
     */
    private List<String> mYingYeImageHVUrlList;
    private List<String> mShopImageHVUrlList;
    private List<String> mZhiZiImageHVUrlList;

    private boolean mIsUpdate;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_shop_created_personal;
    }

    @Override
    protected void main() {
        mIsUpdate = getIntent().getBooleanExtra(EXTRA_ISUPDATE,false);
        setTitle(WordUtil.getString(R.string.created_shop_personal));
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
        // Without this registration onSellerBusinessTypeSelectEvent never receives the category
        // chosen in SellerBusinessTypeActivity; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initYingYeImagesView();
        initShopImagesView();
        initZiZhiImagesView();
        getShopTipInfo();
    }

    private void getShopTipInfo() {
        SellerHttpUtil.getShopTipInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    // info[0] is parsed as a JSON object; post_title becomes the name hint and
                    // post_content is rendered from HTML into the description hint, so only the
                    // placeholders change.
                    JSONObject object = JSON.parseObject(info[0]);
                    if (null != object){
                        mEtName.setHint(object.getString("post_title"));
                        mEtText.setHint(Html.fromHtml(object.getString("post_content")));
                    }

                }
            }
        });
    }

    private void initYingYeImagesView(){
        AlbumViewConfig config=new AlbumViewConfig(1, WordUtil.getString(R.string.sell_created_shop_title_0), 1);
        // commit sends only the first URL of this holder, and of mShopImageHV, as a single string.
        mYingYeImageHV = new SellerProcessImageViewHolder(mContext, findViewById(R.id.fl_yingye_img_container), config);
        mYingYeImageHV.addToParent();
    }

    private void initShopImagesView(){
        AlbumViewConfig config=new AlbumViewConfig(1, WordUtil.getString(R.string.sell_created_shop_title_2), 1);
        mShopImageHV = new SellerProcessImageViewHolder(mContext, findViewById(R.id.fl_shop_img_container), config);
        mShopImageHV.addToParent();
    }

    private void initZiZhiImagesView(){
        // Unlike the other two holders, every URL of this one is joined by
        // SellerUtils.createdGoodsImages at commit, and it may stay empty.
        AlbumViewConfig config=new AlbumViewConfig(3, WordUtil.getString(R.string.sell_created_shop_title_3), 1);
        mZhiZiImageHV = new SellerProcessImageViewHolder(mContext, findViewById(R.id.fl_zizhi_img_container), config);
        mZhiZiImageHV.addToParent();
    }

    /**
     * Both trimmed texts and the category id must be non-empty; a name of "  " trims to "" and
     * keeps the button disabled. The null check covers calls made before main assigns the button.
     */
    private void setSubmitEnable(){
        if(mBtnConfirm!=null){
            mName=mEtName.getText().toString().trim();
            mText=mEtText.getText().toString().trim();
            mBtnConfirm.setEnabled(!TextUtils.isEmpty(mName)&&!TextUtils.isEmpty(mText)&&!TextUtils.isEmpty(mCategoryId));
        }
    }

    private void getImages(){
        mYingYeImageHVUrlList = mYingYeImageHV.getUrlList();
        mShopImageHVUrlList = mShopImageHV.getUrlList();
        mZhiZiImageHVUrlList = mZhiZiImageHV.getUrlList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled by these tag strings when the screen is destroyed.
        SellerHttpUtil.cancel("Anchor.add_anchor");
        SellerHttpUtil.cancel("atwo.posts");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_shop_type) {
            // The current comma-joined mCategoryId goes out under class_id; the selection comes
            // back as SellerBusinessTypeSelectEvent, not as an activity result.
            Intent intent = new Intent(mContext, SellerBusinessTypeActivity.class)
                    .putExtra("class_id",mCategoryId)
                    .putExtra("isCanEdit", true);
            mContext.startActivity(intent);
        } else if (id == R.id.btn_confirm) {
            commit(v);
        }
    }

    private void commit(final View view) {
        // URL snapshots are refreshed first because the holders may have changed since the last
        // getImages call.
        getImages();
        // mYingYeImageHV and mShopImageHV each need at least one image, while mZhiZiImageHV may be
        // empty; name, text and category are already guaranteed by the enabled button.
        if(mYingYeImageHVUrlList==null||mYingYeImageHVUrlList.size()==0){
            ToastUtil.show("请上传营业执照");
            return;
        }
        if(mShopImageHVUrlList==null||mShopImageHVUrlList.size()==0){
            ToastUtil.show("请上传商铺图片");
            return;
        }

        // Disabling blocks double submits; onFinish re-enables the button on both success and
        // failure.
        view.setEnabled(false);
        SellerHttpUtil.shopRequestOrChangeInfo(mName, mShopImageHVUrlList.get(0),
                SellerUtils.createdGoodsImages(mZhiZiImageHVUrlList, null), this.mCategoryId,
                mText, mYingYeImageHVUrlList.get(0), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if(code==0){
                            // On success the screen closes, and SellerShopUpdateEvent is posted
                            // only in update mode; any non-zero code shows the server message and
                            // keeps the form open.
                            finish();
                            /** 如果是修改信息时 **/
                            if(mIsUpdate)
                                EventBus.getDefault().post(new SellerShopUpdateEvent());
                        }else{
                            ToastUtil.show(msg);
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
     * Delivered on the main thread, so the views are updated directly; a null or empty list is
     * ignored and the previous selection stays.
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
     * Ids and names are joined with commas and the trailing comma is dropped: beans (3,"Food") and
     * (7,"Toys") give mCategoryId "3,7" and mCategoryName "Food,Toys". An empty list yields empty
     * strings.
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
     * Handles only btn_back. If any holder has images, a dialog asks first; on confirm the URLs
     * from all three holders are joined and sent to deleteImage, and only a zero code leaves via
     * onBackPressed, otherwise a toast shows and the screen stays. With no images the default back
     * handling runs.
     */
    @Override
    public void backClick(View view) {
        if(view.getId()== com.ks1999.common.R.id.btn_back){
            getImages();
            if(mYingYeImageHVUrlList.size()>0||mShopImageHVUrlList.size()>0||mZhiZiImageHVUrlList.size()>0){
                DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.sell_created_shop_tips_3) , false, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        List<String> urls = new ArrayList<>();
                        urls.addAll(mYingYeImageHVUrlList);
                        urls.addAll(mShopImageHVUrlList);
                        urls.addAll(mZhiZiImageHVUrlList);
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
