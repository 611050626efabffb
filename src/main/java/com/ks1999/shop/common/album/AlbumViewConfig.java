/*
 * Holds the settings for the image picker grid: how many items may be chosen, the add button's
 * text, the grid's column count and the media kind. Setters return the same instance so calls can
 * be chained after construction.
 */
package com.ks1999.shop.common.album;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlbumViewConfig {
    /**
     * The constructor always overwrites this default and mMediaType; mGridSpanCount keeps its
     * default of 3 unless setGridSpanCount is called.
     */
    private int mMaxLimitSelectCount = 9;

    private String mAddBtnTipName;
    private int mGridSpanCount = 3;
    // 最长视频录制时间，单位毫秒
    public static final int MAX_DURATION = 15 * 1000;

    /**
     * Lists the two allowed media type values for parameters annotated with it; with SOURCE
     * retention the annotation is dropped after compilation, and the constructor's mediaType
     * parameter is not annotated, so any int is accepted there.
     */
    @IntDef({TYPE_CHOOSE_IMAGE, TYPE_CHOOSE_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaChooseType {
    }

    public static final int TYPE_CHOOSE_IMAGE = 1;
    public static final int TYPE_CHOOSE_VIDEO = 2;
    private int mMediaType = TYPE_CHOOSE_IMAGE;

    /**
     * @param maxLimitSelectCount 最大限制数量
     * @param addBtnTipName       添加按钮提示文字
     * @param mediaType           文件类型,1--图片，2--视频
     */
    public AlbumViewConfig(int maxLimitSelectCount, String addBtnTipName, int mediaType) {
        mMaxLimitSelectCount = maxLimitSelectCount;
        mAddBtnTipName = addBtnTipName;
        mMediaType = mediaType;
    }

    public AlbumViewConfig setMaxLimitSelectCount(int maxLimitSelectCount) {
        mMaxLimitSelectCount = maxLimitSelectCount;
        return this;
    }

    public AlbumViewConfig setAddBtnTipName(String addBtnTipName) {
        mAddBtnTipName = addBtnTipName;
        return this;
    }

    public AlbumViewConfig setGridSpanCount(int gridSpanCount) {
        mGridSpanCount = gridSpanCount;
        return this;
    }

    public int getMaxLimitSelectCount() {
        return mMaxLimitSelectCount;
    }

    public String getAddBtnTipName() {
        return mAddBtnTipName;
    }

    public int getGridSpanCount() {
        return mGridSpanCount;
    }

    public int getMediaType() {
        return mMediaType;
    }

    public AlbumViewConfig setMediaType(int mediaType) {
        this.mMediaType = mediaType;
        return this;
    }
}
