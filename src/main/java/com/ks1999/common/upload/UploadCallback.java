/*
 * Gets the uploaded items and an overall success flag.
 */
package com.ks1999.common.upload;

import java.util.List;

/**
 * 上传结束的回调
 */
public interface UploadCallback {
    void onFinish(List<UploadBean> list, boolean success);
}
