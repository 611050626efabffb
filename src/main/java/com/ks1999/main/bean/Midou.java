/*
 * String holder for one Midou log entry: the reason in content, the changed amount in midou and
 * its create_time, with no parsing or checks.
 */
package com.ks1999.main.bean;

/**
 * 米逗记录：变动的原因、数量和时间
 */
public class Midou {

    private String content;
    /**
     * The amount, kept as text exactly as it was set.
     */
    private String midou;
    private String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMidou() {
        return midou;
    }

    public void setMidou(String midou) {
        this.midou = midou;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
