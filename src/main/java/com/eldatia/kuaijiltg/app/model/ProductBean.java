/*
 * Serializable product record with helpers that test it against the user's state in Pdu.dp:
 * ownership and expiry from the virtual_goods list for its type, favorites from the favorite list,
 * and visibility from subject group, area, status and a tester flag. Nested Case, QQ and
 * SingleSource hold pricing plans, contact details and single-source data, and the string
 * constants name the product types. Equality compares only the no field.
 */
package com.eldatia.kuaijiltg.app.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.eldatia.kuaijiltg.app.units.download.model.VCacheBean;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ProductBean implements Serializable {
    public List<String> coupons;
    public List<String> area;
    public List<String> sg_key;
    public int indexid;
    public String item_no;
    public String coupon_useable;
    public String balance_useable;
    public List<String> stores_id;
    public String title;
    public String prompt;
    public int status;
    public String pic;
    public String img;
    public String type;
    public int addtime;
    public List<String> identity_source;
    public String no;
    public String name;
    public String summary;
    public String view_number;
    public int recommend;
    public String tag;
    public String usability;
    public String expiry;
    public String collectTime;//当前用户收藏了，才会有收藏时间
    public boolean check;
    public String express;
    public List<String> subject_key;

    //常用数据
    public List<String> package_content;

    public List<ProductSourceBean> source;
    public QQ qq;
    public List<IntroBean> intro;
    public SingleSource single_source;
    public List<Case> case_list;

    //附表数据
    public List<String> product_nos;
    public List<String> teachers;

    public int buyNumber = 0;
    public List<VCacheBean> cacheVideos;

    /**
     * Compares this product's type with the given one through TextUtils.equals, so two nulls also
     * count as equal.
     */
    public boolean isTypeTrue(String type) {
        return TextUtils.equals(this.type, type);
    }

    //是否免费
    public boolean isFree() {
        return TextUtils.equals(usability, "free");
    }

    public boolean isShare() {
        return TextUtils.equals(usability, "share");
    }

    //普通用户 : 判断容器内是否有某个商品
    public boolean isOwn(String type) {
        // Passing IDENTITY returns owned at once, without reading any stored data.
        if(TextUtils.equals(type, IDENTITY)){
            return true;
        }
        // The owned list is keyed by this product's type, e.g. p.user.virtual_goods.course, and an
        // entry owns the product when its key equals no.
        JSONArray vgs = Pdu.dp.getJsonArray("p.user.virtual_goods."+this.type);
        if (vgs == null || vgs.size() <= 0) {
            return false;
        }
        for (int i = 0; i < vgs.size(); i++) {
            JSONObject vg = vgs.getJSONObject(i);
            if (TextUtils.equals(vg.getString("key"), no)) {
                return true;
            }
        }
        return false;
    }

    public boolean isOwn() {
        // Uses an empty type, so the IDENTITY shortcut does not apply here.
        return isOwn("");
    }

    public boolean isCollect() {
        // On a match this also stores the entry's addtime in collectTime, so collectTime is set
        // only after isCollect has found the product.
        JSONArray favoriteArr = Pdu.dp.getJsonArray("p.user.favorite." + type);
        if (favoriteArr != null && favoriteArr.size() > 0) {
            for (int i = 0; i < favoriteArr.size(); i++) {
                JSONObject obj = favoriteArr.getJSONObject(i);
                Logger.d("object.getString(\"no\"), no)="+obj.getString("no")+":"+no);
                if (TextUtils.equals(obj.getString("no"), no)) {
                    collectTime = obj.getString("addtime");
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public boolean canShowHome() {
        // Hidden when a non-empty sg_key or area list lacks the user's non-empty profile value, or
        // when status is 3; status 2 shows only to users whose tester flag is "1", and every other
        // status shows.
        String sgKey = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size() > 0 && !TextUtils.isEmpty(sgKey)) {//有指定科类
            if (!sg_key.contains(sgKey))
                return false;
        }

        String areaKey = Pdu.dp.get("p.user.profile.area");
        if (area != null && area.size() > 0 && !TextUtils.isEmpty(areaKey)) {//有指定地区
            if (!area.contains(areaKey))
                return false;
        }
        if (status == 3) return false;
        // equals is called on the stored tester value itself, so this needs Pdu.dp to return a
        // non-null string for that key.
        return Pdu.dp.get("p.user.profile.tester").equals("1") || status != 2;
    }
    /**
     * Applies the same checks as canShowHome, in the same order.
     */
    public boolean canShow() {
        String sgKey = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size() > 0 && !TextUtils.isEmpty(sgKey)) {//有指定科类
            if (!sg_key.contains(sgKey))
                return false;
        }

        String areaKey = Pdu.dp.get("p.user.profile.area");
        if (area != null && area.size() > 0 && !TextUtils.isEmpty(areaKey)) {//有指定地区
            if (!area.contains(areaKey))
                return false;
        }
        if (status == 3) return false;
        return Pdu.dp.get("p.user.profile.tester").equals("1") || status != 2;
    }

    public String getExpiry(){
        // Returns the expiry of the entry whose key equals no in this type's virtual_goods list,
        // or an empty string when the list is absent or holds no match.
        JSONArray vgs = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods."+this.type));
        if(vgs==null) return "";
        for(Object item:vgs){
            // Each element is cast directly, so every entry in the list must be a JSON object.
            JSONObject vg = (JSONObject) item;
            if(TextUtils.equals(no,vg.getString("key"))) {
                return vg.getString("expiry");
            }
        }
        return "";
    }

    /***************************     启      **************************/
    public static final String PACKAGE = "package";//付费套餐
    public static final String VOICE = "voice";
    public static final String COURSE = "course";
    public static final String COURSE_PACKAGE = "course_package";//免费专辑
    public static final String QUESTION_VOLUME = "question_volume";
    public static final String QUESTION_SET = "question_set";
    public static final String PHYSICALGOODS = "physicalgoods";
    public static final String VIDEO = "video";
    public static final String EBOOK = "ebook";

    /**
     * The value that, passed to isOwn, makes it return true.
     */
    public static final String IDENTITY = "identity";
    @StringDef({PACKAGE, VOICE, COURSE, COURSE_PACKAGE, QUESTION_SET, QUESTION_VOLUME, IDENTITY, PHYSICALGOODS, VIDEO, EBOOK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {

    }

    public String getTypeName() {
        // Only QUESTION_SET and COURSE have display names and any other type yields an empty
        // string; a null type throws, since a switch on a String calls hashCode on it.
        switch (type) {
            case QUESTION_SET:
                return "题集";
            case COURSE:
                return "课程";
        }
        return "";
    }

    /***************************     终      **************************/

    public static class Case implements Serializable {
        public String id;
        public String name;
        public String shortname;
        public String amount;
        public Period period;
        public String marketing_time;
        public String status;
        public String type;
        public String amount_original;
        public int people;

        /**
         * Reads marketing_time as whole seconds and returns milliseconds, e.g. "1500" gives
         * 1500000; empty or non-numeric text gives 0.
         */
        public long makeingTime() {
            if (TextUtils.isEmpty(marketing_time))
                return 0;
            long time = 0;
            try {
                time = Long.parseLong(marketing_time);
            } catch (Exception e) {
                return 0;
            }
            return time * 1000;
        }

        public static class Period implements Serializable {
            public String type;
            public String value;
        }
    }

    /**
     * Contact entry with a general type and value plus separate ios and android values.
     */
    public static class QQ implements Serializable {
        public String type;
        public String value;
        public String ios;
        public String android;
    }

    /**
     * Details of a single attached source: its type, name, number, group and live status.
     */
    public static class SingleSource implements Serializable {
        public String type;
        public String name;
        public String no;
        public String group;
        public String live_status;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality rests only on no, compared with TextUtils.equals, so two products whose no is
        // null are equal.
        ProductBean productBean = (ProductBean) obj;
        return TextUtils.equals(no, productBean.no);
    }
}
