/*
 * Stand-in for cn.qqtheme.framework (WheelPicker's AddressPicker; not served): a 区县.
 */
package cn.qqtheme.framework.entity;

public class County {

    private final String areaName;

    public County(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
