/*
 * Lets the buyer create a new shipping address or edit one handed over by the address list, then
 * sends it to the server. main finds the views, initTitle reads an optional SellerAddressBean from
 * the intent and sets isAdd, and setData copies an edited bean into the form. The province, city
 * and district names are kept in mProvinceVal, mCityVal and mZoneVal, which come from the bean or
 * from the picker dialog, and setChooseCityVal mirrors them into the choose-address text. commit
 * runs canCommit and posts the stored values; on code 0 it returns RESULT_OK so the list screen
 * reloads.
 */
package com.ks1999.shop.buyer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.ks1999.common.CommonAppConfig;
import com.ks1999.common.activity.AbsActivity;
import com.ks1999.common.custom.DrawableTextView;
import com.ks1999.common.http.HttpCallback;
import com.ks1999.common.interfaces.CommonCallback;
import com.ks1999.common.utils.CityUtil;
import com.ks1999.common.utils.DialogUitl;
import com.ks1999.common.utils.StringUtil;
import com.ks1999.common.utils.ToastUtil;
import com.ks1999.common.utils.ValidatePhoneUtil;
import com.ks1999.common.utils.WordUtil;
import com.ks1999.shop.R;
import com.ks1999.shop.seller.bean.SellerAddressBean;
import com.ks1999.shop.seller.http.SellerHttpUtil;

import java.util.ArrayList;

public class BuyerAddOrEditAddressActivity extends AbsActivity {

    private TextView mEtName, mEtPhone, mEtAddress, mBtnAndOrEdit;
    private SellerAddressBean mBean;
    /**
     * True when the intent carried no address bean; set once in initTitle and read by setData.
     */
    private boolean isAdd;
    private String mName, mPhone, mAddress;
    /**
     * Region names sent as separate fields on commit and used to preselect the picker; null until
     * the bean or the picker fills them.
     */
    private String mProvinceVal, mCityVal, mZoneVal;
    private DrawableTextView mTvChooseAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyer_and_or_edit_address;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        mEtName = findViewById(R.id.et_name);
        mEtPhone = findViewById(R.id.et_phone);
        mEtAddress = findViewById(R.id.et_address);
        mBtnAndOrEdit = findViewById(R.id.btn_and_or_edit);
        mTvChooseAddress = findViewById(R.id.tv_choose_address);
        // Order matters: initTitle sets mBean and isAdd, which setData reads, and it writes to
        // mBtnAndOrEdit, so the views must be found first.
        initTitle(intent);
        setData();
    }

    private void setData() {
        // Only edit mode fills the form; copying the region names also makes the choose-address
        // text non-empty, so canCommit's region check passes without reopening the picker.
        if (!isAdd && mBean != null) {
            mEtName.setText(mBean.getName());
            mEtPhone.setText(mBean.getPhone());
            mEtAddress.setText(mBean.getAddress());
            mProvinceVal = mBean.getProvince();
            mCityVal = mBean.getCity();
            mZoneVal = mBean.getArea();
            setChooseCityVal();
        }
    }

    private void initTitle(Intent intent) {
        String title = "";
        // A null extra from getParcelableExtra means add mode; any bean means edit mode.
        boolean isAdd = true;
        mBean = intent.getParcelableExtra(BuyerMyAddressManageActivity.EXTRA_KEY_ADDRESS_BEAN);
        if (mBean != null) {
            isAdd = false;
        }
        this.isAdd = isAdd;
        if (isAdd) {
            String add = WordUtil.getString(R.string.add);
            mBtnAndOrEdit.setText(add);
            title = StringUtil.contact(add, WordUtil.getString(R.string.buyer_address_label_07));
        } else {
            mBtnAndOrEdit.setText(WordUtil.getString(R.string.save));
            title = StringUtil.contact(WordUtil.getString(R.string.edit), WordUtil.getString(R.string.buyer_address_label_07));
        }
        setTitle(title);
    }

    public void commit(View view) {
        if (canCommit()) {
            // The button stays disabled until onFinish, which blocks repeated submissions while a
            // request is pending.
            view.setEnabled(false);
            // Sends the values canCommit stored in the fields, so canCommit must run first.
            SellerHttpUtil.addOrEditAddress(mName, mPhone, mProvinceVal, mCityVal, mZoneVal, mAddress, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Only code 0 closes the screen with RESULT_OK; the server message is toasted
                    // in every case.
                    if (code == 0) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    ToastUtil.show(msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Re-enables the button whatever the outcome, so a failed save can be retried.
                    view.setEnabled(true);
                }
            });
        }
    }

    /**
     * Checks in order: name, phone present, phone format, region text, detailed address. The first
     * failure toasts, focuses that field and returns false. As a side effect it stores the trimmed
     * name, phone and address that commit sends.
     */
    private boolean canCommit() {
        mName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(mName)) {
            ToastUtil.show("姓名不能为空");
            mEtName.requestFocus();
            return false;
        }
        mPhone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.show("手机号不能为空");
            mEtPhone.requestFocus();
            return false;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(mPhone)) {
            ToastUtil.show("请输入正确的手机号码");
            mEtPhone.requestFocus();
            return false;
        }
        // The region check looks at the displayed text, not the three stored names.
        if (TextUtils.isEmpty(mTvChooseAddress.getText().toString())) {
            ToastUtil.show("请选择省市区");
            mTvChooseAddress.requestFocus();
            return false;
        }
        mAddress = mEtAddress.getText().toString().trim();
        if (TextUtils.isEmpty(mAddress)) {
            ToastUtil.show("请输入详细地址");
            mEtAddress.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged "Anchor.add_address" when the screen is destroyed.
        SellerHttpUtil.cancel("Anchor.add_address");
    }

    /**
     * 选择收货地址
     *
     * @param view
     */
    public void chooseAddress(View view) {
        // A cached, non-empty city list opens the picker at once. Otherwise the list is loaded
        // from assets behind a loading dialog, and a null result leaves the picker closed.
        if (CityUtil.getInstance().getCityList() != null && CityUtil.getInstance().getCityList().size() != 0) {
            showChooseCityDialog(CityUtil.getInstance().getCityList());
        } else {
            final Dialog dialog = DialogUitl.loadingDialog(mContext);
            dialog.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    dialog.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        }
    }

    /**
     * 选择地址
     *
     * @param addressList
     */
    private void showChooseCityDialog(final ArrayList<Province> addressList) {
        // Preselection prefers the current picks and falls back to the app's stored location. For
        // a new address with nothing picked, the picker starts at CommonAppConfig's province, city
        // and district.
        final String province = !TextUtils.isEmpty(mProvinceVal) ? mProvinceVal
                : CommonAppConfig.getInstance().getProvince();
        final String city = !TextUtils.isEmpty(mCityVal) ? mCityVal
                : CommonAppConfig.getInstance().getCity();
        final String area = !TextUtils.isEmpty(mZoneVal) ? mZoneVal
                : CommonAppConfig.getInstance().getDistrict();
        DialogUitl.showCityChooseDialog(BuyerAddOrEditAddressActivity.this, addressList, province, city, area,
                new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province cacheProvince, City cacheCity, County cacheArea) {
                        // Overwrites all three names, so a later commit sends the picked region.
                        mProvinceVal = cacheProvince.getAreaName();
                        mCityVal = cacheCity.getAreaName();
                        mZoneVal = cacheArea.getAreaName();
                        setChooseCityVal();
                    }
                });
    }

    private void setChooseCityVal() {
        // Builds the display text from the three names; the null check guards a call before the
        // view is found.
        String cityName = StringUtil.contact(mProvinceVal, mCityVal, mZoneVal);
        if (mTvChooseAddress != null) {
            mTvChooseAddress.setText(cityName);
        }
    }

}
