/*
 * Loads the news screen's title and tag categories from the Pdu.dp store and keeps the most
 * recently loaded instance in a static field so other code can reach it.
 */
package com.eldatia.kuaijiltg.app.units.news.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

import java.io.Serializable;
import java.util.List;

public class NewsViewModel extends ApiStructure {
    private static NewsViewModel instance;

    public List<Category> categories;
    public String title;

    public static NewsViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.news.topbar.title");
        categories = JSON.parseArray(Pdu.dp.get("p.news_tag"), Category.class);
        // Set last, so getInstance returns null until a load has finished, and each later load
        // replaces the earlier instance.
        instance = this;
    }

    public static class Category implements Serializable {
        public String id;
        public String name;
    }
}
