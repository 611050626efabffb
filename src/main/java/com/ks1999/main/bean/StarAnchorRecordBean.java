/*
 * String holder for one star-anchor purchase record: the package name, the price and create_time,
 * all kept exactly as they were set.
 */
package com.ks1999.main.bean;

/**
 * 星级主播的购买记录
 */
public class StarAnchorRecordBean {

    private String name;
    /**
     * The price as text, with no unit attached here, unlike the package rows in StarAnchorAdapter.
     */
    private String price;
    private String create_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
