/*
 * User record whose field names follow the server's keys, while the accessors use camel-case
 * names.
 */
package com.ks1999.common.bean;

/**
 * 用户信息
 */
public class UserBean {

    private String id;
    /**
     * The field is named after its JSON key, and the accessors call it UserNiceName.
     */
    private String user_nicename;
    private String avatar;
    private int isattention;//1 已关注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return user_nicename;
    }

    public void setUserNiceName(String userNiceName) {
        this.user_nicename = userNiceName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsAttention() {
        return isattention;
    }

    public void setIsAttention(int isAttention) {
        this.isattention = isAttention;
    }
}
