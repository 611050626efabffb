/*
 * Shows a centered short toast announcing a coin reward through one shared toast and a static
 * reference to its text view. show skips empty amounts. Within 2000 ms of the last shown toast it
 * drops a repeat of the same amount and replaces the toast for a different amount. Otherwise it
 * reuses the current toast.
 */
package com.ks1999.video.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ks1999.common.CommonAppContext;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.video.R;

public class RewardTipUtils {

    private static Toast sToast;
    private static long sLastTime;
    private static String sLastString;
    /**
     * Always points at the text view of the current sToast, because makeToast rebinds it each time
     * it runs.
     */
    private static TextView tvMoneyRewardGoldCoinsNum;

    static {
        // Built once at class load, so CommonAppContext.sInstance must already be set when show is
        // first called.
        sToast = makeToast();
    }

    private static Toast makeToast() {
        Toast toast = new Toast(CommonAppContext.sInstance);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(CommonAppContext.sInstance).inflate(R.layout.toast_reward_tip, null);
        tvMoneyRewardGoldCoinsNum = view.findViewById(R.id.tv_money_reward_gold_coins_num);
        toast.setView(view);
        return toast;
    }

    public static void show(String coins) {
        if (TextUtils.isEmpty(coins)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // For example, the same amount sent 1500 ms after the last toast is ignored and sLastTime
        // stays unchanged. At 2500 ms it shows again.
        if (curTime - sLastTime > 2000) {
            sLastTime = curTime;
            sLastString = coins;
            tvMoneyRewardGoldCoinsNum.setText(WordUtil.getString(R.string.money_reward_gold_coins_num, coins));
            sToast.show();
        } else {
            if (!coins.equals(sLastString)) {
                sLastTime = curTime;
                sLastString = coins;
                // Cancels the toast still on screen, then builds a fresh one and rebinds the text
                // view, so the new amount is not held back behind it.
                sToast.cancel();
                sToast =  makeToast();
                tvMoneyRewardGoldCoinsNum.setText(WordUtil.getString(R.string.money_reward_gold_coins_num, coins));
                sToast.show();
            }
        }
    }
}
