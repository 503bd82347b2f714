/*
 * Fills a course page's view state: a title, two buttons parsed from JSON, and a list of owned
 * courses. load reads the list of virtual goods, then for each entry parses the product stored
 * under "p.product." plus the entry's key and copies the entry's expiry onto it.
 */
package com.eldatia.kuaijiltg.app.units.mycourse.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCourseViewModel extends ApiStructure {

    public String title;
    public Button history;
    public Button cache;
    public List<ProductBean> myCourse;

    @Override
    public void load() {
        title = Pdu.dp.get("u.mycourse.topbar.title");

        history = JsonUtil.toJSONObject(Pdu.dp.get("u.mycourse.history"), Button.class);
        cache = JsonUtil.toJSONObject(Pdu.dp.get("u.mycourse.download"), Button.class);

        // The list is rebuilt on each load, so a repeated call does not append duplicates; a null
        // goods list leaves it empty, and entries whose parsed product is null are skipped.
        myCourse = new ArrayList<>();
        List<Virtual> virtuals = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods.course"),Virtual.class);
        if(virtuals != null){
            for (Virtual virtual:virtuals){
                ProductBean productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + virtual.key), ProductBean.class);
                if (productBean != null) {
                    productBean.expiry = virtual.expiry;
                    myCourse.add(productBean);
                }
            }
        }
    }

    private static class Virtual{
        public String key;
        public String expiry;
    }
}
