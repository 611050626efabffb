/*
 * Full-screen dialog anchored to the bottom that shows one of two bundled preview images. It
 * closes when its close icon is tapped, and it can also be cancelled normally because canCancel
 * returns true.
 */
package com.ks1999.video.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.common.glide.ImgLoader;
import com.ks1999.video.R;

/**
 * @Description 商品挂件样式 演示
 */

public class GoodsStylePreviewDialog extends AbsDialogFragment implements View.OnClickListener {


    private ImageView mIvPreview;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_goods_preview_style;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        // MATCH_PARENT for both sizes makes the preview fill the window, and BOTTOM gravity
        // anchors it so it matches the bottom-to-top animation.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIvPreview = (ImageView) findViewById(R.id.iv_preview);
        findViewById(R.id.iv_close).setOnClickListener(this);
        Bundle bundle = getArguments();
        // Without arguments no image is loaded, and the view keeps whatever the layout gives it.
        if (bundle != null) {
            // The "url" key holds an int selector rather than an address. A value of 1 picks the
            // first image, and any other value picks the second, including the 0 that getInt
            // returns when the key is missing.
            int type = bundle.getInt("url");
            if (type == 1) {
                ImgLoader.display(mContext, R.mipmap.bg_goods_preview1, mIvPreview);
            } else {
                ImgLoader.display(mContext, R.mipmap.bg_goods_preview2, mIvPreview);
            }
        }
    }
}
