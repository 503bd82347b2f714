/*
 * Builds the course list screen's state from Pdu.dp values and serves filtered, sorted course
 * lists from it. load reads the top bar title, the two button commands, course groups, the sort
 * options and the product map, keeping only course or course_package products that canShow
 * accepts, then stores itself as the static instance. getFilterCourseList works on the courses
 * collected by load, so load must run first; until then courses is null and it returns an empty
 * list.
 */
package com.eldatia.kuaijiltg.app.units.course_list.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.units.course_list.model.CourseGroupBean;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseListViewModel extends ApiStructure {
    /**
     * Stays null until load completes; getInstance returns the most recently loaded view model.
     */
    private static CourseListViewModel instance = null;

    public String title;
    public Button mine;
    public Button identity;
    public String overflow;

    public List<CourseGroupBean> courseGroups;

    public Order order;
    public List<ProductBean> courses;

    public static class Order {

        public String label;
        public List<Content> content;

        public static class Content {
            public String key;
            public String name;
        }
    }

    public static CourseListViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.course_list.topbar.label.text");
        overflow = Pdu.dp.get("u.course_list.common.overflow");

        JSONObject rightMine = Pdu.dp.getJsonObject("u.course_list.topbar.right.mycourse");
        if (rightMine != null) {
            mine = new Button();
            // Button text is left empty; only the cmd field is taken from the JSON object.
            mine.text = "";
            mine.cmd = Pdu.dp.getJsonData(rightMine, "cmd");
        }

        JSONObject rightIdentity = Pdu.dp.getJsonObject("u.course_list.topbar.right.identity");
        if (rightIdentity != null) {
            identity = new Button();
            identity.text = "";
            identity.cmd = Pdu.dp.getJsonData(rightIdentity, "cmd");
        }

        String courseGroupsString = Pdu.dp.get("p.course_groups");
        this.courseGroups = JsonUtil.toJSONArray(courseGroupsString, CourseGroupBean.class);
        // A missing or unparsable value falls back to an empty list, so callers can iterate
        // without a null check.
        if (this.courseGroups == null) {
            this.courseGroups = new ArrayList<CourseGroupBean>();
        }

        String orderString = Pdu.dp.get("u.course_list.main.order");
        this.order = JSON.parseObject(orderString, Order.class);
        this.courses = new ArrayList<>();

        String coursesString = Pdu.dp.get("p.product");
        // Parsing is skipped for an empty string or an empty JSON object or array.
        if (!TextUtils.isEmpty(coursesString) && !TextUtils.equals("{}", coursesString) && !TextUtils.equals("[]", coursesString)) {
            // LinkedHashMap keeps the product order of the source JSON, so courses keeps that
            // order; each map value is itself a JSON string parsed below.
            LinkedHashMap<String, String> coursestMaps = JSON.parseObject(coursesString, new TypeReference<LinkedHashMap<String, String>>() {
            });
            for (Map.Entry<String, String> entry : coursestMaps.entrySet()) {
                String courseString = entry.getValue();
                ProductBean course = JSON.parseObject(courseString, ProductBean.class);
                if (course.isTypeTrue("course") || course.isTypeTrue("course_package")) {
                    if (course.canShow()) {
                        this.courses.add(course);
                    }
                }
            }
        }
        CourseListViewModel.instance = this;
    }

    public List<ProductBean> getFilterCourseList(String filterKey, Order.Content orderContent) {
        List<ProductBean> result = new ArrayList<>();

        if (courses == null || courses.size() <= 0) {
            return result;
        }

        // 1. filter course
        for (ProductBean course : this.courses) {
            // A null or empty filterKey keeps every course; otherwise this is a substring match,
            // so a key "3" also matches a stores_id of "13".
            if (TextUtils.isEmpty(filterKey)) {
                result.add(course);
            } else if (course.stores_id.contains(filterKey)) {
                result.add(course);
            }
        }

        // 2. default order by indexid
        Collections.sort(result, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
        if (orderContent == null) {
            return result;
        }

        // 3. order by others
        switch (orderContent.key) {
            case "recommend":
                Collections.sort(result, (o1, o2) -> Integer.compare(o2.recommend, o1.recommend));
                break;
            case "addtime":
                Collections.sort(result, (o1, o2) -> Integer.compare(o2.addtime, o1.addtime));
                break;
            case "view_number":
                // view_number is a string parsed on every comparison; higher counts come first.
                Collections.sort(result, (o1, o2) -> Integer.compare(Integer.parseInt(o2.view_number), Integer.parseInt(o1.view_number)));
                break;
            case "usability":
                //只显示免费课程
                for (int i = 0; i < result.size(); i++) {
                    if (!result.get(i).isFree()) 
                        result.remove(i--);
                }
                break;
            case "indexid":
            // Any unrecognised key falls back to ascending indexid.
            default:
                Collections.sort(result, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
                break;
        }
        return result;
    }
}
