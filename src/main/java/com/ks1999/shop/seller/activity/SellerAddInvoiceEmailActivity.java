/*
 * Lets a seller set the email address that invoices go to. With an email in the intent, the field
 * starts read-only and only an edit button shows. With no email, or after edit is pressed,
 * canEditEmail makes the field editable and shows confirm. A text watcher keeps mEmail equal to
 * the trimmed input and enables confirm only when it is nonempty. submit validates that value and
 * sends it; on success it posts a home refresh event and closes.
 */
package com.ks1999.shop.seller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.CheckEmailUtil;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.event.SellerRefreshHomeEvent;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加发票Email
 */
public class SellerAddInvoiceEmailActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Intent extra key for the current email; an absent or empty value means no email is set yet.
     */
    public static final String EMAIL = "email";
    private TextView mBtnConfirm;
    /**
     * Starts as the intent value and is replaced by the trimmed text after each edit. submit sends
     * this field, not the view's text.
     */
    private String mEmail;
    private EditText mEtEmail;
    private TextView mBtnEdit;

    public static void forward(Context context, String email) {
        Intent intent = new Intent(context, SellerAddInvoiceEmailActivity.class);
        intent.putExtra(EMAIL, email);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_add_invoice_email;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_invoice_email));
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mEtEmail = findViewById(R.id.et_email);
        mBtnEdit = findViewById(R.id.btn_edit);
        mEmail = getIntent().getStringExtra(EMAIL);

        if (TextUtils.isEmpty(mEmail)) {
            canEditEmail();
        } else {
            mEtEmail.setText(mEmail);
            // The existing email is shown but cannot be focused by touch until the edit button is
            // pressed.
            mEtEmail.setFocusableInTouchMode(false);
            mBtnConfirm.setVisibility(View.GONE);
            mBtnEdit.setOnClickListener(this);
            mBtnEdit.setVisibility(View.VISIBLE);
        }

    }

    private void canEditEmail() {
        // Each call attaches a new watcher, then unlocks the field and swaps the edit button for
        // confirm.
        mEtEmail.addTextChangedListener(getWatcher());
        mEtEmail.setFocusableInTouchMode(true);
        mBtnConfirm.setVisibility(View.VISIBLE);
        mBtnEdit.setVisibility(View.GONE);
        mBtnConfirm.setOnClickListener(this);
    }

    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setSubmitEnable();
            }
        };
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            submit(v);
        } else if (id == R.id.btn_edit) {
            canEditEmail();
        }
    }

    /**
     * 提交信息
     */
    private void submit(View view) {
        // The format is checked before any request; an invalid address only shows a tip and leaves
        // the button enabled.
        if (!CheckEmailUtil.checkEmail(mEmail)) {
            ToastUtil.show(R.string.sell_invoice_email_tips);
            return;
        }
        // The button is disabled while the request runs so repeated taps do not resend; onFinish
        // enables it again.
        view.setEnabled(false);
        SellerHttpUtil.addUserInvoiceEmail(mEmail, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new SellerRefreshHomeEvent());
                    finish();
                }
                // The server message is shown whether or not the save succeeded.
                ToastUtil.show(msg);
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.setEnabled(true);
            }
        });

    }

    /**
     * 设置提交按钮是否可以点击
     */
    private void setSubmitEnable() {
        if (mBtnConfirm != null) {
            mEmail = mEtEmail.getText().toString().trim();
            // Input is trimmed before the check, so text of only spaces keeps confirm disabled.
            mBtnConfirm.setEnabled(!TextUtils.isEmpty(mEmail));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("anchor.user_email");
    }
}
