/*
 * Manages the image list of the goods editing form: it owns the UploadBean list shown by
 * SellerProcessImageAdapter and acts as that adapter's OnProcessImageListener. Tapping the add
 * cell picks and uploads an image through SellerProcessImageUtil, and a successful upload is
 * inserted before the add cell; a delete tap asks the server to delete the file and removes the
 * bean only when the response code is 0. After each change the add cell is kept while the list
 * stays within the configured limit and dropped once images fill it.
 */
package com.ks1999.shop.common.album;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.custom.ItemDecoration;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.shop.SellerUtils;
import com.ks1999.common.upload.UploadBean;
import com.ks1999.common.upload.UploadCallback;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.views.AbsViewHolder;
import com.ks1999.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 出售
 * 发布商品，新增商品时修改商品，显示图片列表
 */
public class SellerProcessImageViewHolder extends AbsViewHolder implements OnProcessImageListener<UploadBean> {

    private RecyclerView mRecyclerView;
    private SellerProcessImageAdapter mAdapter;
    private UploadBean mAddBean;
    private List<UploadBean> mList;
    private SellerProcessImageUtil mImageUtil;
    private AlbumViewConfig mConfig;
    private Dialog mLoadingDialog;
    private AbsActivity mActivity;
    private List<String> mUrlList;

    public SellerProcessImageViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
        // The context must be an AbsActivity, as it is handed to SellerProcessImageUtil as the
        // activity.
        mActivity = (AbsActivity) context;
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        mConfig = (AlbumViewConfig) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_album_list;
    }

    @Override
    public void init() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mConfig.getGridSpanCount()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 10, 10);
        mRecyclerView.addItemDecoration(itemDecoration);
        mList = new ArrayList<>();
        // This bean stands for the add cell; its remote file name carries the tip text the adapter
        // shows while it is the only entry.
        mAddBean = new UploadBean();
        mAddBean.setRemoteFileName(mConfig.getAddBtnTipName());
        // 3 为添加按钮类型
        mAddBean.setMediaType(3);
        mList.add(mAddBean);
        mAdapter = new SellerProcessImageAdapter(mContext, mList, mConfig.getMaxLimitSelectCount(), this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addImage() {
        if (mLoadingDialog == null) {
            // Dialog and util are created lazily and kept; onDestroy nulls the util, so the next
            // add builds a new one.
            mLoadingDialog = DialogUitl.loadingDialog(mContext);
        }
        if (mImageUtil == null) {
            mImageUtil = new SellerProcessImageUtil(mActivity);
        }
        mImageUtil.addImage(new UploadCallback() {
            @Override
            public void onFinish(List<UploadBean> list, boolean success) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (success) {
                    // Only the first bean is used, as each pick uploads one file.
                    notifyDataSetChanged(list.get(0));
                }
            }
        }, mLoadingDialog);
    }

    private void notifyDataSetChanged(UploadBean uploadBean) {
        if (uploadBean != null) {
            // 1 为图片类型
            uploadBean.setMediaType(1);
            int size = mList.size();
            // Inserting at size - 1 puts the image just before the add cell, which is last. With a
            // limit of 9, the ninth image makes 10 entries, so the add cell is removed below.
            mList.add(size - 1, uploadBean);
        }
        if (mList.size() <= mConfig.getMaxLimitSelectCount()) {
            if (!mList.contains(mAddBean)) {
                mList.add(mAddBean);
            }
        } else {
            if (mList.contains(mAddBean)) {
                mList.remove(mAddBean);
            }
        }
        mAdapter.notifyDataSetChanged(mList);
    }


    @Override
    public void deleteImage(final UploadBean uploadBean, final int position) {
        if (mImageUtil == null) {
            mImageUtil = new SellerProcessImageUtil(mActivity);
        }
        mImageUtil.deleteImage(uploadBean, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Removal is by bean, not by the bound position; passing null only re-checks
                    // the add cell, so going from 9 images back to 8 puts it back.
                    mList.remove(uploadBean);
                    // 更新适配器数据
                    notifyDataSetChanged(null);
                } else {
                    ToastUtil.show(code + msg);
                }
            }
        });
    }

    @Override
    public void previewImage() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mImageUtil = null;
    }

    public List<String> getUrlList() {
        mUrlList = new ArrayList<>();
        // Rebuilt on each call and filtered to media type 1, so the add cell never appears in the
        // result.
        for (UploadBean bean : mList) {
            if (1 == bean.getMediaType()) {
                mUrlList.add(bean.getRemoteAccessUrl());
            }
        }
        return mUrlList;
    }

    public void setList(List<String> urlList) {
        mList = SellerUtils.paths2UploadBeans(urlList);
        //如果只用了+号，更新数据时把+号添加
        if (mList.size() < mConfig.getMaxLimitSelectCount() && !mList.contains(mAddBean)) {
            mList.add(mAddBean);
        }
        if (mAdapter!=null && mList.size()>0){
            mAdapter.notifyDataSetChanged(mList);
        }
    }
}
