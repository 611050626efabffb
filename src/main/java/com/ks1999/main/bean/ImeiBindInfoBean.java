/*
 * Carries device-binding status parsed by fastjson: counts, a status string, a current identifier,
 * a name, a mobile number and a list of description lines. Each snake-case key is bound through
 * matching JSONField annotations on both accessors, while mobile has none and maps by its plain
 * name. All counts and day values are strings, so readers parse them before doing arithmetic.
 */
package com.ks1999.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ImeiBindInfoBean {


    /**
     * balance_unbind_count : 0
     * last_bind_days : 5
     * bind_status : banduser
     * imei_bind_desc : ["本月还可以切换1次绑定关系","每月可切换一次绑定关系","如果你想切换绑定信息，需要联系客服进行审核"]
     */

    private String balanceUnbindCount;
    /**
     * Declared as a string although it holds a day count, and Integer.parseInt throws
     * NumberFormatException on empty or non-numeric text.
     */
    private String lastBindDays;
    private String bindStatus;
    /**
     * Holds display lines in array order and stays null when imei_bind_desc is absent, so guard it
     * before iterating.
     */
    private List<String> imeiBindDesc;

    /**
     * The accessors appear before the field they read. No annotation is needed, because both the
     * key and the property name are mobile.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * has_unbind_count : 0
     * balance_imei_bind_account_count : 2
     */

    private String mobile;
    /**
     * Like the other counts, stored as text exactly as the payload supplies it.
     */
    private String hasUnbindCount;
    private String balanceImeiBindAccountCount;
    private String currentImei;
    private String realName;

    /**
     * Each annotated pair uses the same name on getter and setter, so parsing and serialization
     * agree on the key.
     */
    @JSONField(name = "bind_status")
    public String getBindStatus() {
        return bindStatus;
    }

    @JSONField(name = "bind_status")
    public void setBindStatus(String bind_status) {
        this.bindStatus = bind_status;
    }

    @JSONField(name = "has_unbind_count")
    public String getHasUnbindCount() {
        return hasUnbindCount;
    }

    @JSONField(name = "has_unbind_count")
    public void setHasUnbindCount(String has_unbind_count) {
        this.hasUnbindCount = has_unbind_count;
    }

    @JSONField(name = "last_bind_days")
    public String getLastBindDays() {
        return lastBindDays;
    }

    @JSONField(name = "last_bind_days")
    public void setLastBindDays(String last_bind_days) {
        this.lastBindDays = last_bind_days;
    }

    @JSONField(name = "balance_unbind_count")
    public String getBalanceUnbindCount() {
        return balanceUnbindCount;
    }

    @JSONField(name = "balance_unbind_count")
    public void setBalanceUnbindCount(String balance_unbind_count) {
        this.balanceUnbindCount = balance_unbind_count;
    }

    @JSONField(name = "balance_imei_bind_account_count")
    public String getBalanceImeiBindAccountCount() {
        return balanceImeiBindAccountCount;
    }

    @JSONField(name = "balance_imei_bind_account_count")
    public void setBalanceImeiBindAccountCount(String balance_imei_bind_account_count) {
        this.balanceImeiBindAccountCount = balance_imei_bind_account_count;
    }

    @JSONField(name = "imei_bind_desc")
    public List<String> getImeiBindDesc() {
        return imeiBindDesc;
    }

    @JSONField(name = "imei_bind_desc")
    public void setImeiBindDesc(List<String> imei_bind_desc) {
        this.imeiBindDesc = imei_bind_desc;
    }

    @JSONField(name = "current_imei")
    public String getCurrentImei() {
        return currentImei;
    }

    @JSONField(name = "current_imei")
    public void setCurrentImei(String current_imei) {
        this.currentImei = current_imei;
    }

    @JSONField(name = "real_name")
    public String getRealName() {
        return realName;
    }

    @JSONField(name = "real_name")
    public void setRealName(String real_name) {
        this.realName = real_name;
    }


}
