/*
 * Describes one task offer: names, images, expiry times, counts and a done flag. Each value has a
 * get/set pair whose name repeats the snake-case field, so keys bind under the same spelling. Only
 * has_do is numeric; every other value is text passed through unchanged for the reader to parse or
 * show.
 */
package com.ks1999.main.bean;

public class TaskReceiveBean {
    /**
     * Expiry times stay as strings in whatever format the payload uses, and comparing them as text
     * orders them correctly only when every value has the same fixed-width format.
     */
    private String activity_expire_time;

    private String finish_condition;

    private String get_activity_count;

    /**
     * Primitive int, so an absent key reads as 0, the same as a payload that sends 0, and the two
     * cases cannot be told apart.
     */
    private int has_do;

    private String id;

    /**
     * mi_count and reward_mi_count are separate strings, and nothing here relates one to the other
     * or checks that either is numeric.
     */
    private String mi_count;

    private String reward_mi_count;

    private String task_bg_image;

    private String task_expire_time;

    private String task_icon;

    /**
     * A limit stored as text, so parse it before comparing with get_activity_count, since string
     * comparison puts "10" before "9".
     */
    private String task_limit_count;

    private String task_name;

    public String getActivity_expire_time() {
        return activity_expire_time;
    }

    public void setActivity_expire_time(String activity_expire_time) {
        this.activity_expire_time = activity_expire_time;
    }

    public String getFinish_condition() {
        return finish_condition;
    }

    public void setFinish_condition(String finish_condition) {
        this.finish_condition = finish_condition;
    }

    public String getGet_activity_count() {
        return get_activity_count;
    }

    public void setGet_activity_count(String get_activity_count) {
        this.get_activity_count = get_activity_count;
    }

    public int getHas_do() {
        return has_do;
    }

    public void setHas_do(int has_do) {
        this.has_do = has_do;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMi_count() {
        return mi_count;
    }

    public void setMi_count(String mi_count) {
        this.mi_count = mi_count;
    }

    public String getReward_mi_count() {
        return reward_mi_count;
    }

    public void setReward_mi_count(String reward_mi_count) {
        this.reward_mi_count = reward_mi_count;
    }

    public String getTask_bg_image() {
        return task_bg_image;
    }

    public void setTask_bg_image(String task_bg_image) {
        this.task_bg_image = task_bg_image;
    }

    public String getTask_expire_time() {
        return task_expire_time;
    }

    public void setTask_expire_time(String task_expire_time) {
        this.task_expire_time = task_expire_time;
    }

    public String getTask_icon() {
        return task_icon;
    }

    public void setTask_icon(String task_icon) {
        this.task_icon = task_icon;
    }

    public String getTask_limit_count() {
        return task_limit_count;
    }

    public void setTask_limit_count(String task_limit_count) {
        this.task_limit_count = task_limit_count;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }
}
