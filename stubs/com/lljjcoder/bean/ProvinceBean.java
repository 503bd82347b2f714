// Stand-in for citypickerview's province (com.lljjcoder), not served by Maven Central: a province and its cities.
package com.lljjcoder.bean;

import java.util.Arrays;
import java.util.List;

public class ProvinceBean {
    private final String name;
    private final List<CityBean> cities;

    public ProvinceBean(String name, CityBean... cities) {
        this.name = name;
        this.cities = Arrays.asList(cities);
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCities() {
        return cities;
    }

    @Override
    public String toString() {
        return name;
    }
}
