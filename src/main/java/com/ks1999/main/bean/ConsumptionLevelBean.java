/*
 * Carries a nested payload of five top-level strings, one string bound under end_live_day and a
 * list of GoodsLevelLogDTO records bound under goods_level_log. Fastjson fills it through the
 * setters. The two annotated pairs map snake-case keys onto camel-case properties, and the rest
 * use names taken from the accessors.
 */
package com.ks1999.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ConsumptionLevelBean {


    /**
     * money : 梯度0
     * zmoney : 梯度0
     * posts : 发布帖子奖励
     * goods_level_log : [{"id":"转盘id","userId":"用户id","money":"转盘下注金额","jifeNum":"累计金额","abNum":"剩余金额","xinNum":"新获得金额","liveTime":"解锁数量","status":"付费等级","createtime":"时间（注意这个时间是获得转盘的时间）","ling_time":"领取奖励时间","live_day":"有效日期"},{"id":"转盘id","userId":"用户id","money":"转盘下订金额","jifeNum":"累计金额","abNum":"剩余金额","xinNum":"新获得金额","liveTime":"解锁数量","status":"付费等级","createtime":"时间（注意这个时间是获得转盘的时间）","ling_time":"领取奖励时间","live_day":"有效日期"}]
     * end_live_day : 距离7天后消失
     * guangg : 广告位id
     * choujiang : 抽奖总额
     */

    private String money;
    private String zmoney;
    private String posts;
    /**
     * Stays null when the payload has no goods_level_log key or the bean is built by hand, so
     * check it before iterating.
     */
    private List<GoodsLevelLogDTO> goodsLevelLog;
    private String guangg;
    private String choujiang;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getZmoney() {
        return zmoney;
    }

    public void setZmoney(String zmoney) {
        this.zmoney = zmoney;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    /**
     * The annotation must sit on both getter and setter, because the getter fixes the key written
     * on serialization and the setter fixes the key read on parsing; changing only one makes the
     * two disagree.
     */
    @JSONField(name = "goods_level_log")
    public List<GoodsLevelLogDTO> getGoodsLevelLog() {
        return goodsLevelLog;
    }

    @JSONField(name = "goods_level_log")
    public void setGoodsLevelLog(List<GoodsLevelLogDTO> goodsLevelLog) {
        this.goodsLevelLog = goodsLevelLog;
    }

    @JSONField(name = "end_live_day")
    public String getEndLiveDay() {
        return endLiveDay;
    }

    @JSONField(name = "end_live_day")
    public void setEndLiveDay(String endLiveDay) {
        this.endLiveDay = endLiveDay;
    }

    /**
     * Declared after its accessors, and that position has no effect on binding, which comes from
     * the annotations on getEndLiveDay and setEndLiveDay.
     */
    private String endLiveDay;

    public String getGuangg() {
        return guangg;
    }

    public void setGuangg(String guangg) {
        this.guangg = guangg;
    }

    public String getChoujiang() {
        return choujiang;
    }

    public void setChoujiang(String choujiang) {
        this.choujiang = choujiang;
    }

    /**
     * Static, so the parser can create each record with the no-argument constructor and without an
     * enclosing ConsumptionLevelBean.
     */
    public static class GoodsLevelLogDTO {
        /**
         * id : 转盘id
         * userId : 用户id
         * money : 转盘下注金额
         * jifeNum : 累计金额
         * abNum : 剩余金额
         * xinNum : 新获得金额
         * liveTime : 解锁数量
         * status : 付费等级
         * createtime : 时间（注意这个时间是获得转盘的时间）
         * ling_time : 领取奖励时间
         * live_day : 有效日期
         */

        private String id;
        private String userId;
        private String money;
        private String jifeNum;
        private String abNum;
        private String xinNum;
        private String liveTime;
        /**
         * The only numeric value in the record, so a key whose value is not an integer fails to
         * bind here, and a missing key leaves 0, which cannot be told apart from a sent 0.
         */
        private int status;
        private String createtime;
        private String ling_time;
        private String live_day;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getJifeNum() {
            return jifeNum;
        }

        public void setJifeNum(String jifeNum) {
            this.jifeNum = jifeNum;
        }

        public String getAbNum() {
            return abNum;
        }

        public void setAbNum(String abNum) {
            this.abNum = abNum;
        }

        public String getXinNum() {
            return xinNum;
        }

        public void setXinNum(String xinNum) {
            this.xinNum = xinNum;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        /**
         * The getter is camel case while the setter keeps the underscore key, so the name read on
         * parsing (ling_time) differs from the one a getter-based writer produces; live_day and
         * live_days work the same way.
         */
        public String getLingTime() {
            return ling_time;
        }

        public void setLing_time(String ling_time) {
            this.ling_time = ling_time;
        }

        public String getLiveDay() {
            return live_day;
        }

        public void setLive_day(String live_day) {
            this.live_day = live_day;
        }

        /**
         * Bound separately from live_day through setLive_days, so the two keys fill two
         * independent fields and neither falls back to the other.
         */
        private String live_days;

        public String getLiveDays() {
            return live_days;
        }

        public void setLive_days(String live_days) {
            this.live_days = live_days;
        }
    }
}
