/*
 * Displays an editable image grid from a list of UploadBean where each bean's media type picks its
 * cell: 1 for an uploaded image with a delete button, 3 for the add button. The
 * OnProcessImageListener receives add and delete taps, keeps the list itself and hands it back
 * through notifyDataSetChanged(List) after each change. Any media type other than 1 or 3 makes
 * onCreateViewHolder throw an AssertionError.
 */
package com.ks1999.shop.common.album;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ks1999.common.adapter.CommonNoRefreshAdapter;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.common.upload.UploadBean;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;

import java.util.List;

/**
 * 图片列表适配器，类型 1 为图片，类型 3 为添加按钮
 */
public class SellerProcessImageAdapter extends CommonNoRefreshAdapter<UploadBean> {
    /**
     * Upper bound used only for the counter text on the add button.
     */
    private int mMaxLimitSelectCount;
    private OnProcessImageListener<UploadBean> mOnProcessImageListener;

    public SellerProcessImageAdapter(Context context, List<UploadBean> data, int maxLimitSelectCount, OnProcessImageListener<UploadBean> listener) {
        super(context, data);
        mInflater = LayoutInflater.from(context);
        mMaxLimitSelectCount = maxLimitSelectCount;
        mOnProcessImageListener = listener;
    }

    /**
     * 添加到集合中,需要重新处理一下
     */
    public void notifyDataSetChanged(List<UploadBean> data) {
        // Replaces the inherited list reference before refreshing, since the caller may pass a
        // newly built list rather than the one given to the constructor.
        mList = data;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read straight from the bean, so every bean in the list needs its media
        // type set.
        return mList.get(position).getMediaType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case 1:
                vh = new ImageViewHolder(mInflater.inflate(R.layout.item_album_list_image, parent, false));
                break;
            case 3:
                vh = new MediaAddHolder(mInflater.inflate(R.layout.item_album_list_add, parent, false));
                break;
            default:
                throw new AssertionError("This should not be the case.");
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                ((ImageViewHolder) holder).setData(mList.get(position), position);
                break;
            case 3:
                ((MediaAddHolder) holder).setData(mList.get(position), mList.size(), mMaxLimitSelectCount, position);
                break;
        }
    }

    /**
     * 图片/视频 Holder
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvImage;
        private ImageView mBtnDeleteImg;

        ImageViewHolder(View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_album_content_image);
            mBtnDeleteImg = itemView.findViewById(R.id.btn_delete_img);
        }

        public void setData(final UploadBean uploadBean, final int position) {
            // Only the remote access URL is shown, so a bean must already be uploaded when it is
            // added.
            ImgLoader.display(mContext, uploadBean.getRemoteAccessUrl(), mIvImage);
            mBtnDeleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnProcessImageListener) {
                        mOnProcessImageListener.deleteImage(uploadBean, position);
                    }
                }
            });
        }
    }

    /**
     * 添加按钮 Holder
     */
    private class MediaAddHolder extends RecyclerView.ViewHolder {
        private DrawableTextView mBtnAddMedia;

        MediaAddHolder(View itemView) {
            super(itemView);
            mBtnAddMedia = itemView.findViewById(R.id.btn_add_media);
            // The whole add cell, not only its text view, triggers addImage.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnProcessImageListener) {
                        mOnProcessImageListener.addImage();
                    }
                }
            });
        }

        void setData(UploadBean uploadBean, int listSize, int maxLimitSelectCount, int position) {
            // A size of 1 means the add button is the only entry: it shows the bean's remote file
            // name, falling back to a string resource when that is empty.
            if (listSize == 1) {
                String remoteFileName = uploadBean.getRemoteFileName();
                if (TextUtils.isEmpty(remoteFileName)) {
                    remoteFileName = WordUtil.getString(R.string.sell_add_goods_btn_6);
                }
                mBtnAddMedia.setText(remoteFileName);
                return;
            }
            // Otherwise the text counts images against the limit; with 3 images plus the add
            // button the size is 4, so a limit of 9 gives 3/9.
            if (listSize <= maxLimitSelectCount) {
                mBtnAddMedia.setText(StringUtil.contact("" + (listSize - 1), "/", "" + maxLimitSelectCount));
            }
        }
    }
}
