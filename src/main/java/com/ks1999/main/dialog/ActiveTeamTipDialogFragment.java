/*
 * A cancelable tip dialog, centered on screen and sized to its content, that shows a title and a
 * body text and closes from its close button. The caller passes both texts with setMsg before
 * showing it, and onActivityCreated copies them into the two text views once the layout exists.
 */
package com.ks1999.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.main.R;

public class ActiveTeamTipDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Held only in these fields and not in the arguments, so they are null if the system recreates
     * the dialog.
     */
    private String title;
    private String content;
    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_active_team_tip;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    /**
     * Call before the dialog is shown; the texts reach the views only in onActivityCreated, so a
     * later call changes nothing on screen.
     */
    public void setMsg(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // canClick comes from the base class; when it returns false the click is ignored and the
        // dialog stays open.
        if (!canClick()) {
            return;
        }
        dismiss();
    }

}
