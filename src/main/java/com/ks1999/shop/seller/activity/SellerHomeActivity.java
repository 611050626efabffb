/*
 * Seller dashboard that shows shop profile, balances and order counts fetched with getShopInfo for
 * the current uid, above a four-column grid of shortcuts. main binds views and click handlers,
 * then initGridRecyclerView builds seven fixed grid items and starts the first loadData(false).
 * initData fills the header and may append an eighth service-link item. The shop type in the
 * response sets mShopType and mIsPlatformShop, which steer the title, the deposit display, the
 * add-goods choices and the values passed to the order and goods management screens. EventBus
 * events either reload with isUpdate true or close the screen.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.HtmlConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.activity.WebViewActivity;
import com.ks1999.common.bean.MainMeGridItemBean;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemClickListener;
import com.ks1999.common.utils.ClickUtil;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.im.activity.ChatActivity;
import com.ks1999.shop.R;
import com.ks1999.shop.buyer.activity.BuyerHomeActivity;
import com.ks1999.shop.common.adapter.CommonHomeGridAdapter;
import com.ks1999.shop.seller.bean.SellerHomeBean;
import com.ks1999.shop.seller.bean.SellerShopBean;
import com.ks1999.shop.seller.event.SellerRefreshHomeEvent;
import com.ks1999.shop.seller.event.SellerShopUpdateEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家主页
 */
public class SellerHomeActivity extends AbsActivity implements View.OnClickListener {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvJkNumber;
    private TextView mTvTotalMoney;
    private TextView mTvMoney;
    private TextView mTvPay1;
    private TextView mTvPay2;
    private TextView mTvPay3;
    private TextView mTvSart;
    private TextView mTvBzj;
    private ImageView mBzjIcon;
    private RecyclerView mGridListView;
    /**
     * Filled from the shop data and passed to the business-type screen on grid item 4.
     */
    private String mClassId;
    /**
     * Copied to the clipboard by copyLink; when empty, copying does nothing.
     */
    private String mServiceUrl;
    /**
     * Shown in the service-link dialog; when it is non-empty on the first load, the service-link
     * grid item is added.
     */
    private String mServiceUrlContent;
    /**
     * Passed to the invoice-email screen from grid item 6.
     */
    private String mEmail;
    private ClipboardManager mClipboardManager;//粘贴板
    private CommonHomeGridAdapter mCommonHomeGridAdapter;
    private List<MainMeGridItemBean> mMainMeGridItemBeanList;
    /**
     * Stays 0 until the first successful load. Until then, goods management receives 0, is not
     * treated as a platform shop there, and shows six tabs.
     */
    private int mShopType;//平台卖家 个人商家 品牌商
    private boolean mIsPlatformShop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_home;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected boolean isTextDarkStatusBarMode() {
        return false;
    }

    @Override
    protected void main() {
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mTvJkNumber = findViewById(R.id.tv_jk_number);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mTvMoney = findViewById(R.id.tv_money);
        mTvPay1 = findViewById(R.id.tv_pay1);
        mTvPay2 = findViewById(R.id.tv_pay2);
        mTvPay3 = findViewById(R.id.tv_pay3);
        mTvSart = findViewById(R.id.tv_sart);
        mTvBzj = findViewById(R.id.tv_bzj);
        mBzjIcon = findViewById(R.id.iv_bzj_icon);
        mGridListView = findViewById(R.id.grid_list_view);

        mTvName.setOnClickListener(this);
        findViewById(R.id.item_bill_management).setOnClickListener(this);
        findViewById(R.id.tv_see_all_order).setOnClickListener(this);
        findViewById(R.id.ll_pay1).setOnClickListener(this);
        findViewById(R.id.ll_pay2).setOnClickListener(this);
        findViewById(R.id.ll_pay3).setOnClickListener(this);
        findViewById(R.id.iv_convert).setOnClickListener(this);
        initGridRecyclerView();
        EventBus.getDefault().register(this);
    }

    /**
     * On code 0, parses info[0] into a SellerHomeBean and passes it, with isUpdate, to initData.
     * Any other code shows the code joined to the message, for example 700 and "x" give "700x".
     */
    private void loadData(boolean isUpdate) {
        SellerHttpUtil.getShopInfo(CommonAppConfig.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    SellerHomeBean sellerHomeBean = JsonUtil.getJsonToBean(info[0], SellerHomeBean.class);
                    if (sellerHomeBean != null) {
                        initData(sellerHomeBean, isUpdate);
                    }
                } else {
                    ToastUtil.show(code + msg);
                }
            }
        });
    }


    private void initData(SellerHomeBean sellerHomeBean, boolean isUpdate) {
        // changedVal0 shows "0" for any empty count or amount.
        mTvPay1.setText(changedVal0(sellerHomeBean.getPay1()));
        mTvPay2.setText(changedVal0(sellerHomeBean.getPay2()));
        mTvPay3.setText(changedVal0(sellerHomeBean.getPay3()));
        mServiceUrl = sellerHomeBean.getServiceUrl();
        mServiceUrlContent = sellerHomeBean.getServiceUrlContent();
        mEmail = sellerHomeBean.getEmail();
        SellerShopBean shopBean = sellerHomeBean.getShop();
        if (shopBean != null) {
            // The shop's small value sets the type; 1 means a platform shop.
            mShopType = Integer.parseInt(shopBean.getSmall());
            mIsPlatformShop = 1 == mShopType;
            if (mIsPlatformShop) {
                setTitle(WordUtil.getString(R.string.created_shop_platform));//平台店铺
            } else {
                setTitle(WordUtil.getString(R.string.created_shop_personal));//个人店铺
            }
            String name = shopBean.getName();
            if (TextUtils.isEmpty(name)) {
                // An empty shop name is replaced with a fixed placeholder.
                name = "@无名小店";
            }
            mTvName.setText(name);
            mTvId.setText(WordUtil.getString(R.string.window_shop_ID, shopBean.getId()));
            mTvSart.setText(changedVal0(shopBean.getSart()));
            // mTvMoney shows zmoney and mTvTotalMoney shows money, each prefixed with ¥.
            mTvMoney.setText(StringUtil.contact("¥",changedVal0(shopBean.getZmoney())));
            mTvTotalMoney.setText(StringUtil.contact("¥",changedVal0(shopBean.getMoney())));
            // The formatted line takes znum and num in that order.
            mTvJkNumber.setText(WordUtil.getString(R.string.sell_jiage_and_kucun_num, changedVal0(shopBean.getZnum()), changedVal0(shopBean.getNum())));
            if (mIsPlatformShop) {//平台卖家不显示保证金
                mTvBzj.setVisibility(View.GONE);
                mBzjIcon.setVisibility(View.GONE);
            } else {
                mBzjIcon.setVisibility(View.VISIBLE);
                String bzj = shopBean.getBzj();
                // A deposit above zero shows the "yes" icon and text such as 保证金¥100 for "100".
                // Zero or less hides the text and shows the "no" icon.
                if (Float.parseFloat(bzj) > 0) {
                    mBzjIcon.setImageResource(R.mipmap.icon_bzj_yes);
                    mTvBzj.setVisibility(View.VISIBLE);
                    mTvBzj.setText(StringUtil.contact("保证金", "¥", bzj));
                } else {
                    mTvBzj.setVisibility(View.GONE);
                    mBzjIcon.setImageResource(R.mipmap.icon_bzj_no);
                }
            }
            ImgLoader.display(mContext,shopBean.getImage(),mIvAvatar);
            mClassId = shopBean.getClassid();
        }
        // The service-link item is added only on the first load, so refreshes do not add it again.
        // It lands at index 7 after the seven fixed items, which is the position onItemClick maps
        // to showServiceUrlDialog.
        if (mMainMeGridItemBeanList != null && mCommonHomeGridAdapter != null) {
            if (!TextUtils.isEmpty(mServiceUrlContent) && !isUpdate) {
                mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.sell_order_server_link), R.mipmap.ic_sp_server_link));
                mCommonHomeGridAdapter.notifyItemInserted(mMainMeGridItemBeanList.size() - 1);
            }
        }
    }

    private String changedVal0(String val) {
        return TextUtils.isEmpty(val) ? "0" : val;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Order shortcuts open order management at tab 0, 1, 2 or 6, together with the current
        // shop type.
        if (id == R.id.tv_name) {
            startActivity(SellerShopSettingActivity.class);
        } else if (id == R.id.item_bill_management) {
            WebViewActivity.forwardNew(mContext, HtmlConfig.SHOP_CASH_MANAGER_URL, true, false);
        } else if (id == R.id.tv_see_all_order) {
            forwardSellerOrderManageActivity(0);
        } else if (id == R.id.ll_pay1) {
            forwardSellerOrderManageActivity(1);
        } else if (id == R.id.ll_pay2) {
            forwardSellerOrderManageActivity(2);
        } else if (id == R.id.ll_pay3) {
            forwardSellerOrderManageActivity(6);
        } else if (id == R.id.iv_convert) {
            // Switches to the buyer home and closes this screen.
            mContext.startActivity(new Intent(mContext, BuyerHomeActivity.class));
            finish();
        }
    }

    private void forwardSellerOrderManageActivity(int currentItem) {
        SellerOrderManageActivity.forward(mContext, currentItem, mShopType);
    }


    /**
     * The insertion order here fixes the positions that the click listener below switches on, so
     * reordering items changes which action each tile runs.
     */
    private void initGridRecyclerView() {
        mMainMeGridItemBeanList = new ArrayList<>();
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.sell_add_shop), R.mipmap.ic_sp_add_goods));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.sell_shop_manager), R.mipmap.ic_sp_goods_manager));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.sell_address_manager), R.mipmap.ic_sp_address_manager));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.sell_msg), R.mipmap.ic_sp_msg));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.sell_business_type), R.mipmap.ic_sp_category));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.sell_order_money_manager), R.mipmap.ic_sp_money_manage));
        mMainMeGridItemBeanList.add(new MainMeGridItemBean(WordUtil.getString(R.string.sell_invoice_email), R.mipmap.ic_sp_email));
        initGridRecyclerView(mGridListView, mMainMeGridItemBeanList, 1, new OnItemClickListener<MainMeGridItemBean>() {
            @Override
            public void onItemClick(MainMeGridItemBean bean, int position) {
                if (position == 0) {
                    // ClickUtil.canClick throttles repeated taps on the add-goods tile.
                    if (ClickUtil.canClick()) {
                        // mIsPlatformShop is false until data has loaded, so early taps offer both
                        // goods types.
                        if (mIsPlatformShop) {
                            //平台卖家添加商品 只能添加平台商品
                            addGoods(R.string.sell_platform_goods);
                        } else {
                            //个人商家 品牌商 添加商品
                            Integer[] strings = {R.string.sell_platform_goods, R.string.sell_in_goods};
                            // Each choice's resource id is offered to the dialog, and the tag it
                            // reports is handed to addGoods.
                            showAddGoodsChooseDialog(strings);
                        }
                    }
                } else if (position == 1) {
                    SellerGoodsManageActivity.forward(mContext, mShopType);//商品管理
                } else if (position == 2) {
                    startActivity(SellerAddressManageActivity.class);//地址管理
                } else if (position == 3) {
                    ChatActivity.forward(mContext);//消息
                } else if (position == 4) {
                    Intent intent = new Intent(mContext, SellerBusinessTypeActivity.class);//主营类目
                    intent.putExtra("class_id", mClassId);
                    intent.putExtra("isCanEdit", false);
                    startActivity(intent);
                } else if (position == 5) {
                    WebViewActivity.forwardNew(mContext, HtmlConfig.ORDER_MONEY_MANAGER, true, false);
                } else if (position == 6) {
                    //添加发票邮箱
                    SellerAddInvoiceEmailActivity.forward(mContext, mEmail);
                } else if (position == 7) {
                    //显示服务链接
                    showServiceUrlDialog();
                }
            }
        });
        // Loading starts only after the adapter exists, so initData can append the service-link
        // item.
        loadData(false);
    }


    /**
     * The chosen string resource id is sent as seller_add_goods_type to tell the add screen which
     * kind of goods to create.
     */
    private void addGoods(int title) {
        Intent intent = new Intent(mContext, SellerGoodsAddActivity.class);
        intent.putExtra("seller_add_goods_type", title);
        mContext.startActivity(intent);
    }


    /**
     * 显示服务链接对话框
     */
    private void showServiceUrlDialog() {

        // The dialog has no cancel button and cannot be dismissed by back or outside taps;
        // confirming copies the link.
        new DialogUitl.Builder(mContext)
                .setTitle(WordUtil.getString(R.string.sell_order_server_link))
                .setContent(mServiceUrlContent)
                .setConfrimString(WordUtil.getString(R.string.copy_link))
                .setCancelable(false).isShowCancelButton(false).setContentGravity(Gravity.LEFT)
                .setClickCallback(new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        copyLink();
                    }
                }).build().show();
    }

    /**
     * 复制服务链接
     */
    public void copyLink() {
        // Does nothing when there is no URL; the clipboard service is looked up once and kept in
        // mClipboardManager.
        if (TextUtils.isEmpty(mServiceUrl)) {
            return;
        }
        if (mClipboardManager == null) {
            mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        mClipboardManager.setPrimaryClip(ClipData.newPlainText("text", mServiceUrl));
        // The success text comes from the video module's resources.
        ToastUtil.show(WordUtil.getString(com.ks1999.video.R.string.copy_success));
    }


    /**
     * 弹出选择添加真实商品 还是平台商品dialog
     */
    private void showAddGoodsChooseDialog(Integer[] strings) {
        DialogUitl.showStringArrayDialog(mContext, strings, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                addGoods(tag);//添加商品
            }
        });
    }

    /**
     * 初始化GridRecyclerView
     */
    private void initGridRecyclerView(RecyclerView recyclerView, List<MainMeGridItemBean> list, int theme, OnItemClickListener<MainMeGridItemBean> clickListener) {
        // Four columns, so the seven or eight items fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mCommonHomeGridAdapter = new CommonHomeGridAdapter(mContext, list, theme);
        recyclerView.setAdapter(mCommonHomeGridAdapter);
        mCommonHomeGridAdapter.setOnItemClickListener(clickListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels requests sent under this tag.
        SellerHttpUtil.cancel("Anchor.anchor_info");
        if (mClipboardManager != null) {
            mClipboardManager = null;
        }
    }

    /**
     * A shop update event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSellerShopUpdateEvent(SellerShopUpdateEvent e) {
        finish();
    }


    /**
     * Reloads with isUpdate true, so the header refreshes without appending the service-link item
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSellerRefreshHomeEvent(SellerRefreshHomeEvent e) {
        loadData(true);
    }
}
