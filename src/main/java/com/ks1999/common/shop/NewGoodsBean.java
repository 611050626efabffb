/*
 * Holds one goods record as string fields plus a local mAdded flag, and carries it between Android
 * components through Parcel. The protected Parcel constructor, reached through CREATOR, and
 * writeToParcel read and write the same twenty-five strings and then one byte in the same order,
 * so the two lists must change together. Two price getters build display strings by prefixing ¥
 * through appendMoneySign. getHaveUnitmOriginPrice also blanks a zero order_price in place, so
 * later calls to getOrderPrice see the blank value too.
 */
package com.ks1999.common.shop;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NewGoodsBean implements Parcelable {

    private String id;
    private String shop_id;
    private String user_id;
    private String status;
    private String type;
    private String shenhe;
    private String goods_name;
    private String goods_images;
    private String goods_price;
    private String order_price;
    private String goods_desc;
    private String web_url;
    private String yongjin;
    private String sales;
    private String is_xuan;
    private String shopId;
    private String goods_detail;
    private String status_msg;
    private String is_real;
    private String goods_category_id;
    private String goods_category_name;
    private String yunfei;
    private String specs;
    private String anchor_id;
    private String goods_detail_image;

    /**
     * Boolean state set through setAdded; it travels through Parcel as a single byte (1 for true,
     * 0 for false) placed after all the strings.
     */
    private boolean mAdded;

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A swapped or missing read shifts
     * every later field; for example, goods_price would receive order_price's value. A string
     * written as null comes back as null, so any field can be null after unparcelling.
     */
    protected NewGoodsBean(Parcel in) {
        id = in.readString();
        shop_id = in.readString();
        user_id = in.readString();
        status = in.readString();
        type = in.readString();
        shenhe = in.readString();
        goods_name = in.readString();
        goods_images = in.readString();
        goods_price = in.readString();
        order_price = in.readString();
        goods_desc = in.readString();
        web_url = in.readString();
        yongjin = in.readString();
        sales = in.readString();
        is_xuan = in.readString();
        shopId = in.readString();
        goods_detail = in.readString();
        status_msg = in.readString();
        is_real = in.readString();
        goods_category_id = in.readString();
        goods_category_name = in.readString();
        yunfei = in.readString();
        specs = in.readString();
        anchor_id = in.readString();
        goods_detail_image = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        mAdded = in.readByte() != 0;
    }

    /**
     * Static factory that the Parcelable mechanism requires in order to rebuild single instances
     * and typed arrays from a Parcel.
     */
    public static final Creator<NewGoodsBean> CREATOR = new Creator<NewGoodsBean>() {
        @Override
        public NewGoodsBean createFromParcel(Parcel in) {
            return new NewGoodsBean(in);
        }

        @Override
        public NewGoodsBean[] newArray(int size) {
            return new NewGoodsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShenhe() {
        return shenhe;
    }

    public void setShenhe(String shenhe) {
        this.shenhe = shenhe;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public void setGoodsName(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoodsImages() {
        return goods_images;
    }

    public void setGoodsImages(String goods_images) {
        this.goods_images = goods_images;
    }

    public String getGoodsPrice() {
        return goods_price;
    }

    public void setGoodsPrice(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getOrderPrice() {
        return order_price;
    }

    public void setOrderPrice(String order_price) {
        this.order_price = order_price;
    }

    public String getGoodsDesc() {
        return goods_desc;
    }

    public void setGoodsDesc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getWebUrl() {
        return web_url;
    }

    public void setWebUrl(String web_url) {
        this.web_url = web_url;
    }

    public String getYongjin() {
        return yongjin;
    }

    public void setYongjin(String yongjin) {
        this.yongjin = yongjin;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getIsXuan() {
        return is_xuan;
    }

    public void setIsXuan(String is_xuan) {
        this.is_xuan = is_xuan;
    }

    /**
     * Reads shopId, which is a separate field from shop_id; both are parcelled, but only shopId
     * has accessors here.
     */
    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getGoodsDetail() {
        return goods_detail;
    }

    public void setGoodsDetail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public String getStatusMsg() {
        return status_msg;
    }

    public void setStatusMsg(String status_msg) {
        this.status_msg = status_msg;
    }

    public String getIsReal() {
        return is_real;
    }

    public void setIsReal(String is_real) {
        this.is_real = is_real;
    }

    public String getGoodsCategoryId() {
        return goods_category_id;
    }

    public void setGoodsCategoryId(String goods_category_id) {
        this.goods_category_id = goods_category_id;
    }

    public String getGoodsCategoryName() {
        return goods_category_name;
    }

    public void setGoodsCategoryName(String goods_category_name) {
        this.goods_category_name = goods_category_name;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public boolean isAdded() {
        return mAdded;
    }

    public void setAdded(boolean added) {
        mAdded = added;
    }

    /**
     * Returns goods_price with a ¥ prefix, so "12.50" becomes "¥12.50"; null or empty values come
     * back unchanged.
     */
    public String getHaveUnitPrice() {
        return appendMoneySign(goods_price);
    }

    /**
     * Unlike the other getters, this one can change state, because the zero check writes back to
     * order_price before formatting.
     */
    public String getHaveUnitmOriginPrice() {
        // Only the exact strings "0.00" and "0" count as zero. "0.0" passes through and is shown
        // as "¥0.0". After blanking, appendMoneySign returns "" because empty input is returned as
        // is.
        if ("0.00".equals(order_price)||"0".equals(order_price)){
            order_price = "";
        }
        return appendMoneySign(order_price);
    }

    public String getAnchorId() {
        return anchor_id;
    }

    public void setAnchorId(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    /**
     * Adds ¥ only when money is non-empty and holds no ¥ anywhere, so a second call does nothing:
     * "¥5" stays "¥5". Null and "" are both returned unchanged because TextUtils.isEmpty covers
     * both cases.
     */
    private String appendMoneySign(String money) {
        return !TextUtils.isEmpty(money) && !money.contains("¥") ? "¥" + money : money;
    }

    /**
     * Writes the same order_price field as setOrderPrice.
     */
    public void setPriceOrigin(String price) {
        this.order_price = price;
    }

    /**
     * Leaves every string null and mAdded false, so the price getters return null until fields are
     * set.
     */
    public NewGoodsBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(shop_id);
        dest.writeString(user_id);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(shenhe);
        dest.writeString(goods_name);
        dest.writeString(goods_images);
        dest.writeString(goods_price);
        dest.writeString(order_price);
        dest.writeString(goods_desc);
        dest.writeString(web_url);
        dest.writeString(yongjin);
        dest.writeString(sales);
        dest.writeString(is_xuan);
        dest.writeString(shopId);
        dest.writeString(goods_detail);
        dest.writeString(status_msg);
        dest.writeString(is_real);
        dest.writeString(goods_category_id);
        dest.writeString(goods_category_name);
        dest.writeString(yunfei);
        dest.writeString(specs);
        dest.writeString(anchor_id);
        dest.writeString(goods_detail_image);
        // Writes the flag as 1 or 0 because the constructor reads it back with readByte.
        dest.writeByte((byte) (mAdded ? 1 : 0));
    }

    public String getGoodsDetailImage() {
        return goods_detail_image;
    }

    public void setGoods_detail_image(String goods_detail_image) {
        this.goods_detail_image = goods_detail_image;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }
}
