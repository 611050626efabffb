/*
 * Fixed pair of a label and an int icon resource for one grid item; both are set in the
 * constructor and cannot be changed afterwards.
 */
package com.ks1999.common.bean;

/**
 * 个人中心/卖家中心宫格里的一项：名称和图标
 */
public class MainMeGridItemBean {

    private String mName;
    private int mRes;

    public MainMeGridItemBean(String name, int res) {
        mName = name;
        mRes = res;
    }

    public String getName() {
        return mName;
    }

    public int getRes() {
        return mRes;
    }
}
