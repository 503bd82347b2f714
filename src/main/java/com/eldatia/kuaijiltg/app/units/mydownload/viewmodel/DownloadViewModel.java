package com.eldatia.kuaijiltg.app.units.mydownload.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.units.download.model.DownloadModule;
import com.eldatia.kuaijiltg.app.units.download.model.VCacheBean;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Texts for the downloads pages, and products grouped from the finished video caches.
 */
public class DownloadViewModel extends ApiStructure {

    public String title;
    public String menu;
    public String detailTitle;
    public String detailMenu;

    @Override
    public void load() {
        title = Pdu.dp.get("u.mydownload.topbar.title");
        menu = Pdu.dp.get("u.mydownload.topbar.menu");
        detailTitle = Pdu.dp.get("u.mydownload.detail.topbar.title");
        detailMenu = Pdu.dp.get("u.mydownload.detail.topbar.menu");
    }

    /**
     * 有已缓存完成视频的商品, 各带其缓存视频
     */
    public List<ProductBean> getDownloadCourses() {
        // The LinkedHashMap keeps products in the order their first finished video comes.
        Map<String, ProductBean> products = new LinkedHashMap<>();
        for (VCacheBean video : DownloadModule.getInstance().getAllCompleteTask2VCache()) {
            if (!products.containsKey(video.productNo)) {
                ProductBean product = product(video.productNo);
                // A video whose product is not in the data pool is dropped. A later video of the
                // same product tries the lookup again.
                if (product == null) {
                    continue;
                }
                products.put(video.productNo, product);
            }
            products.get(video.productNo).cacheVideos.add(video);
        }
        return new ArrayList<>(products.values());
    }

    /**
     * 商品及其已缓存完成的视频
     */
    public ProductBean getDownloadCourse(String no) {
        ProductBean product = product(no);
        for (VCacheBean video : DownloadModule.getInstance().getAllCompleteTask2VCache()) {
            if (TextUtils.equals(video.productNo, no)) {
                product.cacheVideos.add(video);
            }
        }
        return product;
    }

    private ProductBean product(String no) {
        // Reads the product at pool path p.product.<no>. Each call gives it a fresh cacheVideos
        // list, so videos are only added to this copy.
        ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + no), ProductBean.class);
        if (product == null) {
            return null;
        }
        product.cacheVideos = new ArrayList<>();
        return product;
    }
}
