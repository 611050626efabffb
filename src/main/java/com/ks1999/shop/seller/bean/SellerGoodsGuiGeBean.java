/*
 * Holds one specification of a goods item as three strings with no checks. Price and stock keep
 * the text they are given and are never parsed here.
 */
package com.ks1999.shop.seller.bean;

/**
 * 商品的一个规格：名称、价格、库存
 */
public class SellerGoodsGuiGeBean {

    private String name;
    private String price;
    private String stock;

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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
