package com.ks1999.shop.common.album;

/**
 * 处理图片接口
 */

public interface OnProcessImageListener<T> {

    /**
     * 添加图片
     */
    void addImage();
    /**
     * 删除图片
     */
    void deleteImage(T t, int position);
    /**
     * 查看图片
     */
    void previewImage();

}
