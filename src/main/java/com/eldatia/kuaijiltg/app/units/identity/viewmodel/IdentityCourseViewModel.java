/*
 * Builds the list of identity-type products from the data store, sorted by index, and exposes the
 * most recently loaded model through a static accessor. load reads both titles and the "p.product"
 * JSON map. It parses each map value as a ProductBean, keeps those where isTypeTrue("identity")
 * holds, sorts them and then publishes itself as the instance. getCurrentIndex searches that list,
 * while getSourse reads products directly by number from per-product keys.
 */
package com.eldatia.kuaijiltg.app.units.identity.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdentityCourseViewModel extends ApiStructure {


    /**
     * 页面标题
     */
    public String title;

    /**
     * 购买页面标题
     */
    public String buyTitle;

    /**
     * 身份列表
     */
    public List<ProductBean> identitys;


    /**
     * Assigned only as the last step of load, so getInstance returns null before any load and
     * otherwise the last model whose load finished.
     */
    private static IdentityCourseViewModel instance;


    public static IdentityCourseViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.identity.topbar.title");
        buyTitle = Pdu.dp.get("u.identity.buy.topbar.title");
        identitys = new ArrayList<>();
        String json = Pdu.dp.get("p.product");
        // An empty string or a literal "{}" skips parsing, so identitys stays an empty list rather
        // than null.
        if(!TextUtils.isEmpty(json)&&!TextUtils.equals("{}",json)) {
            //解析商品数据，取出身份类商品
            Map<String,String> productsMap = JSON.parseObject(json, new TypeReference<LinkedHashMap<String,String>>() {});
            for(Map.Entry<String,String> item : productsMap.entrySet()){
                ProductBean productBean = JSON.parseObject(item.getValue(), ProductBean.class);
                if(productBean.isTypeTrue("identity")) identitys.add(productBean);
            }
            //按索引排序
            Collections.sort(identitys, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
        }
        instance = this;
    }


    /**
     * Returns the position of the first product whose no equals currentNo; no match, an empty
     * currentNo or an empty list all give 0, the same as a match on the first item.
     */
    public int getCurrentIndex(String currentNo){
        if(!TextUtils.isEmpty(currentNo)&&identitys!=null&&identitys.size()>0) {
            for (int i=0;i<identitys.size();i++){
                if(identitys.get(i).no.equals(currentNo)) return i;
            }
        }
        return 0;
    }


    /**
     * Keeps the order of nos, skips numbers whose "p.product.<no>" lookup yields null, then drops
     * products whose canShow is false.
     */
    public List<ProductBean> getSourse(List<String> nos) {
        List<ProductBean> list = new ArrayList<>();
        List<ProductBean> data = new ArrayList<>();
        //按编号读取商品
        for (String no : nos) {
            ProductBean productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + no), ProductBean.class);
            if (productBean != null) {
                data.add(productBean);
            }
        }
        if (data.size() <= 0) {
            return list;
        }
        //去掉不能展示的课程
        for (ProductBean product : data) {
            if (product.canShow()) {
                list.add(product);
            }
        }
        return list;
    }
}
