/*
 * Loads the page title and the user's own question sets from the Pdu data store. For each entry
 * under the user's question-set virtual goods, it reads the product stored under that entry's key
 * and converts it to a ProductBean. It then copies the entry's expiry onto the product before
 * adding it.
 */
package com.eldatia.kuaijiltg.app.units.myquestion_set.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionSetViewModel extends ApiStructure {

    public String title;
    public List<ProductBean> myQuestion;

    @Override
    public void load() {
        title = Pdu.dp.get("u.myquestion_set.topbar.title");

        // The list is replaced on every load, so calling load again does not append duplicates.
        myQuestion = new ArrayList<>();
        JSONArray virtuals = Pdu.dp.getJsonArray("p.user.virtual_goods.question_set");
        // With no entries the list stays empty rather than null.
        if (virtuals == null) return;
        for (int i = 0; i < virtuals.size(); i++) {
            JSONObject virtual = virtuals.getJSONObject(i);
            ProductBean productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + virtual.getString("key")), ProductBean.class);
            // Entries whose product cannot be found or converted are skipped.
            if (productBean != null) {
                productBean.expiry = virtual.getString("expiry");
                myQuestion.add(productBean);
            }
        }
    }
}
