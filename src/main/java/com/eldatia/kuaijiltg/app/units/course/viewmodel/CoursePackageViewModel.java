/*
 * Builds the display data for a product package. load(String) parses the package JSON into
 * productPackage and then calls load(). load() fills title and the overflow text, then builds
 * courses by looking up each of the package's product numbers in Pdu.dp.
 */
package com.eldatia.kuaijiltg.app.units.course.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CoursePackageViewModel extends ApiStructure {
    // event
    public String overflow;

    // view
    public String title;
    public List<ProductBean> courses;

    //data
    public ProductBean productPackage;

    public CoursePackageViewModel() {
    }

    public void load(String key) {
        // If parsing yields null, load() returns at once and leaves title, overflow and courses as
        // they were.
        productPackage = JsonUtil.toJSONObject(key, ProductBean.class);
        load();
    }

    @Override
    public void load() {
        if (productPackage == null) return;
        title = productPackage.name;
        overflow = Pdu.dp.get("u.course_list.common.overflow");
        // courses is replaced on every load, so a package whose product_nos is null ends with an
        // empty list rather than a stale one.
        courses = new ArrayList<>();
        if(productPackage.product_nos == null)
            return;
        for (String productNo : productPackage.product_nos) {
            // Products whose lookup yields null are skipped, so with product_nos ["a","b"] and
            // only "a" found, courses holds one entry.
            ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
            if (product != null) {
                courses.add(product);
            }
        }
    }
}
