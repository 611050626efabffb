/*
 * Shows a non-cancelable dialog with three caller-supplied strings formatted into watch-time,
 * current-coin and extra-coin texts. Callers build it with newInstance, which stores the strings
 * in the arguments bundle, and then attach a GetGoldCoinsDialogListener through the chainable
 * setter. onActivityCreated reads the bundle back and fills the views. A click on the close button
 * or on the extra-coins text notifies the listener and then dismisses the dialog.
 */
package com.ks1999.video.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.video.R;
import com.ks1999.video.interfaces.GetGoldCoinsDialogListener;

public class GetGoldCoinsDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onActivityCreated, so both sides must
     * use the same constants.
     */
    public static final String MONEY_WATCH_OFTEN = "moneyWatchOften";
    public static final String CURRENT_GOLD_COINS_NUM = "currentGoldCoinsNum";
    public static final String ADDITIONAL_GOLD_COINS_NUM = "additionalGoldCoinsNum";

    private TextView tvMoneyWatchOften;
    private TextView tvCurrentGoldCoinsNum;
    private TextView tvAdditionalGoldCoinsNum;
    /**
     * Optional: when it is null, clicks still dismiss the dialog but no callback runs.
     */
    private GetGoldCoinsDialogListener listener;

    /**
     * Puts the strings in the arguments bundle rather than in fields, so onActivityCreated can
     * read them back even after the framework recreates the fragment.
     */
    public static GetGoldCoinsDialogFragment newInstance(String moneyWatchOften, String currentGoldCoinsNum, String additionalGoldCoinsNum) {
        GetGoldCoinsDialogFragment fragment = new GetGoldCoinsDialogFragment();
        Bundle args = new Bundle();
        args.putString(MONEY_WATCH_OFTEN, moneyWatchOften);
        args.putString(CURRENT_GOLD_COINS_NUM, currentGoldCoinsNum);
        args.putString(ADDITIONAL_GOLD_COINS_NUM, additionalGoldCoinsNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_get_gold_coins;
    }

    @Override
    protected boolean canCancel() {
        // Returning false asks the base class not to let the dialog be cancelled, and the back-key
        // handler below blocks back presses too, so onClick holds this class's only call to
        // dismiss.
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
        tvMoneyWatchOften = mRootView.findViewById(R.id.tv_money_watch_often);
        tvCurrentGoldCoinsNum = mRootView.findViewById(R.id.tv_current_gold_coins_num);
        tvAdditionalGoldCoinsNum = mRootView.findViewById(R.id.tv_additional_gold_coins_num);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
        tvAdditionalGoldCoinsNum.setOnClickListener(this);
        // Assumes the fragment came from newInstance, because the bundle is read without a null
        // check.
        Bundle args = getArguments();
        String watchOften = args.getString(MONEY_WATCH_OFTEN);
        String currentGoldCoinsNum = args.getString(CURRENT_GOLD_COINS_NUM);
        String additionalGoldCoinsNum = args.getString(ADDITIONAL_GOLD_COINS_NUM);
        // Each string resource takes its value as a format argument, so the surrounding text comes
        // from resources and the number comes from the caller.
        tvMoneyWatchOften.setText(mContext.getString(R.string.money_watch_often, watchOften));
        tvCurrentGoldCoinsNum.setText(mContext.getString(R.string.money_current_gold_coins_num, currentGoldCoinsNum));
        tvAdditionalGoldCoinsNum.setText(mContext.getString(R.string.money_additional_gold_coins_num, additionalGoldCoinsNum));
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key so the dialog stays open, while other
                    // keys return false and get default handling.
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
        } else if (id == R.id.tv_additional_gold_coins_num) {
            if (listener != null) {
                listener.getAdditionalGoldCoins();
            }
        }
        // Runs after either branch and after the listener call, so both wired views close the
        // dialog.
        dismiss();
    }


    /**
     * Returns this so the call can be chained onto newInstance before the dialog is shown.
     */
    public GetGoldCoinsDialogFragment setGetGoldCoinsDialogListener(GetGoldCoinsDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
