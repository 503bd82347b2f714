/*
 * Reads the download screen's top-bar title and one product, parsed from JSON into a ProductBean,
 * from Pdu.dp.
 */
package com.eldatia.kuaijiltg.app.units.download.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

public class DownloadViewModel extends ApiStructure {

    public String         title;
    public ProductBean    product;
    public String         productNo;

    /**
     * The number is stored first because load() builds the product key from it, so a plain load()
     * reuses the last number set.
     */
    public void load(String productNo) {
        this.productNo = productNo;
        load();
    }

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.download.choose.topbar.title");
        this.product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
    }
}
