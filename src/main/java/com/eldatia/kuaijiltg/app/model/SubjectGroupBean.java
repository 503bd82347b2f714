/*
 * Subject group holding named child entries, each with a key, exam time, subject key list, short
 * name, status and area list.
 */
package com.eldatia.kuaijiltg.app.model;

import java.util.List;

public class SubjectGroupBean {
    public String name;
    public List<ChildBean> child;

    public static class ChildBean {
        public String name;
        public String key;
        public String examtime;
        public List<String> subject;
        public String shortname;
        public int status;
        public List<String> area;
    }
}
