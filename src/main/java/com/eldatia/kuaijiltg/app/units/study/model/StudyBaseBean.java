/*
 * Plain data holders with public fields: a label list with a Base record, and a ChatRoom whose
 * Data holds a chatroom string plus user and admin Account entries, each with an account and sig.
 */
package com.eldatia.kuaijiltg.app.units.study.model;

import java.io.Serializable;
import java.util.List;

public class StudyBaseBean {

    public List<String> label;
    public Base base;

    public static class Base {
        public String id;
        public String name;
        public String img;
        public String sd_url;
        public String url;
        public int process;
        public int download;
    }

    /**
     * ChatRoom, Data and Account all implement Serializable, so the whole nested object graph can
     * be serialized together.
     */
    public static class ChatRoom implements Serializable {

        public String name;

        public Data data;

        public static class Data implements Serializable {
            public Account user;
            public Account admin;
            public String chatroom;
        }

        public static class Account implements Serializable {
            public String account;
            public String sig;
        }
    }
}
