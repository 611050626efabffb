/*
 * Courier picker opened for a result. It loads the courier list, shows it through
 * SellerExpressAdapter, and preselects the entry whose code came in EXTRA_EXPRESS_CODE. Each
 * selection reported through checked stores the bean and enables confirm. commit returns the
 * stored bean as a parcelable extra with RESULT_OK and closes.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.adapter.SellerExpressAdapter;
import com.ks1999.shop.seller.bean.SellExpressBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.shop.seller.interfaces.OnItemSelectListener;

import java.util.Arrays;
import java.util.List;

/**
 * describe:选择快递
 */
public class SellerExpressActivity extends AbsActivity implements OnItemSelectListener<SellExpressBean> {
    /**
     * Result extra key for the chosen bean, read by the caller in onActivityResult.
     */
    public static final String EXTRA_EXPRESS_BEAN = "express_bean";
    /**
     * Input extra key for the code of the courier to preselect; when absent, nothing starts
     * selected.
     */
    public static final String EXTRA_EXPRESS_CODE = "express_code";

    private RecyclerView mRecyclerView;
    private TextView mBtnConfirm;
    private List<SellExpressBean> mList;
    /**
     * Latest selection; stays null until checked runs, and commit does nothing while it is null.
     */
    private SellExpressBean mBean;
    private String mExpressCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_express;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_express_manage));
        mRecyclerView = findViewById(R.id.recyclerView);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mExpressCode = getIntent().getStringExtra(EXTRA_EXPRESS_CODE);
        loadListData();
    }

    private void loadListData() {
        SellerHttpUtil.getExpressInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Joins the JSON strings in info into one array text before parsing, the same
                    // way the shipping screen does.
                    mList = JSON.parseArray(Arrays.toString(info), SellExpressBean.class);
                    // The list is built only when at least one courier came back.
                    if (mList != null && mList.size() > 0) {
                        initRecyclerView();
                    }
                } else {
                    ToastUtil.show(code + msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        SellerExpressAdapter adapter = new SellerExpressAdapter(mContext, mList);
        adapter.setOnItemSelectListener(this);
        // The preselection runs before the adapter is attached to the RecyclerView.
        if (!TextUtils.isEmpty(mExpressCode)) {
            initSelectId();
        }
        mRecyclerView.setAdapter(adapter);
    }

    private void initSelectId() {
        for (SellExpressBean bean : mList) {
            // Only the first bean matching the code is checked, and it is the selection.
            if (mExpressCode.equals(bean.getExpressCode())) {
                bean.setChecked(true);
                // Calls checked directly, so the preselected courier is stored and confirm is
                // enabled without a tap.
                checked(bean, mList.indexOf(bean));
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("Anchor.goods_express");
    }

    @Override
    public void checked(SellExpressBean bean, int position) {
        // Each new selection overwrites the previous one, so the last courier chosen is returned.
        mBean = bean;
        mBtnConfirm.setEnabled(true);
    }

    /**
     * Returns the selected courier with RESULT_OK; when nothing is selected it neither sets a
     * result nor finishes.
     */
    public void commit(View view) {
        if (mBean != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_EXPRESS_BEAN, mBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
