/*
 * Shows the seller's return address fetched from the server and lets the seller add it or edit it.
 * main binds the views and calls getAddress. Its callback parses the first info element into a
 * bean and hands it to setData, which uses the name to choose add or edit mode and fills the text
 * views. The button opens SellerAddOrEditAddressActivity for a result, passing the mode and, in
 * edit mode, the current bean. A RESULT_OK return triggers a fresh fetch, and the "Anchor.address"
 * request tag is cancelled on destroy.
 */
package com.ks1999.shop.seller.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.utils.JsonUtil;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerAddressBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;

/**
 * 商家地址管理
 */
public class SellerAddressManageActivity extends AbsActivity implements View.OnClickListener {
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private TextView mTvNoData;
    private TextView mBtnAndOrEdit;
    private SellerAddressBean mBean;
    /**
     * Starts true, so a tap before the first response arrives opens the next screen in add mode. A
     * response whose name is empty keeps add mode.
     */
    private boolean isAdd = true;//是否是添加地址，名字为空时为true
    /**
     * Matched in onActivityResult so that only the add/edit screen's result causes a reload.
     */
    public static final int ADDRESS_REQUEST_CODE = 1000;
    public static final String EXTRA_KEY_IS_ADD = "key_isAdd";
    public static final String EXTRA_KEY_ADDRESS_BEAN = "key_AddressBean";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_address_manage;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.sell_tuihuo_address_manager));
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvAddress = findViewById(R.id.tv_address);

        mTvNoData = findViewById(R.id.tv_no_data);
        mBtnAndOrEdit = findViewById(R.id.btn_and_or_edit);

        mBtnAndOrEdit.setOnClickListener(this);
        getAddress();
    }


    /**
     * Only a zero code with a parseable first info element updates the screen. A nonzero code
     * toasts the server message, and a null bean leaves the current state as it was.
     */
    private void getAddress() {
        SellerHttpUtil.getAddress(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    SellerAddressBean bean = JsonUtil.getJsonToBean(info[0], SellerAddressBean.class);
                    if (bean != null) setData(bean);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * An empty or null name means no address exists yet: the button reads "add", the no-data hint
     * shows, and the name, phone and address views keep whatever they held. Otherwise the screen
     * switches to edit mode and joins the parts with single spaces. For example, province "A",
     * city "B", an empty area and address "C" give "A B  C", with two spaces where the area is
     * missing. mBean is stored in both cases.
     */
    private void setData(SellerAddressBean bean) {
        this.mBean = bean;
        String name = bean.getName();
        if (TextUtils.isEmpty(name)) {
            isAdd = true;
            mBtnAndOrEdit.setText(WordUtil.getString(R.string.add));
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            isAdd = false;
            mBtnAndOrEdit.setText(WordUtil.getString(R.string.edit));
            mTvNoData.setVisibility(View.GONE);

            mTvName.setText(name);
            mTvPhone.setText(bean.getPhone());

            String province = emptyIfNull(bean.getProvince());
            String city = emptyIfNull(bean.getCity());
            String area = emptyIfNull(bean.getArea());
            String address = emptyIfNull(bean.getAddress());
            mTvAddress.setText(StringUtil.contact(province, " ",
                    city, " ", area, " ", address));
        }
    }


    /**
     * Maps both null and "" to "", so every part passed to StringUtil.contact is a non-null
     * string.
     */
    private String emptyIfNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_and_or_edit) {

            Intent intent = new Intent(mContext, SellerAddOrEditAddressActivity.class);
            intent.putExtra(EXTRA_KEY_IS_ADD, isAdd);//false 为编辑
            // Only edit mode attaches the current bean; add mode sends just the flag.
            if (!isAdd) {
                intent.putExtra(EXTRA_KEY_ADDRESS_BEAN, mBean);
            }
            startActivityForResult(intent, ADDRESS_REQUEST_CODE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unsuccessful add/edit return does not refetch the address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESS_REQUEST_CODE:
                    getAddress();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SellerHttpUtil.cancel("Anchor.address");
    }
}
