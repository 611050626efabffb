/*
 * A pluggable uploader that sends a list of items and can abort.
 */
package com.ks1999.common.upload;

import java.util.List;

/**
 * 上传方式（如七牛）
 */
public interface UploadStrategy {

    /**
     * @param needCompress 图片是否先压缩
     */
    void upload(List<UploadBean> list, boolean needCompress, UploadCallback callback);

    void cancelUpload();
}
