/*
 * Holds user flags and profile strings parsed by fastjson. Three int properties are bound to keys
 * that differ from their Java names through paired annotations on getter and setter. The remaining
 * fields map to keys equal to their accessor-derived names.
 */
package com.ks1999.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GoodsUserInfoBean {


    /**
     * is_read : 1
     * hasright_to_jifen : 1
     * link : 1
     * midou : 0.000
     * zlevel : 1
     * is_show : 1
     */

    private int isRealAuth;
    /**
     * Bound to hasright_to_jifen through the annotations on its accessors, because without them
     * that key would not match the camel-case property name.
     */
    private int hasRightToJifen;
    private String link;
    private String openid;
    /**
     * Kept as a string, so the decimal text from the payload is held as given rather than parsed
     * into a number.
     */
    private String midou;
    /**
     * Primitive int, so a payload without zlevel leaves 0 and the value cannot signal absence.
     */
    private int zlevel;
    /**
     * Bound to key is_show through the annotations on getIsShow and setIsShow. Renaming the
     * accessors without their annotations breaks that binding.
     */
    private int isShow;
    private String mobile;

    @JSONField(name = "hasright_to_jifen")
    public int getHasRightToJifen() {
        return hasRightToJifen;
    }

    @JSONField(name = "hasright_to_jifen")
    public void setHasRightToJifen(int hasright_to_jifen) {
        this.hasRightToJifen = hasright_to_jifen;
    }

    @JSONField(name = "is_show")
    public int getIsShow() {
        return isShow;
    }

    @JSONField(name = "is_show")
    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getZlevel() {
        return zlevel;
    }

    public void setZlevel(int zlevel) {
        this.zlevel = zlevel;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMidou() {
        return midou;
    }

    public void setMidou(String midou) {
        this.midou = midou;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * This pair binds key is_read to the property isRealAuth. Change the getter and setter
     * annotations together, or reading and writing will use different keys.
     */
    @JSONField(name = "is_read")
    public int getIsRealAuth() {
        return isRealAuth;
    }

    @JSONField(name = "is_read")
    public void setIsRealAuth(int isRealAuth) {
        this.isRealAuth = isRealAuth;
    }


}
