/*
 * Drives a two-step input flow inside a fixed-size dialog. onActivityCreated binds the views,
 * picks the step titles from the host's exchange type, and starts two requests: one fills the fee
 * label and one prefills the coin field. Each click on the next button moves mStep forward, and
 * the second one opens a confirmation dialog whose confirm runs exchange, which sends the order
 * and closes this dialog on success. onDestroy cancels the three requests by tag.
 */
package com.ks1999.main.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ks1999.common.dialog.AbsDialogFragment;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.http.JsonBean;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.DpUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.main.R;
import com.ks1999.main.activity.MileMarketActivity;
import com.ks1999.main.http.MainHttpUtil;
import com.lzy.okgo.model.Response;

import java.util.Arrays;

/**
 * Two-step dialog for publishing a market exchange order. Step 1 takes the coin value and step 2
 * takes the count, then the order is confirmed and sent. The host must be a MileMarketActivity,
 * because its curType picks the titles, the confirm text and the order type.
 */
public class MileMarketPublishDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mEditCoin;
    private EditText mEditCount;
    private ImageView mBtnNext;
    private TextView mBtnCancel;
    private TextView mBtnPrevious;
    /**
     * mStep decides what the next button does: at 1 it checks the coin field and moves to step 2,
     * at 2 it opens the confirmation. Only the previous button sets it back to 1.
     */
    private int mStep =1;//1: coin value, 2: count
    private RelativeLayout viewStep1;
    private RelativeLayout viewStep2;
    /**
     * Both titles are set once in initShow and reused whenever the user moves between the steps.
     */
    private String step1Title;
    private String step2Title;
    private TextView mTvRate;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mile_market_publish;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed size in dp, unlike the wrap-content dialogs, so the layout must fit in 300 x 330
        // dp.
        params.width = DpUtil.dp2px(300);
        params.height = DpUtil.dp2px(330);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mEditCoin = mRootView.findViewById(R.id.edit_coin);
        mEditCount = mRootView.findViewById(R.id.edit_count);
        mBtnNext = mRootView.findViewById(R.id.btn_next);
        mBtnCancel = mRootView.findViewById(R.id.btn_cancel);
        mBtnPrevious = mRootView.findViewById(R.id.btn_previous);
        mTvRate = mRootView.findViewById(R.id.tv_rate);
        viewStep1 = mRootView.findViewById(R.id.view_step_1);
        viewStep2 = mRootView.findViewById(R.id.view_step_2);
        mBtnNext.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        initShow();
        // Both requests are asynchronous. If the ratio reply arrives after the user has typed a
        // value, it overwrites the coin field.
        getChargesRate();
        getTuijianRate();
    }

    private void initShow() {
        // Every type other than Midou2Coin falls to the coin-to-midou strings.
        if (((MileMarketActivity)mContext).curType == MileMarketActivity.ExchangeType.Midou2Coin){
            step1Title = getResources().getString(R.string.midou_exchange_coin);
            step2Title = getResources().getString(R.string.midou_exchange_coin2);
        }else {
            step1Title = getResources().getString(R.string.coin_exchange_midou);
            step2Title = getResources().getString(R.string.coin_exchange_midou2);
        }
        mTvTitle.setText(step1Title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_previous) {
            // Only the step 2 view is hidden here; the step 1 view is never hidden in this class,
            // so it stays shown under both steps. The count text is kept.
            mStep = 1;
            mTvTitle.setText(step1Title);
            viewStep2.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnPrevious.setVisibility(View.GONE);
            mEditCoin.requestFocus();
            mEditCount.clearFocus();
        } else if (id == R.id.btn_next) {
            if (mStep == 1){
                String coin = mEditCoin.getText().toString().trim();
                // Only emptiness is checked. The value is never parsed, so any non-empty text
                // moves on to step 2.
                if (TextUtils.isEmpty(coin)){
                    ToastUtil.show("请输入正确的数值");
                    return;
                }
                mStep = 2;
                mTvTitle.setText(step2Title);
                viewStep2.setVisibility(View.VISIBLE);
                mBtnCancel.setVisibility(View.GONE);
                mBtnPrevious.setVisibility(View.VISIBLE);
                mEditCoin.clearFocus();
                mEditCount.requestFocus();
            }else if (mStep == 2){

                // The confirm text is built from the raw strings and the product is not computed.
                // For example, coin "2" and count "5" with Midou2Coin gives
                // 使用5个svip积分交换(5x2)个乾坤石？.
                String coin = mEditCoin.getText().toString().trim();
                String count = mEditCount.getText().toString().trim();
                String content;
                if (((MileMarketActivity)mContext).curType == MileMarketActivity.ExchangeType.Midou2Coin) {
                    content = "使用"+count+"个svip积分"+"交换"+"("+count+"x"+coin+")个"+"乾坤石？";

                }else {
                    content = "使用"+"("+count+"x"+coin+")个乾坤石交换"+count+"个svip积分？";
                }
                // The order is sent only from the confirm button. The callback ignores its dialog
                // and content arguments.
                DialogUitl.showSimpleDialog(mContext, "确认发布？", content , true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        exchange();
                    }
                });

            }
        }
    }

    /**
     * Both fields are read again at send time. An empty count is first caught here, after the user
     * has already confirmed.
     */
    private void exchange() {
        String coin = mEditCoin.getText().toString().trim();
        String count = mEditCount.getText().toString().trim();
        if (TextUtils.isEmpty(coin)){
            ToastUtil.show("请输入正确的数值");
            return;
        }
        if (TextUtils.isEmpty(count)){
            ToastUtil.show("请输入正确的数量");
            return;
        }
        String orderType;
        // The server receives order type "0" for Midou2Coin and "1" for every other type.
        if (((MileMarketActivity)mContext).curType == MileMarketActivity.ExchangeType.Midou2Coin) {
            orderType = "0";
        }else {
            orderType = "1";
        }

        MainHttpUtil.sendMiCoinOrder(orderType, coin, count, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A code of 0 closes the dialog. Any other code keeps it open with its inputs, and
                // the server message is shown in both cases.
                if(code==0){
                    dismiss();
                }
                ToastUtil.show(msg);
            }

            @Override
            public void onError(Response<JsonBean> response) {
                // The base handler runs first, then a fixed message is shown whatever the failure
                // was.
                super.onError(response);
                ToastUtil.show("用户数量不足或网络异常，请稍后再试！");
            }
        });
    }

    private void getChargesRate() {
        MainHttpUtil.getMiChargesRate(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try{
                    Log.d("service_charges_rate", Arrays.toString(info));
                    // Arrays.toString joins the elements as "[a, b]", and that string is parsed as
                    // a JSON array. For example, info holding the single element
                    // {"service_charges_rate":"0.1"} gives the label 手续费比例：0.1. Any parse failure
                    // or missing key is swallowed, and the label keeps its layout text.
                    String rate = JSONArray.parseArray(Arrays.toString(info)).getJSONObject(0).getString("service_charges_rate");
                    mTvRate.setText("手续费比例："+rate);
                }catch (Exception e){

                }
            }
        });
    }

    private void getTuijianRate() {
        MainHttpUtil.getMiTuijianRatio(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try{
                    // Same join-and-parse path as the fee rate. The ratio replaces whatever is in
                    // the coin field, and a failure leaves the field as it was.
                    String rate = JSONArray.parseArray(Arrays.toString(info)).getJSONObject(0).getString("ratio");
                    mEditCoin.setText(rate);
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled by these tag strings. A request is only cancelled if the tag
        // MainHttpUtil gives it matches the string exactly.
        MainHttpUtil.cancel("Mi.GetChargeRate");
        MainHttpUtil.cancel("Mi.GetTuijianTate");
        MainHttpUtil.cancel("Mi.Order");
        super.onDestroy();
    }
}
