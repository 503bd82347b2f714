/*
 * Loads the store page's top-bar label, search and cart flags, and product categories from the Pdu
 * data store. It also turns a category's child ids into products by looking each one up. load()
 * publishes the object as a static instance, so getInstance() returns null until load has run, and
 * afterwards the most recently loaded object.
 */
package com.eldatia.kuaijiltg.app.units.stores.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoresViewModel extends ApiStructure {

    public static class Category implements Serializable{
        public String id;
        public String name;
        public List<String> child;
    }

    public String title;
    public boolean search;
    public boolean cart;
    public List<Category> categories;

    @Override
    public void load() {
        title = Pdu.dp.get("u.stores.topbar.label.text");
        search = Pdu.dp.getJsonObject("u.stores.topbar.right").containsKey("search");
        cart = Pdu.dp.getJsonObject("u.stores.topbar.right").containsKey("cart");
        categories = JSON.parseArray(Pdu.dp.get("p.stores"), Category.class);
        instance = this;
    }

    private static StoresViewModel instance;

    public static StoresViewModel getInstance() {
        return instance;
    }

    /**
     * Each child id maps to the key "p.product." plus the id, so children ["12","15"] read
     * "p.product.12" and "p.product.15". Ids with empty entries are skipped, and a null child list
     * gives an empty list.
     */
    public List<ProductBean> getProductByCate(Category category) {

        List<ProductBean> list = new ArrayList<>();
        if (category.child == null) {
            return list;
        }
        for (String child : category.child) {
            String key = "p.product." + child;
            String product = Pdu.dp.get(key);
            if (!TextUtils.isEmpty(product)) {
                list.add(JSON.parseObject(product, ProductBean.class));
            }
        }
        return list;
    }
}
