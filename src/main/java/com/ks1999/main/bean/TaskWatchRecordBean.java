/*
 * Holds one watch record of six strings. Three camel-case fields are bound to snake-case keys
 * through JSONField annotations placed on the fields themselves rather than on the accessors.
 */
package com.ks1999.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TaskWatchRecordBean {
    private String id;
    /**
     * Minutes are text, so any arithmetic needs parsing first.
     */
    private String minutes;
    private String uid;
    /**
     * The field-level annotation covers both parsing and writing, as long as the accessor names
     * still match the field name. has_reward and create_time work the same way.
     */
    @JSONField(name = "finish_status")
    private String finishStatus;
    @JSONField(name = "has_reward")
    private String hasReward;
    @JSONField(name = "create_time")
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(String finishStatus) {
        this.finishStatus = finishStatus;
    }

    public String getHasReward() {
        return hasReward;
    }

    public void setHasReward(String hasReward) {
        this.hasReward = hasReward;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
