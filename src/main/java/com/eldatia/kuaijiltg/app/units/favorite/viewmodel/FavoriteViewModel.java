/*
 * Supplies the favorites screen with labels and favorite products from the Pdu data store. load
 * fills title, study_label and tab from fixed store keys. getFavorite reads the user's favorite
 * entries for one type and resolves each entry's "no" to its record in the product catalog.
 */
package com.eldatia.kuaijiltg.app.units.favorite.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteViewModel extends ApiStructure {
    public String title;    //标题
    public List<Tab> tab;   //标签

    public static class Tab {
        public String key;
        public String name;
    }

    public String study_label;

    @Override
    public void load() {
        title = Pdu.dp.get("u.favorite.topbar.title");
        study_label=Pdu.dp.get("u.favorite.common.study");
        tab = JsonUtil.toJSONArray(Pdu.dp.get("u.favorite.tab"), Tab.class);
    }

    public List<ProductBean> getFavorite(String type) {
        List<ProductBean> data = new ArrayList<>();
        // With no product catalog stored, the result is an empty list even when favorites exist.
        if (Pdu.dp.getJsonObject("p.product")==null)return data;
        JSONArray array = Pdu.dp.getJsonArray("p.user.favorite." + type);
        if (array == null) return data;
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            // For example, an entry with "no" of "A1" reads key "p.product.A1".
            ProductBean bean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + object.getString("no")), ProductBean.class);
            // Entries with no matching catalog record are skipped, so the result can be shorter
            // than the favorites array.
            if (bean != null) {
                bean.collectTime = object.getString("addtime");
                data.add(bean);
            }
        }
        return data;
    }
}
