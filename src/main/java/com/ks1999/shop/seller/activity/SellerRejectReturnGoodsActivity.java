/*
 * Lets a seller reject a refund with a written reason. forward puts the order id and a tab value
 * into the intent, and main reads them back along with the reason field. commit sends the trimmed
 * reason and disables the button until the request finishes. On result code 0 it posts a refresh
 * event for that tab and closes; the server message is shown in every success callback.
 */
package com.ks1999.shop.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.event.SellerRefreshOrderListEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 拒绝退款：填写理由后提交，成功后刷新订单列表的那一页
 */
public class SellerRejectReturnGoodsActivity extends AbsActivity {

    private String mId;
    private String mOrderTabPosition;
    private EditText mEtReason;

    /**
     * The argument is named status but is stored as tab_position and returned in the refresh
     * event, so it should be the order tab that must refresh.
     */
    public static void forward(Context context, String id, String status) {
        Intent intent = new Intent(context, SellerRejectReturnGoodsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("tab_position", status);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_reject_return_goods;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_order_item_no_tui_kuan));
        mId = getIntent().getStringExtra("id");
        mOrderTabPosition = getIntent().getStringExtra("tab_position");
        mEtReason = findViewById(R.id.et_reason);
    }

    public void commit(final View view) {
        String reason = mEtReason.getText().toString().trim();
        // An empty or whitespace-only reason stops here with a hint toast and no request.
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show(R.string.sell_order_reject_reason_hint);
            return;
        }
        // Stays disabled until onFinish, so repeated taps cannot send a second rejection
        // meanwhile.
        view.setEnabled(false);
        SellerHttpUtil.rejectReturnGoods(mId, reason, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new SellerRefreshOrderListEvent(mOrderTabPosition));
                    finish();
                }
                // Runs after finish() too, so the server message is shown on success as well as on
                // a non-zero code.
                ToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("Anchor.refund_sb");
    }
}
