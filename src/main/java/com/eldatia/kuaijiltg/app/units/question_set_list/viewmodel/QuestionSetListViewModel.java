/*
 * Builds the data for the question-set list screen from string values read through Pdu.dp: a
 * title, overflow text, subjects, a JSON sort-order setting, and the question_set products that
 * canShow accepts. load() fills the public fields and only then publishes this object as the
 * static instance, so getInstance() returns null until some load() has run. getFilterList then
 * narrows courses by subject and sorts or trims them by a chosen order key.
 */
package com.eldatia.kuaijiltg.app.units.question_set_list.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.model.SubjectBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.units.course_list.viewmodel.CourseListViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionSetListViewModel extends ApiStructure {
    public String title;
    public String overflow;
    public List<SubjectBean> subjects;
    public CourseListViewModel.Order order;
    public List<ProductBean> courses;
    /**
     * Shared by all callers; the most recent load() replaces it.
     */
    private static QuestionSetListViewModel instance;

    public static QuestionSetListViewModel getInstance() {
        return instance;
    }


    @Override
    public void load() {
        this.title = Pdu.dp.get("u.question_set_list.topbar.label.text");

        this.overflow = Pdu.dp.get("u.question_set_list.common.overflow");
        this.subjects = SubjectBean.getWithUserSubjectGroup();
        this.order = JSON.parseObject(Pdu.dp.get("u.question_set_list.main.order"), CourseListViewModel.Order.class);

        this.courses = new ArrayList<>();
        String products = Pdu.dp.get("p.product");
        // An empty string or the literal "{}" skips parsing and leaves courses as an empty list
        // rather than null.
        if (!TextUtils.isEmpty(products) && !TextUtils.equals("{}", products)) {
            // LinkedHashMap keeps the JSON key order, so courses start in source order; each value
            // is itself a JSON string that is parsed into one ProductBean.
            Map<String, String> strings = JSON.parseObject(products, new TypeReference<LinkedHashMap<String, String>>() {
            });
            Iterator<Map.Entry<String, String>> iterator = strings.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                ProductBean productBean = JSON.parseObject(entry.getValue(), ProductBean.class);

                if (productBean.isTypeTrue("question_set")&&productBean.canShow())
                    this.courses.add(productBean);
            }
        }
        instance = this;
    }

    /**
     * Always returns a new list, never null. An empty subject keeps every course, and a course
     * with no subject_key matches any subject.
     */
    public List<ProductBean> getFilterList(String subject, CourseListViewModel.Order.Content order) {
        List<ProductBean> beans = new ArrayList<>();
        if (courses != null && courses.size() > 0) {
            for (int i = 0; i < courses.size(); i++) {
                if (TextUtils.isEmpty(subject)) {
                    beans.add(courses.get(i));
                } else {
                    ProductBean bean = courses.get(i);
                    // Example with subject "math": subject_key [math, law] is kept, [law] is
                    // dropped, and a null or empty subject_key is kept.
                    if (bean.subject_key != null && bean.subject_key.size() > 0) {
                        if (bean.subject_key.contains(subject)) {
                            beans.add(bean);
                        }
                    } else {
                        beans.add(bean);
                    }
                }
            }
            // The default order is indexid descending; it stays in effect when order is null or
            // its key matches no case.
            Collections.sort(beans, (c1, c2) -> Integer.compare(c2.indexid, c1.indexid));
            if (order == null) {
                return beans;
            }
            switch (order.key) {
                case "indexid":
                    Collections.sort(beans, (c1, c2) -> Integer.compare(c2.indexid, c1.indexid));
                    break;
                case "addtime":
                    Collections.sort(beans, (c1, c2) -> Integer.compare(c2.addtime, c1.addtime));
                    break;
                case "recommend":
                    Collections.sort(beans, (c1, c2) -> Integer.compare(c2.recommend, c1.recommend));
                    break;
                case "view_number":
                    // view_number is a string that is parsed on each comparison, so a non-numeric
                    // value throws NumberFormatException during the sort.
                    Collections.sort(beans, (c1, c2) -> Integer.compare(Integer.parseInt(c2.view_number), Integer.parseInt(c1.view_number)));
                    break;
                case "usability":
                    // Drops every non-free course and keeps the indexid order. Decrementing i
                    // after a removal rechecks the element that shifted into that slot: for [free,
                    // paid, paid], removing at index 1 rechecks index 1, so the second paid item
                    // is not skipped.
                    for (int i = 0; i < beans.size(); i++) {
                        if (!beans.get(i).isFree()) {
                            beans.remove(i--);
                        }
                    }
                    break;
            }
        }
        return beans;
    }
}
