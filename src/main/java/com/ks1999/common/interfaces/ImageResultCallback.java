/*
 * Callback with a hook before the camera opens, plus success and failure.
 */
package com.ks1999.common.interfaces;

import java.io.File;

/**
 * 拍照/相册选图的结果
 */
public interface ImageResultCallback {

    /**
     * 打开相机之前
     */
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}
