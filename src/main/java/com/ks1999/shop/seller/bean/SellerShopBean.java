/*
 * Holds a seller's shop record as strings (identity, image, status and its message, money figures,
 * order and fan counts and four score fields) and lets Android pass it between components by
 * Parcel. The Parcel constructor and writeToParcel handle all twenty-two fields in one shared
 * order that differs from the declaration order, and that shared order is what lets a parcelled
 * copy come back intact. Two accessor pairs, getIs_read/setIs_read and isRead/setIsRead, read and
 * write the same is_read field.
 */
package com.ks1999.shop.seller.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SellerShopBean implements Parcelable {

    private String id;
    private String name;
    private String image;
    private String user_id;
    private String zhiz;
    private String classid;
    private String status;
    private String text;
    private String bzj;
    private String is_read;
    private String ordernumber;
    private String status_msg;
    private String znum;
    private String bicense;
    private String small;
    private String money;
    private String zmoney; //总额
    private String num; //粉丝
    private String sart;// "综合",
    private String serve_sartr;// "服务态度",
    private String wuliu_sart;// "物流速度",
    private String shop_sart;// "满意度"

    /**
     * Lets code build a shop and fill it through the setters; every field starts null.
     */
    public SellerShopBean() {

    }


    /**
     * Reads the twenty-two strings in the order writeToParcel writes them: money, zmoney,
     * ordernumber and num come right after is_read, and status_msg, znum, bicense and small come
     * last. A new field must go at the same position in both methods, or each later value lands in
     * the wrong field.
     */
    protected SellerShopBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        user_id = in.readString();
        zhiz = in.readString();
        classid = in.readString();
        status = in.readString();
        text = in.readString();
        bzj = in.readString();
        is_read = in.readString();
        money = in.readString();
        zmoney = in.readString();
        ordernumber = in.readString();
        num = in.readString();
        sart = in.readString();
        serve_sartr = in.readString();
        wuliu_sart = in.readString();
        shop_sart = in.readString();
        status_msg = in.readString();
        znum = in.readString();
        bicense = in.readString();
        small = in.readString();
    }

    /**
     * Every field goes through writeString, so null values are carried as null and are not turned
     * into empty strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(user_id);
        dest.writeString(zhiz);
        dest.writeString(classid);
        dest.writeString(status);
        dest.writeString(text);
        dest.writeString(bzj);
        dest.writeString(is_read);
        dest.writeString(money);
        dest.writeString(zmoney);
        dest.writeString(ordernumber);
        dest.writeString(num);
        dest.writeString(sart);
        dest.writeString(serve_sartr);
        dest.writeString(wuliu_sart);
        dest.writeString(shop_sart);
        dest.writeString(status_msg);
        dest.writeString(znum);
        dest.writeString(bicense);
        dest.writeString(small);
    }

    /**
     * Returns 0 since only strings are written and no file descriptor is included.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this static CREATOR when unparcelling; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of the requested size with every
     * slot null.
     */
    public static final Creator<SellerShopBean> CREATOR = new Creator<SellerShopBean>() {
        @Override
        public SellerShopBean createFromParcel(Parcel in) {
            return new SellerShopBean(in);
        }

        @Override
        public SellerShopBean[] newArray(int size) {
            return new SellerShopBean[size];
        }
    };

    /**
     * getIs_read and isRead return the same field, and setIs_read and setIsRead both overwrite it,
     * so a value set through either pair is visible through the other.
     */
    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getZmoney() {
        return zmoney;
    }

    public void setZmoney(String zmoney) {
        this.zmoney = zmoney;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSart() {
        return sart;
    }

    public void setSart(String sart) {
        this.sart = sart;
    }

    public String getServe_sartr() {
        return serve_sartr;
    }

    public void setServe_sartr(String serve_sartr) {
        this.serve_sartr = serve_sartr;
    }

    public String getWuliu_sart() {
        return wuliu_sart;
    }

    public void setWuliu_sart(String wuliu_sart) {
        this.wuliu_sart = wuliu_sart;
    }

    public String getShop_sart() {
        return shop_sart;
    }

    public void setShop_sart(String shop_sart) {
        this.shop_sart = shop_sart;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getZhiz() {
        return zhiz;
    }

    public void setZhiz(String zhiz) {
        this.zhiz = zhiz;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBzj() {
        return bzj;
    }

    public void setBzj(String bzj) {
        this.bzj = bzj;
    }

    /**
     * Despite the is prefix this returns the raw string, not a boolean, so callers compare the
     * value themselves.
     */
    public String isRead() {
        return is_read;
    }

    public void setIsRead(String isRead) {
        this.is_read = isRead;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getStatusMsg() {
        return status_msg;
    }

    public void setStatusMsg(String statusMsg) {
        this.status_msg = statusMsg;
    }

    public String getZnum() {
        return znum;
    }

    public void setZnum(String znum) {
        this.znum = znum;
    }

    public String getBicense() {
        return bicense;
    }

    public void setBicense(String bicense) {
        this.bicense = bicense;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }


}
