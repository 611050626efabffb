/*
 * Holds one courier option's id, name, code and default flag as strings, plus a local checked
 * flag, and lets Android pass it between components by Parcel. writeToParcel and the Parcel
 * constructor handle the same five values in the same order, so an instance comes back intact
 * through CREATOR.
 */
package com.ks1999.shop.seller.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SellExpressBean implements Parcelable {

    private String id; // 主键ID
    private String express_name; //名称
    private String express_code; //代码
    private String is_default; //是否默认

    /**
     * Written to the Parcel alongside the server fields, so the selection state survives
     * parcelling.
     */
    private boolean checked; //本地判断是否选中

    public SellExpressBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing the order in one method without
     * the other shifts every later value into the wrong field.
     */
    protected SellExpressBean(Parcel in) {
        id = in.readString();
        express_name = in.readString();
        express_code = in.readString();
        is_default = in.readString();
        // checked travels as one byte: true is written as 1 and false as 0, and any nonzero byte
        // reads back as true.
        checked = in.readByte() != 0;
    }

    public static final Creator<SellExpressBean> CREATOR = new Creator<SellExpressBean>() {
        @Override
        public SellExpressBean createFromParcel(Parcel in) {
            return new SellExpressBean(in);
        }

        @Override
        public SellExpressBean[] newArray(int size) {
            return new SellExpressBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpressName() {
        return express_name;
    }

    public void setExpressName(String expressName) {
        this.express_name = expressName;
    }

    public String getExpressCode() {
        return express_code;
    }

    public void setExpressCode(String expressCode) {
        this.express_code = expressCode;
    }

    public String getIsDefault() {
        return is_default;
    }

    public void setIsDefault(String isDefault) {
        this.is_default = isDefault;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(express_name);
        dest.writeString(express_code);
        dest.writeString(is_default);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
