/*
 * Form for adding a new return address or editing an existing one, chosen by the boolean extra
 * "key_isAdd", which defaults to add. In edit mode, the address parcel in "key_AddressBean" fills
 * the fields and the stored province, city and district. The region is picked in a city dialog
 * whose list is read from assets when not yet cached, and the picked names are kept in three
 * fields and shown together. commit runs canCommit, which reads and validates the inputs into
 * fields, then sends them and returns RESULT_OK to the caller on success.
 */
package com.ks1999.shop.seller.activity;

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

public class SellerAddOrEditAddressActivity extends AbsActivity {

    /**
     * True for a new address. initTitle sets it from the intent before main decides whether to
     * prefill.
     */
    private boolean isAdd;
    private String mName;
    private String mPhone;
    /**
     * Region names are kept apart from the label so they can be sent on commit and used to
     * preselect the picker.
     */
    private String mProvinceVal;
    private String mCityVal;
    private String mZoneVal;
    private String mAddress;
    private TextView mEtName;
    private TextView mEtPhone;
    private TextView mBtnAndOrEdit;
    private DrawableTextView mTvChooseAddress;
    private TextView mEtAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_and_or_edit_address;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        mEtName = findViewById(R.id.et_name);
        mEtPhone = findViewById(R.id.et_phone);
        mEtAddress = findViewById(R.id.et_address);
        mBtnAndOrEdit = findViewById(R.id.btn_and_or_edit);
        mTvChooseAddress = findViewById(R.id.tv_choose_address);
        // Must run before the isAdd check below, since initTitle is what reads the flag.
        initTitle(intent);
        if (!isAdd) {
            SellerAddressBean bean = intent.getParcelableExtra("key_AddressBean");
            if (bean != null) {
                setData(bean);
            }
        }

    }

    private void setData(SellerAddressBean bean) {
        mEtName.setText(bean.getName());
        mEtPhone.setText(bean.getPhone());
        mEtAddress.setText(bean.getAddress());
        mProvinceVal = bean.getProvince();
        mCityVal = bean.getCity();
        // The bean's area becomes the district value sent on commit.
        mZoneVal = bean.getArea();
        // Also used after a pick, so an edited address shows its region before the user opens the
        // picker.
        setChooseCityVal();
    }

    private void initTitle(Intent intent) {
        // A missing extra defaults to add mode, so a bare launch gives an empty form.
        isAdd = intent.getBooleanExtra("key_isAdd", true);
        String titleText;
        if (isAdd) {
            String add = WordUtil.getString(R.string.add);
            mBtnAndOrEdit.setText(add);
            // The title is the action word joined with the address manager label, and the button
            // reads add or save to match.
            titleText = StringUtil.contact(add, WordUtil.getString(R.string.sell_tuihuo_address_manager));
        } else {
            mBtnAndOrEdit.setText(WordUtil.getString(R.string.save));
            titleText = StringUtil.contact(WordUtil.getString(R.string.edit), WordUtil.getString(R.string.sell_tuihuo_address_manager));
        }
        setTitle(titleText);
    }

    /**
     * Takes the clicked view and disables it while the request runs; onFinish enables it again
     * whatever the outcome.
     */
    public void commit(View view) {
        if (canCommit()) {
            view.setEnabled(false);
            SellerHttpUtil.addOrEditAddress(mName, mPhone, mProvinceVal, mCityVal, mZoneVal, mAddress,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                // RESULT_OK tells the launching screen the save went through. On
                                // failure the screen stays open and only the message shows.
                                setResult(RESULT_OK);
                                finish();
                            }
                            ToastUtil.show(msg);
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            view.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a message and moves
     * focus to that field: name, phone present, phone format, region chosen, then detailed
     * address. As a side effect, name, phone and address are trimmed and stored in fields, and
     * commit sends those stored values.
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
        // The region is judged by the label text rather than by the three stored values.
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
        SellerHttpUtil.cancel("Anchor.add_address");
    }

    public void chooseAddress(View view) {
        chooseCity();
    }

    /**
     * 选择省市区
     */
    private void chooseCity() {
        // Uses the cached list when present. Otherwise a loading dialog shows while the list is
        // read from assets, and a null result just closes the dialog.
        ArrayList<Province> cityList = CityUtil.getInstance().getCityList();
        if (cityList == null || cityList.size() == 0) {
            Dialog dialog = DialogUitl.loadingDialog(mContext);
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
        } else {
            showChooseCityDialog(cityList);
        }
    }


    private void showChooseCityDialog(ArrayList<Province> cityList) {
        String province = mProvinceVal;
        String city = mCityVal;
        String district = mZoneVal;
        // Preselects the current values, falling back level by level to the app's configured
        // location when one is empty. For example, an address with only a province set starts at
        // that province and at the configured city and district.
        DialogUitl.showCityChooseDialog(this, cityList,
                TextUtils.isEmpty(province) ? CommonAppConfig.getInstance().getProvince() : province,
                TextUtils.isEmpty(city) ? CommonAppConfig.getInstance().getCity() : city,
                TextUtils.isEmpty(district) ? CommonAppConfig.getInstance().getDistrict() : district,
                new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        // Only the area names are kept, and the label is rebuilt from them at
                        // once.
                        mProvinceVal = province.getAreaName();
                        mCityVal = city.getAreaName();
                        mZoneVal = county.getAreaName();
                        setChooseCityVal();
                    }
                });

    }


    private void setChooseCityVal() {
        String all = StringUtil.contact(mProvinceVal, mCityVal, mZoneVal);
        if (mTvChooseAddress != null) {
            mTvChooseAddress.setText(all);
        }
    }


}
