/*
 * Holds one return address as six strings and implements Parcelable so it can be put into intents
 * and bundles. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. The rest is plain getters and setters with no checks.
 */
package com.ks1999.shop.seller.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 退货地址
 */
public class SellerAddressBean implements Parcelable {

    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;

    public SellerAddressBean() {
    }

    protected SellerAddressBean(Parcel in) {
        // Order must match writeToParcel: name, phone, province, city, area, address. A new field
        // has to be added at the same place in both.
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null; writeString and readString carry null through as null.
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android finds this static field by the name CREATOR to
     * rebuild the bean.
     */
    public static final Creator<SellerAddressBean> CREATOR = new Creator<SellerAddressBean>() {
        @Override
        public SellerAddressBean createFromParcel(Parcel in) {
            return new SellerAddressBean(in);
        }

        @Override
        public SellerAddressBean[] newArray(int size) {
            return new SellerAddressBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
