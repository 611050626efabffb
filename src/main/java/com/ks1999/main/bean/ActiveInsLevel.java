/*
 * String holder for one level: its level_name and, in exp, the activity that level needs; because
 * exp is text, callers must parse it before comparing.
 */
package com.ks1999.main.bean;

/**
 * 峰峦等级：名称和需要的活跃度
 */
public class ActiveInsLevel {

    private String level_name;
    private String exp;

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }
}
