/*
 * Gets an image file from the system camera or gallery and passes it to an ImageResultCallback.
 * The constructor attaches a headless ResultFragment, and intents are started from that fragment,
 * so its onActivityResult routes back into onResult. Camera shots are written straight to a new
 * cache/camera file through a FileProvider URI; gallery picks arrive as content URIs and are
 * copied into such a file. Success needs RESULT_OK and a non-empty file; release drops the
 * callback and detaches the fragment.
 */
package com.ks1999.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.ks1999.common.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图，由系统的相机和相册完成，得到的文件（在缓存的 camera 目录里）交给 ImageResultCallback
 */
public class ProcessImageUtil {

    /**
     * Request codes tell onResult which source a result came from.
     */
    private static final int CODE_CAMERA = 1001;
    private static final int CODE_ALBUM = 1002;

    private FragmentActivity mActivity;
    private ResultFragment mFragment;
    private ImageResultCallback mResultCallback;
    /**
     * Set before the camera starts and read back in onResult, because the camera returns the image
     * only in this file.
     */
    private File mCameraFile;

    public ProcessImageUtil(FragmentActivity activity) {
        mActivity = activity;
        //用一个没有界面的Fragment接收系统相机和相册的结果
        mFragment = new ResultFragment();
        mFragment.mUtil = this;
        // commitNow adds the fragment synchronously so it can start activities right after
        // construction; the state-loss variant lets this run even after state is saved.
        activity.getSupportFragmentManager().beginTransaction().add(mFragment, null).commitNowAllowingStateLoss();
    }

    public void setImageResultCallback(ImageResultCallback callback) {
        mResultCallback = callback;
    }

    /**
     * 拍照
     */
    public void getImageByCamera(boolean crop) {
        mCameraFile = new File(new File(mActivity.getCacheDir(), "camera"), StringUtil.generateFileName());
        // Creates cache/camera on first use.
        mCameraFile.getParentFile().mkdirs();
        // The authority is the package name plus .fileprovider, so the manifest needs a provider
        // with that authority covering this cache path.
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (mResultCallback != null) {
            mResultCallback.beforeCamera();
        }
        mFragment.startActivityForResult(intent, CODE_CAMERA);
    }

    /**
     * 从相册选图
     */
    public void getImageByAlumb(boolean crop) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mFragment.startActivityForResult(intent, CODE_ALBUM);
    }

    private void onResult(int requestCode, int resultCode, Intent data) {
        if (mResultCallback == null) {
            return;
        }
        File file = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_CAMERA) {
                file = mCameraFile;
            } else if (requestCode == CODE_ALBUM && data != null && data.getData() != null) {
                file = copyToFile(data.getData());
            }
        }
        // The length check also rejects a camera file the camera never wrote, since a missing file
        // reports length 0.
        if (file != null && file.length() > 0) {
            mResultCallback.onSuccess(file);
        } else {
            mResultCallback.onFailure();
        }
    }

    /**
     * 相册给的是内容地址，复制成文件
     */
    private File copyToFile(Uri uri) {
        // Same folder and naming as camera files.
        File file = new File(new File(mActivity.getCacheDir(), "camera"), StringUtil.generateFileName());
        file.getParentFile().mkdirs();
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Any I/O failure returns null, which onResult reports as onFailure.
            return null;
        }
    }

    public void release() {
        mResultCallback = null;
        // Removal is skipped while the activity is finishing or when the fragment is not attached.
        if (mFragment != null && mFragment.isAdded() && !mActivity.isFinishing()) {
            mActivity.getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
        mFragment = null;
    }

    public static class ResultFragment extends Fragment {

        /**
         * Set by the owning util's constructor; results are dropped while it is null.
         */
        private ProcessImageUtil mUtil;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (mUtil != null) {
                mUtil.onResult(requestCode, resultCode, data);
            }
        }
    }
}
