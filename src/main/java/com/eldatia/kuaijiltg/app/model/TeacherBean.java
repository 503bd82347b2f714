/*
 * Plain teacher record holding identity, portrait and photo, several descriptive text fields, and
 * status, image and time strings.
 */
package com.eldatia.kuaijiltg.app.model;

public class TeacherBean {
    public String id;
    public String name;
    public String portrait;
    public String photo;

    public String title;
    public String summary;
    public String intro;
    public String analysis;
    public String subtitle;

    public String status;
    public String img;
    public String time;
}
