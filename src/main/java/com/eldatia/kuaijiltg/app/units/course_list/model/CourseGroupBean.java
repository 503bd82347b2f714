/*
 * Plain mutable holder with two public string fields, id and name.
 */
package com.eldatia.kuaijiltg.app.units.course_list.model;

public class CourseGroupBean {
    public String id;
    public String name;
}
