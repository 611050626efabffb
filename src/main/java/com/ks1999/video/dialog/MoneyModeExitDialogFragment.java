/*
 * Dialog telling the user how many gold coins they will miss by leaving early, sliding in with the
 * bottom-to-top animation. It is built through newInstance, which stores the count in the
 * arguments bundle. After the activity is created the count is formatted into the message and both
 * buttons are wired. Either button dismisses the dialog, and the exit button also finishes the
 * host activity; canCancel returns true.
 */
package com.ks1999.video.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.video.R;

/**
 * 赚钱模式没到时间就退出时，提示还有多少金币没领；继续赚钱或退出
 */
public class MoneyModeExitDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Arguments key; the value is kept as a string, not a number.
     */
    public static final String MISS_GOLD_COINS_NUM = "missGoldCoinsNum";

    public static MoneyModeExitDialogFragment newInstance(String missGoldCoinsNum) {
        MoneyModeExitDialogFragment fragment = new MoneyModeExitDialogFragment();
        Bundle args = new Bundle();
        args.putString(MISS_GOLD_COINS_NUM, missGoldCoinsNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_money_mode_exit;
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
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tvMissGoldCoinsNum = mRootView.findViewById(R.id.tv_miss_gold_coins_num);
        // getArguments is set only when the fragment is built through newInstance; the count fills
        // the money_miss_gold_coins_num format string.
        tvMissGoldCoinsNum.setText(mContext.getString(R.string.money_miss_gold_coins_num, getArguments().getString(MISS_GOLD_COINS_NUM)));
        mRootView.findViewById(R.id.btn_continue).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for both buttons; the null check skips finishing when the fragment is no
        // longer attached.
        dismiss();
        if (v.getId() == R.id.btn_exit && getActivity() != null) {
            getActivity().finish();
        }
    }
}
