/*
 * Non-cancelable lucky-bag dialog with a close button and a start button. Close notifies the
 * LuckyBagDialogListener and then dismisses. Start shakes the bag image, hides both buttons and
 * passes the coin-count TextView to the listener through startLuckyBag. After start the fragment
 * never dismisses itself and back presses are consumed, so closing it is left to code outside this
 * class.
 */
package com.ks1999.video.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.video.R;
import com.ks1999.video.interfaces.LuckyBagDialogListener;
import com.ks1999.video.utils.MoneyModeUtils;

public class LuckyBagDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private View btnClose;
    private View btnStart;
    private TextView tvGoldCoinsNum;
    private ImageView ivLuckyBag;
    /**
     * Must be set through setLuckyBagDialogListener before the user taps start, otherwise start
     * does nothing.
     */
    private LuckyBagDialogListener listener;

    public static LuckyBagDialogFragment newInstance() {
        return new LuckyBagDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_bag;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        btnClose = mRootView.findViewById(R.id.btn_close);
        btnStart = mRootView.findViewById(R.id.btn_start);
        btnClose.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        tvGoldCoinsNum = mRootView.findViewById(R.id.tv_gold_coins_num);
        ivLuckyBag = mRootView.findViewById(R.id.iv_lucky_bag);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for back keeps the dialog open, and once start has hidden
                    // both buttons the user has no way to close it from within this class.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            if (listener != null) {
                listener.close();
            }
            dismiss();
        } else if (id == R.id.btn_start) {
            // With no listener set, a tap leaves the buttons visible and starts no animation.
            if (listener != null && tvGoldCoinsNum != null) {
                ivLuckyBag.setAnimation(MoneyModeUtils.shakeAnimation(8));
                // Hiding both buttons prevents a second start or a close while the listener
                // handles the bag.
                btnStart.setVisibility(View.GONE);
                btnClose.setVisibility(View.GONE);
                // The listener receives the TextView itself, so it can write the resulting coin
                // count straight into the dialog.
                listener.startLuckyBag(tvGoldCoinsNum);
            }
        }
    }

    public LuckyBagDialogFragment setLuckyBagDialogListener(LuckyBagDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
