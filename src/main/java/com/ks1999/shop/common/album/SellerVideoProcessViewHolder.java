/*
 * Lets a seller pick one video, upload it, preview it and delete it again. The add button opens
 * VideoChooseActivity for a result with REQUEST_CODE_CHOOSE_VIDEO. upLoadVideo() then sends a
 * local file through a video-mode SellerUploadQnImpl behind a loading dialog. On success,
 * mVideoPath becomes the remote URL, the add button is disabled, the delete button is shown and
 * the video plays. Delete asks the server to remove the file by its remote name and, on success,
 * clears the state and enables adding again. setVideoPath() restores an existing video without
 * uploading.
 */
package com.ks1999.shop.common.album;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.upload.UploadBean;
import com.ks1999.common.upload.UploadCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.views.AbsViewHolder;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.http.SellerHttpUtil;
import com.ks1999.video.activity.VideoChooseActivity;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频
 */

public class SellerVideoProcessViewHolder extends AbsViewHolder implements View.OnClickListener {
    public static final String TAG = "SellerVideoProcessViewHolder";
    /**
     * Request code passed to startActivityForResult for the video chooser.
     */
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 1000;
    private AlbumViewConfig mConfig;
    private DrawableTextView mBtnAddMedia;
    /**
     * Holds a remote URL after upload or setVideoPath, and null after a successful delete.
     */
    private String mVideoPath;//视频的地址
    private TXCloudVideoView mVideoView;//播放器视图
    private TXLivePlayer mPlayer;
    private ImageView mBtnDeleteImg;
    private SellerUploadQnImpl mUploadStrategy;//上传
    private Dialog mLoadingDialog;

    /**
     * Describes the current remote video; delete does nothing while it is null.
     */
    private UploadBean mUploadBean;

    public SellerVideoProcessViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        mConfig = (AlbumViewConfig) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seller_video_process;
    }

    @Override
    public void init() {
        mBtnAddMedia = findViewById(R.id.btn_add_media);
        mVideoView = findViewById(R.id.video_view);
        mBtnDeleteImg = findViewById(R.id.btn_delete_img);
        mBtnAddMedia.setText(mConfig.getAddBtnTipName());
        mBtnAddMedia.setOnClickListener(this);
        mBtnDeleteImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_media) {
            videoChoose();
        }else if (id == R.id.btn_delete_img) {
            if(mUploadBean!=null){
                SellerHttpUtil.deleteImage(mUploadBean.getRemoteFileName(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // State is reset only on code 0; otherwise the server message is shown and
                        // the video stays.
                        if(code==0){
                            mVideoPath = null;
                            mUploadBean = null;
                            mBtnDeleteImg.setVisibility(View.GONE);
                            mBtnAddMedia.setEnabled(true);
                            if(mPlayer!=null){
                                mPlayer.stopPlay(true);
                            }
                        }else{
                            ToastUtil.show(msg);
                        }
                    }
                });

            }
        }
    }

    private void videoChoose() {
        Intent intent = new Intent(mContext, VideoChooseActivity.class);
        // The configured maximum duration is passed to the chooser under "videoDuration".
        intent.putExtra("videoDuration", AlbumViewConfig.MAX_DURATION);
        ((AbsActivity) mContext).startActivityForResult(intent, REQUEST_CODE_CHOOSE_VIDEO);
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        // A bean built from the path gives a restored video a remote name for delete to send.
        mUploadBean = SellerUtils.getUploadBean(videoPath);
        play();
    }

    public void upLoadVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (mLoadingDialog == null) {
            // Created once and reused for later uploads.
            mLoadingDialog = DialogUitl.loadingDialog(mContext);
        }
        upload(new File(videoPath));
    }

    /**
     * 开始上传
     */
    private void upload(File file) {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        if (mUploadStrategy == null) {
            // Created once in video mode, so remote names come from the video name generator and a
            // fetched token is reused.
            mUploadStrategy = new SellerUploadQnImpl(mContext);
            mUploadStrategy.setUploadType(SellerUploadQnImpl.UPLOAD_TYPE_VIDEO);
        }
        List<UploadBean> list = new ArrayList<>();
        UploadBean uploadBean = new UploadBean(file);
        list.add(uploadBean);
        // Compression is off, so the file is uploaded as is.
        mUploadStrategy.upload(list, false, new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean success) {
                // The dialog is dismissed on success and on failure; mVideoPath is set only on
                // success, and a failure is told.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if(success){
                    // The list holds only the bean added above; its access URL is the upload host
                    // plus the generated name.
                    mUploadBean = list.get(0);
                    mVideoPath = mUploadBean.getRemoteAccessUrl();
                    mBtnDeleteImg.setVisibility(View.VISIBLE);
                    mBtnAddMedia.setEnabled(false);
                    play();
                } else {
                    ToastUtil.show(R.string.sell_upload_video_failure);
                }
            }
        });
    }


    private void play() {
        if (mPlayer == null) {
            mPlayer = new TXLivePlayer(mContext);
            mPlayer.setConfig(new TXLivePlayConfig());
            mPlayer.setPlayerView(mVideoView);
            mPlayer.enableHardwareDecode(false);
            mPlayer.setRenderRotation(0);
            mPlayer.setRenderMode(0);
        }
        mPlayer.startPlay(mVideoPath, 6);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the player stopped, so neither outlives the holder.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
    }
}
