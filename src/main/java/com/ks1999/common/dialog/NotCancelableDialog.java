/*
 * A fixed-layout prompt with one message and one confirm button that neither the back key nor an
 * outside touch can close. Content, button text and listener must be set before the dialog is
 * created, because onCreateDialog reads them once when it builds the views. Tapping confirm hands
 * the activity and this fragment to the listener, which then decides whether and when to dismiss;
 * with no listener the tap simply dismisses.
 */
package com.ks1999.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ks1999.common.R;
import com.ks1999.common.utils.DpUtil;

/**
 * 不能用返回键或点外面关闭的提示框，只有一个确认按钮，关闭由 ActionListener 自己决定
 */
public class NotCancelableDialog extends DialogFragment {

    private String mContent;
    private String mConfirmText;
    private ActionListener mActionListener;

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * null 时按钮文字为「确定」
     */
    public void setConfirmText(String confirmText) {
        mConfirmText = confirmText;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_common_not_cancelable, null);
        TextView content = rootView.findViewById(R.id.common_not_cancelable_content);
        TextView btnConfirm = rootView.findViewById(R.id.common_not_cancelable_confirm);
        content.setText(mContent);
        // TextUtils.isEmpty treats both null and an empty string as unset and falls back to the
        // confirm string resource.
        btnConfirm.setText(TextUtils.isEmpty(mConfirmText) ? getString(R.string.view_common_confirm) : mConfirmText);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    // The activity is fetched at click time, not captured when the dialog was
                    // built.
                    mActionListener.onConfirmClick(getActivity(), NotCancelableDialog.this);
                } else {
                    // Without a listener this is the only way the dialog closes, since cancelling
                    // is disabled.
                    dismiss();
                }
            }
        });
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(rootView);
        // DialogFragment 在 onActivityCreated 里会用自己的 cancelable 覆盖 Dialog 的设置，所以两处都设
        setCancelable(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed 280dp width with content-driven height, centred on screen.
            params.width = DpUtil.dp2px(280);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        return dialog;
    }

    public interface ActionListener {
        void onConfirmClick(Context context, DialogFragment dialog);
    }
}
