/*
 * Stand-in for cn.qqtheme.framework's AddressPicker (WheelPicker; not served): a dialog with three
 * wheels (province, city, county) that follow each other; the confirm button hands the picked three
 * to the listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity mActivity;
    private final List<Province> mProvinces;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private String[] mSelected = new String[3];
    private OnAddressPickListener mListener;

    public AddressPicker(Activity activity, List<Province> provinces) {
        mActivity = activity;
        mProvinces = provinces;
    }

    public void setSelectedItem(String province, String city, String county) {
        mSelected = new String[]{province, city, county};
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        mListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(mActivity);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            mWheels[i] = new NumberPicker(mActivity);
            mWheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            mWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(level + 1);
                }
            });
            wheels.addView(mWheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(0);
        Button confirm = new Button(mActivity);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Province province = mProvinces.get(mWheels[0].getValue());
                City city = province.getCities().get(mWheels[1].getValue());
                if (mListener != null) {
                    mListener.onAddressPicked(province, city, city.getCounties().get(mWheels[2].getValue()));
                }
            }
        });
        root.addView(wheels);
        root.addView(confirm);
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * 填入某一级及其下级的选项，先选中 setSelectedItem 给的名字
     */
    private void fill(int level) {
        for (int i = level; i < 3; i++) {
            List<?> items = i == 0 ? mProvinces : i == 1 ? mProvinces.get(mWheels[0].getValue()).getCities()
                    : mProvinces.get(mWheels[0].getValue()).getCities().get(mWheels[1].getValue()).getCounties();
            String[] names = new String[items.size()];
            int selected = 0;
            for (int j = 0; j < names.length; j++) {
                Object item = items.get(j);
                names[j] = item instanceof Province ? ((Province) item).getAreaName()
                        : item instanceof City ? ((City) item).getAreaName() : ((County) item).getAreaName();
                if (names[j].equals(mSelected[i])) {
                    selected = j;
                }
            }
            mWheels[i].setDisplayedValues(null);
            mWheels[i].setMinValue(0);
            mWheels[i].setMaxValue(names.length - 1);
            mWheels[i].setDisplayedValues(names);
            mWheels[i].setValue(selected);
        }
    }
}
