// Stand-in for citypickerview's city (com.lljjcoder), not served by Maven Central: a city and its districts.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CityBean {
    private final String name;
    private final List<DistrictBean> districts = new ArrayList<>();

    public CityBean(String name, String... districts) {
        this.name = name;
        for (String district : districts) this.districts.add(new DistrictBean(district));
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistricts() {
        return districts;
    }

    @Override
    public String toString() {
        return name;
    }
}
