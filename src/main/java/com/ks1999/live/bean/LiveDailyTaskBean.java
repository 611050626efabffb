/*
 * Data holder for a live room's daily tasks. DailyTask carries a name, a display text, a
 * completion status and a task type, with plain getters and setters and no logic.
 */
package com.ks1999.live.bean;

/**
 * 直播间的每日任务
 */
public class LiveDailyTaskBean {

    /**
     * 一项每日任务：status 非0为已完成；type 0看直播时长，其他为主播直播时长
     */
    public static class DailyTask {

        private String name;
        private String text;
        /**
         * Boxed, so unlike type it can be null; callers that unbox it to compare with 0 must check
         * for null first.
         */
        private Integer status;
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
