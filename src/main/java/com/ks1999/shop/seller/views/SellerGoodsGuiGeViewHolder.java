/*
 * Seller-center product form section that edits a product's specification rows, each a
 * SellerGoodsGuiGeBean. The rows are shown in a vertical RecyclerView that does not scroll. The
 * add button appends a blank row through the adapter, and a row's delete button removes that row.
 * setGuiGeList replaces the rows when an existing product is edited and needs the adapter created
 * in init. calculateTotalStock and calculateMinPrice aggregate the rows' stock and price strings
 * for the product-level values.
 */
package com.ks1999.shop.seller.views;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.interfaces.OnItemChildViewClickListener;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;
import com.ks1999.shop.seller.adapter.SellerGoodsGuiGeAdapter;
import com.ks1999.shop.seller.bean.SellerGoodsGuiGeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商家中心  商品  规格
 */
public class SellerGoodsGuiGeViewHolder extends AbsSellerCommonViewHolder implements View.OnClickListener, OnItemChildViewClickListener<SellerGoodsGuiGeBean> {

    private RecyclerView mGuiGeView;
    private DrawableTextView mBtnAddGuiGe;
    private List<SellerGoodsGuiGeBean> mGuiGeList;
    private SellerGoodsGuiGeAdapter mGuiGeAdapter;
    /**
     * Taken from the first constructor argument.
     */
    private volatile boolean mIsEdit;

    public SellerGoodsGuiGeViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_goods_gui_ge;
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] must be a Boolean. A null value fails on unboxing, and a value of another type
        // fails the cast.
        mIsEdit = (boolean) args[0];
    }

    @Override
    public void init() {
        mGuiGeView = findViewById(R.id.recyclerView);
        mBtnAddGuiGe = findViewById(R.id.btn_add_gui_ge);
        mBtnAddGuiGe.setOnClickListener(this);
        initGuiGeList();
    }

    private void initGuiGeList() {
        // Vertical scrolling is disabled on this list, so it does not scroll on its own.
        mGuiGeView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mGuiGeView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // A new product starts with one blank specification row. The null check keeps a list that
        // has already been assigned.
        if (mGuiGeList == null) {
            mGuiGeList = new ArrayList<>();
            mGuiGeList.add(new SellerGoodsGuiGeBean());
        }
        mGuiGeAdapter = new SellerGoodsGuiGeAdapter(mContext, mGuiGeList);
        mGuiGeView.setAdapter(mGuiGeAdapter);
        mGuiGeAdapter.setOnItemChildClickListener(this);
    }


    @Override
    public void loadData() {
        super.loadData();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_add_gui_ge) {
            if (mGuiGeAdapter != null) {
                mGuiGeAdapter.addEnd(new SellerGoodsGuiGeBean());
            }
        }
    }

    @Override
    public void onItemViewClick(SellerGoodsGuiGeBean bean, int position, View view) {
        int i = view.getId();
        if (i == R.id.btn_delete) {
            if (mGuiGeAdapter != null && mGuiGeList != null) {
                mGuiGeAdapter.delete(bean, position);
            }
        }
    }

    /**
     * Returns the list held by this view, not a snapshot of it.
     */
    public List<SellerGoodsGuiGeBean> getGuiGeList() {
        return mGuiGeList;
    }

    /**
     * 显示已有的规格（编辑商品、修改价格与库存）
     */
    public void setGuiGeList(List<SellerGoodsGuiGeBean> list) {
        // The field and the adapter are both pointed at the caller's list, so the totals below
        // read the rows the adapter shows.
        mGuiGeList = list;
        mGuiGeAdapter.setList(list);
    }


    //计算库存的总和
    public String calculateTotalStock(){
       int totalStock = 0;
       // An empty stock counts as 0. A non-integer string throws NumberFormatException. For
       // example, rows "5", "" and "3" give "8".
       for(SellerGoodsGuiGeBean sellerGoodsGuiGeBean :   mGuiGeList){
           String stock  = sellerGoodsGuiGeBean.getStock();
           if(TextUtils.isEmpty(stock)){
              stock = "0";
           }
          int  curStock = Integer.parseInt(stock);
           totalStock = curStock+totalStock;
       }
       return String.valueOf(totalStock);
    }

    //计算各规格中最小的价格
    public String calculateMinPrice(){

        // An empty price counts as 0, so rows "9.9", "" and "12" give "0.0" rather than "9.9". An
        // empty row list makes Collections.min throw NoSuchElementException.
        List<Float> prices = new ArrayList<>();
        for(SellerGoodsGuiGeBean sellerGoodsGuiGeBean :   mGuiGeList){
            String price = sellerGoodsGuiGeBean.getPrice();
            if(TextUtils.isEmpty(price)){
                price = "0";
            }
           Float curPrice = Float.parseFloat(price);
            prices.add(curPrice);
        }
       Float finalPrice =  Collections.min(prices);
         prices.clear();
       return String.valueOf(finalPrice);

    }


}
