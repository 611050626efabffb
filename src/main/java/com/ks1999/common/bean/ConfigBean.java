/*
 * Server configuration read by fastjson. The JSONField names map snake_case keys such as
 * ksad_switch onto the camel-case properties.
 */
package com.ks1999.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务器配置
 */
public class ConfigBean {

    /**
     * The switches are ints. A key missing from the JSON leaves its switch at 0 and its URL field
     * null.
     */
    private int ksadSwitch;
    private int makeMoneySwitch;
    private String makeMoneyUrl;
    private int mainShopSwitch;
    private String mainShopUrl;

    /**
     * The getter and setter use the same name so that parsing and serializing use the same key; if
     * only one of them were renamed, the other would no longer match.
     */
    @JSONField(name = "ksad_switch")
    public int getKsadSwitch() {
        return ksadSwitch;
    }

    @JSONField(name = "ksad_switch")
    public void setKsadSwitch(int ksadSwitch) {
        this.ksadSwitch = ksadSwitch;
    }

    @JSONField(name = "make_money_switch")
    public int getMakeMoneySwitch() {
        return makeMoneySwitch;
    }

    @JSONField(name = "make_money_switch")
    public void setMakeMoneySwitch(int makeMoneySwitch) {
        this.makeMoneySwitch = makeMoneySwitch;
    }

    @JSONField(name = "make_money_url")
    public String getMakeMoneyUrl() {
        return makeMoneyUrl;
    }

    @JSONField(name = "make_money_url")
    public void setMakeMoneyUrl(String makeMoneyUrl) {
        this.makeMoneyUrl = makeMoneyUrl;
    }

    @JSONField(name = "main_shop_switch")
    public int getMainShopSwitch() {
        return mainShopSwitch;
    }

    @JSONField(name = "main_shop_switch")
    public void setMainShopSwitch(int mainShopSwitch) {
        this.mainShopSwitch = mainShopSwitch;
    }

    @JSONField(name = "main_shop_url")
    public String getMainShopUrl() {
        return mainShopUrl;
    }

    @JSONField(name = "main_shop_url")
    public void setMainShopUrl(String mainShopUrl) {
        this.mainShopUrl = mainShopUrl;
    }
}
