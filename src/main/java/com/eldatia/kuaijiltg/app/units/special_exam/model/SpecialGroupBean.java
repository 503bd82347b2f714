/*
 * Describes one exam group, with the child ids that pick which exams fill items.
 */
package com.eldatia.kuaijiltg.app.units.special_exam.model;

import java.util.List;

public class SpecialGroupBean {
    public String name;
    public String intro;
    public String img;
    public String id;
    public List<String> child;
    //由viewmodel根据child组装，不解析
    public List<SpecialExamItemBean> items;
}
