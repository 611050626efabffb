/*
 * Screen section where a seller creates or edits a goods item; a non-null id in the arguments
 * means edit. In edit mode init fetches the stored goods, fills the fields and only then builds
 * the title image, video, detail image and spec sub-holders; in create mode these are built empty
 * at once. The category is picked in a separate activity and comes back through an EventBus event,
 * registered in onCreate and unregistered in onDestroy. The confirm button runs canSubmit, which
 * copies the inputs into fields, and then confirm and addGoods send them; on success the activity
 * finishes, and an edit also posts a goods-list refresh event.
 */
package com.ks1999.shop.seller.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.NewGoodsBean;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.EmojiInputFilter;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;
import com.ks1999.shop.common.album.AlbumViewConfig;
import com.ks1999.shop.common.album.SellerProcessImageViewHolder;
import com.ks1999.shop.common.album.SellerVideoProcessViewHolder;
import com.ks1999.shop.seller.activity.SellerProductCategoryActivity;
import com.ks1999.shop.seller.bean.SellerGoodsGuiGeBean;
import com.ks1999.shop.seller.bean.SellerProductCategoryBean;
import com.ks1999.shop.seller.event.SellerProductCategorySelectEvent;
import com.ks1999.shop.seller.event.SellerRefreshGoodsListEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SellerGoodsAddInViewHolder extends AbsSellerCommonViewHolder implements View.OnClickListener {
    /**
     * Maximum number of title images the picker accepts; the detail picker below also allows six.
     */
    public static final int MAX_LIMIT_SELECT_COUNT_GOODS = 6;
    public static final int MAX_LIMIT_SELECT_COUNT_DESC = 6;

    private String mId;
    private String goodsManageType;
    private NewGoodsBean mGoodsBean;
    private DrawableTextView mTvGoodsType;
    private TextView mTvSwitchType;
    private SwitchCompat mSwitchType;
    private SwitchCompat mYfSwitch;
    private LinearLayout mLlYunFei;
    private EditText mEtTitle;
    private EditText mEtDesc;
    private EditText mEtDetails;
    private EditText mEtYunFei;
    private SellerProcessImageViewHolder mTitleAlbumViewHolder;
    private SellerVideoProcessViewHolder mTitleAlbumVideoViewHolder;
    private SellerProcessImageViewHolder mDetailsAlbumImgViewHolder;
    private SellerGoodsGuiGeViewHolder mGuiGeHolder;

    private volatile boolean mIsEdit;
    private List<String> mTitleImageFile;
    private Dialog mLoadingDialog;
    private String mCategoryId;
    /**
     * Real-goods flag sent to the server: "1" while the type switch is on, "2" when it is off.
     */
    private String mIsReal = "1";
    private String mGoodTitle;
    private String mGoodDes;
    private String mGoodsDetails;
    private List<SellerGoodsGuiGeBean> mGuiGeList;
    /**
     * Freight value; "-1" is stored and sent when the freight switch is on, otherwise the typed
     * amount.
     */
    private String mYunFei;
    private String mSpecs;
    private String mGoodsImages;
    private String mGoodsCategoryName;

    public SellerGoodsAddInViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_goods_add_in;
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // At least two String arguments are expected: the goods id (null when creating) and the
        // manage type, used later as an integer in the refresh event.
        mId = (String) args[0];

        goodsManageType = (String) args[1];

        mIsEdit = mId != null;
    }


    @Override
    public void init() {

        this.mTvGoodsType = findViewById(R.id.tv_goods_type);
        this.mYfSwitch = findViewById(R.id.switch_yun_fei);
        this.mLlYunFei = findViewById(R.id.ll_yun_fei);
        mEtTitle = findViewById(R.id.et_title);
        mEtDesc = findViewById(R.id.et_desc);
        mEtDetails = findViewById(R.id.et_details);
        mEtYunFei = findViewById(R.id.et_yun_fei);
        this.mSwitchType = findViewById(R.id.switch_type);
        this.mTvSwitchType = findViewById(R.id.tv_switch_type);

        mTvGoodsType.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Keeps mIsReal and the label beside the switch in step with the switch state.
        mSwitchType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTvSwitchType.setText(WordUtil.getString(R.string.sell_add_goods_label_7));
                    mIsReal = "1";

                } else {
                    mTvSwitchType.setText(WordUtil.getString(R.string.sell_add_goods_label_8));
                    mIsReal = "2";

                }
            }
        });

        // The freight listener is set before any details load, so that showGoodsInfo setting the
        // switch also shows or hides the fee row.
        initYouFei();

        //编辑
        if (null != mId) {
            // In edit mode the sub-views are built only after the details arrive, because they are
            // filled from mGoodsBean. If the request fails or the JSON does not parse, they are
            // never created and the confirm button does nothing.
            lookGoodsDetails();

        } else {
            initGoodsTitleImagesView();
            initGoodsTitleVideoView();
            initGoodsDescImagesView();
            initGuiGeList();

        }


    }


    private void lookGoodsDetails() {
        // The callback shows its own loading dialog while the request runs, since
        // showLoadingDialog returns true.
        SellerHttpUtil.editGoodsDetails(mId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // Only the first info element is read.
                    mGoodsBean = JsonUtil.getJsonToBean(info[0], NewGoodsBean.class);
                    if (mGoodsBean != null) {
                        showGoodsInfo();
                    }
                } else {
                    // Code and message are joined with no separator in the toast.
                    ToastUtil.show(code + msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    private void showGoodsInfo() {

        // These length caps of 50, 200 and 300 characters are applied only in edit mode, because
        // this method runs only after details load.
        mEtTitle.setFilters(new InputFilter[]{new EmojiInputFilter(50)});
        mEtDesc.setFilters(new InputFilter[]{new EmojiInputFilter(200)});
        mEtDetails.setFilters(new InputFilter[]{new EmojiInputFilter(300)});

        mCategoryId = mGoodsBean.getGoodsCategoryId();
        mGoodsCategoryName = mGoodsBean.getGoodsCategoryName();
        mTvGoodsType.setText(mGoodsCategoryName);
        mGoodTitle = mGoodsBean.getGoodsName();
        mEtTitle.setText(mGoodTitle);
        mGoodDes = mGoodsBean.getGoodsDesc();
        mEtDesc.setText(mGoodDes);
        mGoodsDetails = mGoodsBean.getGoodsDetail();
        mEtDetails.setText(mGoodsDetails);
        mYunFei = mGoodsBean.getYunfei();
        // A freight of "-1" turns the switch on, and its listener then hides the fee row; any
        // other value is shown in the fee field.
        if ("-1".equals(mYunFei)) {
            mYfSwitch.setChecked(true);
        } else {
            mYfSwitch.setChecked(false);
            mEtYunFei.setText(mYunFei);
        }
        mIsReal = mGoodsBean.getIsReal();
        // mIsReal is set before the switch so the loaded value stays if the switch keeps its
        // state; if the state changes, the listener rewrites it to "1" or "2".
        mSwitchType.setChecked("1".equals(mIsReal));
        mSpecs = mGoodsBean.getSpecs();
        mGoodsImages = mGoodsBean.getGoodsImages();


        // The sub-holders come last because they read mGoodsImages, mSpecs and mGoodsBean, which
        // are set above.
        initGoodsTitleImagesView();
        initGoodsTitleVideoView();

        initGoodsDescImagesView();
        initGuiGeList();
    }

    private void initGoodsTitleImagesView() {
        AlbumViewConfig albumViewConfig = new AlbumViewConfig(MAX_LIMIT_SELECT_COUNT_GOODS, WordUtil.getString(R.string.sell_add_goods_btn_4), AlbumViewConfig.TYPE_CHOOSE_IMAGE);
        mTitleAlbumViewHolder = new SellerProcessImageViewHolder(mContext, findViewById(R.id.fl_goods_title_img_container), albumViewConfig);
        mTitleAlbumViewHolder.addToParent();
        // In edit mode the title image URLs are parsed from the stored goods images string.
        if (mIsEdit) {
            mTitleAlbumViewHolder.setList(SellerUtils.getGoodsImageUrlFormGoodsImages(mGoodsImages));
        }
    }


    /**
     * Only one video is allowed; in edit mode its path comes from the same goods images string as
     * the title images.
     */
    private void initGoodsTitleVideoView() {
        AlbumViewConfig albumViewConfig = new AlbumViewConfig(1, WordUtil.getString(R.string.sell_add_goods_btn_3), AlbumViewConfig.TYPE_CHOOSE_VIDEO);
        mTitleAlbumVideoViewHolder = new SellerVideoProcessViewHolder(mContext, findViewById(R.id.fl_goods_title_video_container), albumViewConfig);
        mTitleAlbumVideoViewHolder.addToParent();
        if (mIsEdit) {
            mTitleAlbumVideoViewHolder.setVideoPath(SellerUtils.getGoodsVideoUrlFormGoodsImages(mGoodsImages));
        }

    }

    private void initGoodsDescImagesView() {
        AlbumViewConfig albumViewConfig = new AlbumViewConfig(MAX_LIMIT_SELECT_COUNT_DESC, WordUtil.getString(R.string.sell_add_goods_btn_5), AlbumViewConfig.TYPE_CHOOSE_IMAGE);
        mDetailsAlbumImgViewHolder = new SellerProcessImageViewHolder(mContext, findViewById(R.id.fl_goods_desc_img_container), albumViewConfig);
        mDetailsAlbumImgViewHolder.addToParent();
        // In edit mode detail images are parsed from the bean's detail image JSON.
        if (mIsEdit) mDetailsAlbumImgViewHolder.setList(SellerUtils.getGoodsDetailImageUrlFormJson(mGoodsBean.getGoodsDetailImage()));

    }


    private void initGuiGeList() {
        // The edit flag is passed on, and stored specs are loaded from the specs JSON.
        mGuiGeHolder = new SellerGoodsGuiGeViewHolder(mContext, findViewById(R.id.fl_goods_gui_ge_container), mIsEdit);
        mGuiGeHolder.addToParent();
        if (mIsEdit) mGuiGeHolder.setGuiGeList(JsonUtil.getJsonToList(mSpecs, SellerGoodsGuiGeBean.class));

    }

    /**
     * A checked freight switch hides the fee row, and addGoods then sends "-1" in place of a typed
     * fee.
     */
    private void initYouFei() {
        mYfSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLlYunFei.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_goods_type) {
            // The chosen category returns through onSellerProductCategorySelectEvent, not an
            // activity result.
            mContext.startActivity(new Intent(mContext, SellerProductCategoryActivity.class));
        } else if (id == R.id.btn_confirm) {
            if (canSubmit()) {
                confirm();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending requests are cancelled by their tag strings when the view is torn down.
        SellerHttpUtil.cancel("Anchor.add_shop");
        SellerHttpUtil.cancel("Anchor.shop_shows");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSellerProductCategorySelectEvent(SellerProductCategorySelectEvent e) {
        final SellerProductCategoryBean bean = e.getBean();
        // Events are ignored until the views are bound, and so are events without a bean.
        if (mTvGoodsType != null && bean != null) {
            mGoodsCategoryName = bean.getCategoryName();
            mTvGoodsType.setText(mGoodsCategoryName);
            mCategoryId = bean.getId();
        }

    }

    /**
     * 校验输入内容是否完整
     */
    private boolean canSubmit() {
        // Inputs are trimmed and stored in fields that addGoods reads, so this check must run
        // before each submit.
        mGoodTitle = mEtTitle.getText().toString().trim();
        mGoodDes = mEtDesc.getText().toString().trim();
        mGoodsDetails = mEtDetails.getText().toString().trim();

        if (TextUtils.isEmpty(mGoodTitle)) {
            ToastUtil.show(R.string.sell_add_goods_hint_7);
            return false;
        }

        if (TextUtils.isEmpty(mGoodDes)) {
            ToastUtil.show(R.string.sell_add_goods_hint_8);
            return false;
        }
        if (TextUtils.isEmpty(mGoodsDetails)) {
            ToastUtil.show(R.string.sell_add_goods_hint_9);
            return false;
        }
        // The spec holder is made last, so without it the edited goods have not been shown yet.
        if (mGuiGeHolder == null) {
            return false;
        }
        mGuiGeList = mGuiGeHolder.getGuiGeList();
        // Every spec row needs a name, a price and a stock; an empty spec list passes this check.
        for (SellerGoodsGuiGeBean guiGeBean : mGuiGeList) {
            if (!TextUtils.isEmpty(guiGeBean.getName()) && !TextUtils.isEmpty(guiGeBean.getPrice()) &&
                    !TextUtils.isEmpty(guiGeBean.getStock())) {
                continue;
            } else {
                ToastUtil.show(R.string.sell_add_goods_hint_10);
                return false;
            }
        }
        // A fee is required only while the freight switch is off.
        if (!mYfSwitch.isChecked()) {
            mYunFei = mEtYunFei.getText().toString().trim();
            if (TextUtils.isEmpty(mYunFei)) {
                ToastUtil.show(R.string.sell_add_goods_hint_11);
                return false;
            }
        }

        // At least one title image is required; the video and detail images are optional.
        this.mTitleImageFile = mTitleAlbumViewHolder.getUrlList();
        if (mTitleImageFile == null || mTitleImageFile.size() == 0) {
            ToastUtil.show(R.string.sell_add_goods_hint_12);
            return false;
        }

        return true;
    }

    private void confirm() {
        // The dialog is created once and reused; it is shown while the goods are sent and onFinish
        // dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUitl.loadingDialog(mContext);
        }
        mLoadingDialog.show();
        addGoods();

    }

    private void addGoods() {
        // With the switch on, "-1" replaces any fee typed earlier.
        if (mYfSwitch.isChecked()) {
            mYunFei = "-1";
        }
        //商品一级分类
        String oneClass = "1";
        //二级分类
        String isSecond = "0";
        //销量
        String sales = "0";
        // Sends the id (null creates new goods), fixed values "1" for the first-level class and
        // "0" for the second-level flag and sales, the lowest price and total stock computed by
        // the spec holder, the spec count as a string and the specs as JSON.
        SellerHttpUtil.addGoods(mId, oneClass, mCategoryId, mGoodTitle, mGoodDes,
                SellerUtils.createdGoodsDetails(mGoodsDetails, mDetailsAlbumImgViewHolder.getUrlList()),
                SellerUtils.createdGoodsImages(mTitleImageFile, mTitleAlbumVideoViewHolder.getVideoPath()),
                mGuiGeHolder.calculateMinPrice(),
                isSecond, mIsReal, mGuiGeHolder.calculateTotalStock(),
                sales, "" + mGuiGeList.size(),
                JsonUtil.getBeanToJson(mGuiGeList),
                "", "", mYunFei, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtil.show(msg);
                        if (code == 0) {
                            if (mIsEdit) {
                                // Only edits refresh the goods list, using the manage type given
                                // in the arguments.
                                EventBus.getDefault().post(new SellerRefreshGoodsListEvent(Integer.parseInt(goodsManageType)));
                            }
                            finishAcitivty();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, so the dialog never stays on screen.
                        super.onFinish();
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 上传视频刷新操作
     */
    public void upLoadVideo(String url) {
        // Null in edit mode until the details have loaded and the sub-views exist.
        if (mTitleAlbumVideoViewHolder != null) {
            mTitleAlbumVideoViewHolder.upLoadVideo(url);
        }
    }

}
