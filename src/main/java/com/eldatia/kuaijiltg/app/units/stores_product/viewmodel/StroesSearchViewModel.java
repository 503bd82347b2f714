/*
 * Supplies the state of the product search page: labels, hot keywords from configuration, and a
 * per-user keyword history stored in shared preferences under "history_" plus the profile id.
 * addHistory() keeps at most ten distinct keywords and drops the oldest. getSearchResult() scans
 * the whole product table for name matches.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StroesSearchViewModel extends ApiStructure {

    private static StroesSearchViewModel instance;


    public String title;
    public String hot;
    public String history;

    public List<String> hot_keywords;
    public List<String> history_keywords;



    private SharedPreferencesHelper preferencesHelper;

    /**
     * Static like the cart key, so each new instance resets it for every instance to the current
     * user's key.
     */
    private static String KEY = "";

    public StroesSearchViewModel(Context pContext) {
        KEY = "history_" + Pdu.dp.get("p.user.profile.id");
        preferencesHelper = new SharedPreferencesHelper(pContext);
    }

    public static StroesSearchViewModel getInstance() {
        return instance;
    }


    @Override
    public void load() {

        //topbar
        title = Pdu.dp.get("u.stores_product.page_search.topbar.title");

        //main
        hot = Pdu.dp.get("u.stores_product.page_search.main.hot.label");
        history = Pdu.dp.get("u.stores_product.page_search.main.history.label");


        hot_keywords = JSON.parseArray(Pdu.dp.get("c.other.stores_keywords"), String.class);
        // A null or empty parse leaves an empty list, so the hot section has no entries.
        if (hot_keywords == null || hot_keywords.size() <= 0) {
            hot_keywords = new ArrayList<>();
        }
        history_keywords = JSON.parseArray(preferencesHelper.getSharedPreference(KEY, "[]").toString(), String.class);

        instance = this;
    }


    /**
     * A keyword already present is ignored and not moved. A new one goes at the end, and once
     * there are eleven, index 0 (the oldest) is dropped. For example, adding "k11" to ten entries
     * removes the first.
     */
    public void addHistory(String pNewKey) {

        if (history_keywords == null) {
            history_keywords = new ArrayList<>();
        }
        if (history_keywords.contains(pNewKey)) {
            return;
        }
        history_keywords.add(pNewKey);

        if (history_keywords.size() > 10) {
            history_keywords.remove(0);
        }
        preferencesHelper.put(KEY, JSON.toJSONString(history_keywords));
    }


    /**
     * Removes the stored entry and then empties the in-memory list, so both agree afterwards.
     */
    public void clearHistory() {
        preferencesHelper.remove(KEY);
        history_keywords.clear();
    }

    /**
     * 搜索结果
     */

    public List<ProductBean> getSearchResult(String keyword) {

        final List<ProductBean> result = new ArrayList<>();
        final List<ProductBean> product = new ArrayList<>();

        final JSONObject allProd = Pdu.dp.getJsonObject("p.product");
        if (allProd == null) {
            return result;
        }
        for (Map.Entry<String, Object> entry : allProd.entrySet()) {
            product.add(JSON.parseObject(entry.getValue().toString(), ProductBean.class));
        }

        for (int i = 0; i < product.size(); i++) {

            if (TextUtils.equals(product.get(i).type, "physicalgoods") || TextUtils.equals(product.get(i).type, "package")) {
                // String.contains gives a case-sensitive substring match, and results follow the
                // product table's entry order.
                if (product.get(i).name.contains(keyword)) {
                    result.add(product.get(i));
                }
            }
        }



        return result;
    }

}
