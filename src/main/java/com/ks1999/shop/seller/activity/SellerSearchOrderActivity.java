/*
 * Searches orders by keyword through an embedded order-list holder. main builds the holder in the
 * container, sets the order type from the intent and calls disableRefresh. The search button then
 * either clears the list or runs the keyword search.
 */
package com.ks1999.shop.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.views.SellerOrderManageViewHolder;

/**
 * 搜索订单：按关键词搜索同一个订单列表，订单类型随订单管理页
 */
public class SellerSearchOrderActivity extends AbsActivity {

    private EditText mEtSearch;
    private SellerOrderManageViewHolder mViewHolder;

    public static void forward(Context context, int orderType) {
        Intent intent = new Intent(context, SellerSearchOrderActivity.class);
        intent.putExtra("order_type", orderType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_search_order;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_order_search));
        mEtSearch = findViewById(R.id.et_search);
        FrameLayout container = findViewById(R.id.fl_container);
        mViewHolder = new SellerOrderManageViewHolder(mContext, container, "");
        mViewHolder.addToParent();
        mViewHolder.subscribeActivityLifeCycle();
        // order_type falls back to 1 when the intent does not carry it.
        mViewHolder.setOrderType(getIntent().getIntExtra("order_type", 1), false);
        // Called only after the holder is attached and its order type set.
        mViewHolder.disableRefresh();
    }

    /**
     * 搜索按钮；关键词为空时清空结果
     */
    public void search(View view) {
        // Trimmed, so a keyword of only spaces counts as empty and clears the results instead of
        // searching.
        String keyWord = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            mViewHolder.clearData();
        } else {
            mViewHolder.searchOrder(keyWord);
        }
    }
}
