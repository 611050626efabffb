/*
 * Lists the buyer's saved addresses in a paged refresh view and opens the add/edit screen,
 * reloading the list when that screen reports success. The DataHelper supplies a lazily created
 * adapter, fetches page p through SellerHttpUtil.getBuyerAddressList and parses the response into
 * SellerAddressBean items. The add button passes a null bean and a row's edit button passes that
 * row's bean, both under EXTRA_KEY_ADDRESS_BEAN and with ADDRESS_REQUEST_CODE, so onActivityResult
 * can recognise the return.
 */
package com.ks1999.shop.buyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.adapter.RefreshAdapter;
import com.ks1999.common.custom.CommonRefreshView;
import com.ks1999.common.custom.RecyclerViewNoBugLinearLayoutManager;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.OnItemChildViewClickListener;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.buyer.adapter.BuyerMyAddressManageAdapter;
import com.ks1999.shop.seller.bean.SellerAddressBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.Arrays;
import java.util.List;

public class BuyerMyAddressManageActivity extends AbsActivity implements View.OnClickListener, OnItemChildViewClickListener<SellerAddressBean> {
    /**
     * Request code for the add/edit screen, checked in onActivityResult before reloading.
     */
    public static final int ADDRESS_REQUEST_CODE = 1000;
    /**
     * Intent key shared with BuyerAddOrEditAddressActivity, which treats a missing bean as add
     * mode.
     */
    public static final String EXTRA_KEY_ADDRESS_BEAN = "key_AddressBean";

    protected CommonRefreshView mRefreshView;
    protected RefreshAdapter<SellerAddressBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyer_my_address_manage;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.buyer_top_label_02));
        mRefreshView = findViewById(R.id.refreshView);
        findViewById(R.id.btn_and_address).setOnClickListener(this);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_address);
        mRefreshView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mContext, RecyclerViewNoBugLinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<SellerAddressBean>() {

            @Override
            public RefreshAdapter<SellerAddressBean> getAdapter() {
                // Created once on the first request; registering this activity as child click
                // listener routes row button clicks to onItemViewClick.
                if (mAdapter == null) {
                    mAdapter = new BuyerMyAddressManageAdapter(mContext);
                    mAdapter.setOnChildClickListener(BuyerMyAddressManageActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                SellerHttpUtil.getBuyerAddressList(p, callback);
            }

            @Override
            public List<SellerAddressBean> processData(String[] info) {
                // Arrays.toString joins the strings as "[a, b]". When each element is a JSON
                // object this forms a JSON array, so two elements give a two-item list.
                return JSON.parseArray(Arrays.toString(info), SellerAddressBean.class);
            }

            @Override
            public void onRefreshSuccess(List<SellerAddressBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<SellerAddressBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // initData starts the first page load and showLoading shows the loading state while it
        // runs.
        mRefreshView.initData();
        mRefreshView.showLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_and_address) {//新增
            forwardBuyerAddOrEditAddressActivity(null);
        }
    }


    /**
     * @param sellerAddressBean 如果是新增为null，编辑是有值则带过去
     */
    private void forwardBuyerAddOrEditAddressActivity(SellerAddressBean sellerAddressBean) {
        Intent intent = new Intent(mContext, BuyerAddOrEditAddressActivity.class);
        intent.putExtra(EXTRA_KEY_ADDRESS_BEAN, sellerAddressBean);
        startActivityForResult(intent, ADDRESS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a back-out from the add/edit screen returns no RESULT_OK and
        // leaves the list unchanged, while a successful save reloads from the first page.
        if (resultCode == Activity.RESULT_OK && requestCode == ADDRESS_REQUEST_CODE) {
            mRefreshView.initData();
            mRefreshView.showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged "Anchor.address_list" when the screen is destroyed.
        SellerHttpUtil.cancel("Anchor.address_list");
    }

    @Override
    public void onItemViewClick(SellerAddressBean bean, int position, View v) {
        // Only the edit button is handled; other child clicks from the adapter are ignored.
        if (v.getId() == R.id.btn_edit) {//编辑
            forwardBuyerAddOrEditAddressActivity(bean);
        }
    }
}
