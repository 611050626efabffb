/*
 * Picks one image from the camera or the album through ProcessImageUtil and uploads it with
 * SellerUploadQnImpl, reporting to the UploadCallback given in addImage. addImage must come first,
 * since it stores the callback and loading dialog that the later upload uses. Deleting sends the
 * bean's remote file name to SellerHttpUtil. After release the picker is gone, so release should
 * be the last call.
 */
package com.ks1999.shop.common.album;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.ImageResultCallback;
import com.ks1999.common.upload.UploadBean;
import com.ks1999.common.upload.UploadCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ProcessImageUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：处理图片事件实现类
 */
public class SellerProcessImageUtil {

    private FragmentActivity mContext;
    private ProcessImageUtil mImageUtil;
    private SellerUploadQnImpl mUploadStrategy;
    private UploadCallback mUploadCallback;
    private Dialog mLoadingDialog;

    public SellerProcessImageUtil(FragmentActivity context) {
        mContext = context;
        mImageUtil = new ProcessImageUtil(mContext);
        mImageUtil.setImageResultCallback(getResultCallback());
    }

    private ImageResultCallback getResultCallback() {
        return new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // A null file is ignored; like onFailure it starts no upload and shows no dialog.
                if (file != null) {
                    upload(file);
                }
            }

            @Override
            public void onFailure() {

            }
        };
    }

    /**
     * 添加图片
     */
    public void addImage(UploadCallback uploadCallback, Dialog loadingDialog) {
        mUploadCallback = uploadCallback;
        mLoadingDialog = loadingDialog;
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                // The tag is compared with the same string resource ids passed in the array to
                // tell the two choices apart.
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera(false);
                } else if (tag == R.string.alumb) {
                    mImageUtil.getImageByAlumb(false);
                }
            }
        });
    }

    /**
     * 删除图片
     */
    public void deleteImage(UploadBean uploadBean, HttpCallback callback) {
        SellerHttpUtil.deleteImage(uploadBean.getRemoteFileName(), callback);
    }

    private void upload(File file) {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        // The uploader is created on first use and reused for later uploads.
        if (mUploadStrategy == null) {
            mUploadStrategy = new SellerUploadQnImpl(mContext);
        }
        List<UploadBean> list = new ArrayList<>();
        // Each pick is wrapped as a one-element list.
        list.add(new UploadBean(file));
        mUploadStrategy.upload(list, true, mUploadCallback);
    }

    public void release() {
        // Cancels the SellerHttpUtil request with this tag before dropping the picker.
        SellerHttpUtil.cancel("Anchor.delqiniu");
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mImageUtil = null;
    }
}
