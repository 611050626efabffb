/*
 * Shows a single image, whose URL is the first constructor argument, in a square image view
 * through ImgLoader.
 */
package com.ks1999.shop.common.album;

import android.content.Context;
import android.view.ViewGroup;

import com.ks1999.common.custom.SquareImageView;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.shop.R;
import com.ks1999.shop.common.AbsSellerCommonViewHolder;

/**
 * 出售
 * 买家查看图片
 *
 */

public class SellerImageShowViewHolder extends AbsSellerCommonViewHolder {

    private String mImgUrl;
    private SquareImageView mThumb;

    public SellerImageShowViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The first extra argument must be a String; another type throws ClassCastException and an
        // empty argument list throws ArrayIndexOutOfBoundsException.
        mImgUrl = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_image_show;
    }

    @Override
    public void init() {
        mThumb = findViewById(R.id.thumb);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Uses mThumb, so init must already have run.
        ImgLoader.display(mContext, mImgUrl, mThumb);
    }
}
