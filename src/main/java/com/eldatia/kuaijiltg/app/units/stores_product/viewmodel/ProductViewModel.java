/*
 * Builds the display state for a product detail page from values read out of Pdu.dp by dotted key.
 * load() first fills the topbar, the common settings, the bottom-bar labels and hidden defaults
 * for the package and recommend sections. When a product number is set, it then loads that
 * product, decides whether the coupon entry applies, infers a store category, expands the package
 * contents and fills the recommendations. Call load(String) or set productNo before load(). The
 * static instance is set only when load() runs to its end.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.viewmodel;

import android.text.TextUtils;
import android.widget.Toast;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;
import com.eldatia.kuaijiltg.app.utils.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductViewModel extends ApiStructure implements Serializable {
    private static ProductViewModel instance;

    public String title;
    public boolean share;

    public String productCate;
    public Common common;

    public PackageBean productPackage;
    public RecommendBean recommend;

    public String service;
    public String cart;
    public String serviceValue;

    public String productNo;
    public ProductBean product;

    private SharedPreferencesHelper preferencesHelper;
    private RouteHelper routeHelper;

    public boolean getCoupon;


    public ProductViewModel(RouteHelper pRouteHelper) {
        routeHelper = pRouteHelper;
        preferencesHelper = new SharedPreferencesHelper(pRouteHelper.getContext());
    }

    /**
     * Stores the number first because load() reads productNo to decide whether any product data is
     * fetched.
     */
    public void load(String pProductNo) {
        productNo = pProductNo;
        load();
    }

    /**
     * Returns the last view model whose load() reached its final line, or null if none has yet.
     */
    public static ProductViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        //topbar
        title = Pdu.dp.get("u.stores_product.topbar.title");
        // share is true only when the topbar's right-side object has a "share" key, whatever that
        // key's value is.
        share = Pdu.dp.getJsonObject("u.stores_product.topbar.right").containsKey("share");
        //common
        common = Pdu.dp.getJsonObject("u.stores_product.common").toJavaObject(Common.class);

        //package  默认
        productPackage = new PackageBean();
        // Both sections start hidden with their labels set, so the page has usable values even
        // when no product number is given.
        productPackage.show = false;
        productPackage.title = Pdu.dp.get("u.stores_product.main.package.label");
        //recommend 默认
        recommend = new RecommendBean();
        recommend.show = false;
        recommend.title = Pdu.dp.get("u.stores_product.main.recommend.label");
        recommend.get = Pdu.dp.get("u.stores_product.main.recommend.get");

        //bottom
        service = Pdu.dp.get("u.stores_product.bottom.service.text");
        cart = Pdu.dp.get("u.stores_product.bottom.cart.text");
        serviceValue = Pdu.dp.get("c.other.contact.service.value");


        //product
        if (!TextUtils.isEmpty(productNo)) {
            //no > product
            product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
            // For an unknown product number, this shows a toast and navigates back, then returns
            // before instance is assigned, so getInstance() keeps giving the earlier view model.
            if (product == null) {
                Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
                routeHelper.backward();
                return;
            }

            //产品 -> coupon
            getCoupon = !TextUtils.isEmpty(common.coupon) && product.coupons != null && product.coupons.size() > 0;

            //没有推断时的cate填充
            if (TextUtils.isEmpty(productCate) && product.stores_id != null && product.stores_id.size() > 0) {
                // The category is filled only if nothing set it before load(), and the product's
                // first store wins: for example, stores_id ["s1","s2"] gives "s1".
                productCate = product.stores_id.get(0);
            }

            //产品 -> package
            if (product.package_content != null && product.package_content.size() > 0 && TextUtils.equals(product.type, "package")) {
                final List<ProductBean> packageProd = new ArrayList<>();
                for (String packageContentProdNo : product.package_content) {
                    final ProductBean p = JSON.parseObject(Pdu.dp.get("p.product." + packageContentProdNo), ProductBean.class);
                    if (p != null) {
                        packageProd.add(p);
                    }
                }
                productPackage.products = packageProd;
                productPackage.show = true;
            } else {
                productPackage.show = false;
            }


            //产品 -> recommend
            if (TextUtils.equals(recommend.get, "self")) {
                recommend.products = getRecommendResult(product, productCate);

                recommend.show = recommend.products.size() > 0;
            } else {
                recommend.show = true;
            }


        }
        instance = this;
    }

    /**
     * 推荐结果
     *
     * @param pProduct
     * @param pStoreId
     */

    private List<ProductBean> getRecommendResult(ProductBean pProduct, String pStoreId) {

        // With no store id nothing can match, so an empty list is returned before the product
        // table is read.
        final List<ProductBean> result = new ArrayList<>();
        if (TextUtils.isEmpty(pStoreId))
            return result;

        final List<ProductBean> product = new ArrayList<>();
        final JSONObject allProd = Pdu.dp.getJsonObject("p.product");
        if (allProd == null) {
            return result;
        }
        // Every entry under "p.product" is parsed into a ProductBean before filtering.
        for (Map.Entry<String, Object> entry : allProd.entrySet()) {
            product.add(JSON.parseObject(entry.getValue().toString(), ProductBean.class));
        }

        for (int i = 0; i < product.size(); i++) {

            // A product is kept only if it is physical goods or a package, is listed in the given
            // store, has recommend 1, and has a different no from the current product. For
            // example, with current "A" and store "s1", package "B" in [s1] with recommend 1 is
            // kept and "A" itself is not.
            if (TextUtils.equals(product.get(i).type, "physicalgoods") || TextUtils.equals(product.get(i).type, "package")) {
                //商品列表中筛选对应门店
                if (product.get(i).stores_id != null && product.get(i).stores_id.contains(pStoreId)) {
                    //商品列表中筛选出是推荐商品的
                    if (product.get(i).recommend == 1) {
                        //商品列表中过滤掉该商品本身
                        if (!product.get(i).no.equals(pProduct.no)) {
                            result.add(product.get(i));
                        }

                    }
                }
            }
        }

        return result;
    }


    /**
     * Filled from the "u.stores_product.common" object by toJavaObject, so field names must match
     * that object's keys.
     */
    public static class Common {
        public Usability usability;
        public String coupon;

        public static class Usability {
            public String buy;
            public String cart_buy;
            public String add;
        }

    }


    public static class PackageBean {
        public boolean show;
        public List<ProductBean> products;
        public String title;
    }

    public static class RecommendBean implements Serializable {
        public boolean show;
        public List<ProductBean> products;
        public String title;
        public String get;
    }
}
