/*
 * Plain string holder for one activity log entry: the reason in content, the change in activity
 * and its create_time, with no parsing or checks.
 */
package com.ks1999.main.bean;

/**
 * 活跃度记录：变动的原因、数量和时间
 */
public class Active {

    private String content;
    /**
     * The amount of change, kept as text exactly as it was set.
     */
    private String activity;
    private String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
