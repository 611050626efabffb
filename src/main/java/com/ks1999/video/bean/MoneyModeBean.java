/*
 * Plain data holder with no logic: an outer record of string amounts and times, an int flag, a
 * long time, and a list of nested MoneyMode entries. Every getter returns its field exactly as
 * last set, and unset fields stay null, 0 or 0L.
 */
package com.ks1999.video.bean;

import java.util.List;

//视频金额显示充值信息
public class MoneyModeBean {


    /**
     * Amounts and durations are kept as strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String jinbi;
    private String seconds;
    private String fudai_time;
    /**
     * The list reference is stored and returned without copying, so edits made through
     * getMoneyMode change this bean.
     */
    private List<MoneyMode> money_mode;

    private int is_last;

    //时间
    private long money_mode_time;

    public void setJinbi(String jinbi) {
        this.jinbi = jinbi;
    }

    public String getJinbi() {
        return jinbi;
    }


    public void setMoneyMode(List<MoneyMode> money_mode) {
        this.money_mode = money_mode;
    }

    public List<MoneyMode> getMoneyMode() {
        return money_mode;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getSeconds() {
        return seconds;
    }

    public String getFudaiTime() {
        return fudai_time;
    }

    public void setFudaiTime(String fudai_time) {
        this.fudai_time = fudai_time;
    }

    /**
     * Despite its name, this returns the int as stored rather than a boolean, so callers compare
     * it to a number.
     */
    public int isLast() {
        return is_last;
    }
    public void setIsLast(int is_last) {
        this.is_last = is_last;
    }


    public long getMoneyModeTime() {
        return money_mode_time;
    }
    public void setMoneyModeTime(long money_mode_time) {
        this.money_mode_time = money_mode_time;
    }


    /**
     * 充值模板
     */
    public static class MoneyMode {

        /**
         * Each entry's fields are strings and stay null until their setters run.
         */
        private String id;
        private String jinbi;
        private String plus_jinbi;
        private String seconds;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }


        public void setJinbi(String jinbi) {
            this.jinbi = jinbi;
        }

        public String getJinbi() {
            return jinbi;
        }


        public void setPlus_jinbi(String plus_jinbi) {
            this.plus_jinbi = plus_jinbi;
        }

        public String getPlus_jinbi() {
            return plus_jinbi;
        }


        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public String getSeconds() {
            return seconds;
        }

    }
}
