/*
 * Holds the seller home data. fastjson's JSONField maps the snake-case keys service_url,
 * service_url_content and is_apply onto camel-case properties. Every other property goes by its
 * own name.
 */
package com.ks1999.shop.seller.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 商家主页的数据：店铺、发票邮箱、服务链接和三种订单的数量
 */
public class SellerHomeBean {

    /**
     * A nested SellerShopBean, filled as an object under the shop key.
     */
    private SellerShopBean shop;
    private String email;
    private String serviceUrl;
    private String serviceUrlContent;
    /**
     * Kept as strings; nothing here converts them to numbers.
     */
    private String pay1;
    private String pay2;
    private String pay3;
    /**
     * An int, so it stays 0 when is_apply is absent.
     */
    private int isApply;

    public SellerShopBean getShop() {
        return shop;
    }

    public void setShop(SellerShopBean shop) {
        this.shop = shop;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @JSONField(name = "service_url")
    public String getServiceUrl() {
        return serviceUrl;
    }

    @JSONField(name = "service_url")
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    @JSONField(name = "service_url_content")
    public String getServiceUrlContent() {
        return serviceUrlContent;
    }

    @JSONField(name = "service_url_content")
    public void setServiceUrlContent(String serviceUrlContent) {
        this.serviceUrlContent = serviceUrlContent;
    }

    public String getPay1() {
        return pay1;
    }

    public void setPay1(String pay1) {
        this.pay1 = pay1;
    }

    public String getPay2() {
        return pay2;
    }

    public void setPay2(String pay2) {
        this.pay2 = pay2;
    }

    public String getPay3() {
        return pay3;
    }

    public void setPay3(String pay3) {
        this.pay3 = pay3;
    }

    /**
     * 1：已开店
     */
    public int isApply() {
        return isApply;
    }

    /**
     * Only this setter carries the annotation, and it is the path by which is_apply is read into
     * the field when parsing.
     */
    @JSONField(name = "is_apply")
    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }
}
