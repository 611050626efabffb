/*
 * Stand-in for cn.qqtheme.framework (WheelPicker's AddressPicker; not served): a 省 and its cities.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province {

    private final String areaName;
    private final List<City> cities = new ArrayList<>();

    public Province(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}
