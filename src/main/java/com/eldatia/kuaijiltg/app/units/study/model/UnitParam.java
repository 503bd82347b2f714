/*
 * Bundles the parameters passed to a unit and can turn its product fields into a ProductBean.
 */
package com.eldatia.kuaijiltg.app.units.study.model;

import android.text.TextUtils;

import com.eldatia.kuaijiltg.app.model.ProductBean;

// 传递参数封装类
public class UnitParam {
    //id，type，productNo，productItemNo， productType
    public String id;
    public String type;
    public String productNo;
    public String productItemNo;
    public String productType;

    /**
     * Returns null when productNo is null or empty; otherwise copies productNo, productItemNo and
     * productType into a new ProductBean, leaving id and type unused.
     */
    public ProductBean buildProduct() {
        if (TextUtils.isEmpty(productNo)) return null;

        ProductBean productBean = new ProductBean();
        productBean.no = productNo;
        productBean.item_no = productItemNo;
        productBean.type = productType;
        return productBean;
    }
}
