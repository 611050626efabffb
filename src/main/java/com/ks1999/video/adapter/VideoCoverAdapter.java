/*
 * Shows video cover bitmaps in a RecyclerView as a single-choice picker. Clicking a bound item's
 * preview runs changeStatus, which flips isChecked on the beans in the shared list, records the
 * chosen position in mLastIndex and refreshes the list. The click handler then reports the new
 * choice to the listener. Check state lives on the beans themselves, so the caller's list shows
 * the current selection.
 */
package com.ks1999.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ks1999.video.R;
import com.ks1999.video.bean.VideoCoverBean;

import java.util.List;

public class VideoCoverAdapter  extends RecyclerView.Adapter<VideoCoverAdapter.VideoCoverViewHolder>{


    public static final String TAG = "VideoCoverSelector";


    private List<VideoCoverBean> mBitmapList;

    private OnItemClickListener mListener;

    private final LayoutInflater mInflater;


    /**
     * Position of the checked item, or -1 when none is checked; it starts at -1, so the first
     * click always selects.
     */
    private int mLastIndex = -1;

    public VideoCoverAdapter(Context context, List<VideoCoverBean> bitmaps, OnItemClickListener listener) {
        mBitmapList = bitmaps;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public VideoCoverAdapter.VideoCoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCoverAdapter.VideoCoverViewHolder(mInflater.inflate(R.layout.item_video_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCoverAdapter.VideoCoverViewHolder holder, final int position) {
        // A null entry gets no image, no check mark and no click handler from this method.
        final VideoCoverBean bean = mBitmapList.get(position);
        if (bean != null) {
            final Bitmap bitmap = bean.bitmap;
            holder.ivPreview.setImageBitmap(bitmap);
            holder.checkImg.setVisibility(bean.isChecked ? View.VISIBLE : View.INVISIBLE);
            holder.ivPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state must change before the listener call, because the branch below
                    // reads bean.isChecked to choose between reporting the selection and reporting
                    // a cleared choice.
                    changeStatus(bean, position);

                    if (mListener != null) {
                        if (bean.isChecked) {
                            mListener.onItemClickListener(bitmap, position);
                        } else {
                            mListener.onItemClickListener(null, -1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mBitmapList == null ? 0 : mBitmapList.size();
    }

    // 单选：再次点击已选中项则取消选中，点击其他项则切换选中
    private void changeStatus(VideoCoverBean bean, int nowIndex) {
        // Trace: with item 2 checked, a click on 5 checks 5, unchecks 2 and sets mLastIndex to 5;
        // a second click on 5 unchecks it and resets mLastIndex to -1.
        if (mLastIndex == -1) {
            bean.isChecked = true;
            mLastIndex = nowIndex;
        } else {
            if (mLastIndex == nowIndex) {
                bean.isChecked = false;
                mLastIndex = -1;
            } else {
                bean.isChecked = true;
                // 直接在数据源中取消上一个选中项
                mBitmapList.get(mLastIndex).isChecked = false;
                mLastIndex = nowIndex;
            }
        }

        // The full refresh rebinds every row, so the previously checked row hides its mark and
        // each click handler captures its current position again.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * 点中的空对象表示取消了此时的选中
         *
         * @param bitmap 选中的封面，取消选中时为 {@code null}
         * @param position 选中的位置，取消选中时为 {@code -1}
         */
        void onItemClickListener(Bitmap bitmap, int position);
    }


    class VideoCoverViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPreview;
        ImageView checkImg;

        VideoCoverViewHolder(View itemView) {
            super(itemView);

            ivPreview = itemView.findViewById(R.id.iv_preview);
            checkImg = itemView.findViewById(R.id.check_img);
        }
    }
}
