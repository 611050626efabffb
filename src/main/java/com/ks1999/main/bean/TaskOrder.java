/*
 * Mirrors one order entry with sixteen string values. Each is exposed through a get/set pair whose
 * name repeats the snake-case field, so a mapper that derives property names from accessors binds
 * keys such as order_no and seller_uid as they are. Nothing here is parsed or checked: amounts,
 * rates, times and status all stay text, and the code that reads the bean converts them.
 * TaskOrders holds a list of these next to one TaskOrderFinish.
 */
package com.ks1999.main.bean;

public class TaskOrder {
    private String avatar_thumb;

    private String create_time;

    private String id;

    /**
     * Text here, unlike the float of the same name in TaskOrderFinish, so a value such as 12.50
     * keeps its trailing zero here but not there.
     */
    private String mi_count;

    private String order_no;

    private String order_time;

    private String order_type;

    private String ratio;

    private String seller_uid;

    /**
     * The fee and its rate are both kept as given, and nothing here recomputes one from the other,
     * so they match only if the payload's values match.
     */
    private String service_charges;

    private String service_charges_rate;

    /**
     * Status is a string, so compare it with equals rather than == against a string literal.
     */
    private String status;

    /**
     * Holds another order's id as text, and nothing here links it to a loaded TaskOrder.
     */
    private String to_order_id;

    private String type;

    private String user_nicename;

    private String zuan_count;

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(String seller_uid) {
        this.seller_uid = seller_uid;
    }

    public String getService_charges() {
        return service_charges;
    }

    public void setService_charges(String service_charges) {
        this.service_charges = service_charges;
    }

    public String getService_charges_rate() {
        return service_charges_rate;
    }

    public void setService_charges_rate(String service_charges_rate) {
        this.service_charges_rate = service_charges_rate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTo_order_id() {
        return to_order_id;
    }

    public void setTo_order_id(String to_order_id) {
        this.to_order_id = to_order_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getZuan_count() {
        return zuan_count;
    }

    public void setZuan_count(String zuan_count) {
        this.zuan_count = zuan_count;
    }
}
