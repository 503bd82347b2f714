/*
 * Holds a gift dialog's command, title and text plus a list of gift items; each item has its own
 * command and a used flag that starts false.
 */
package com.eldatia.kuaijiltg.app.model;

import java.util.List;

public class GiftDialogBean {
    public String cmd;
    public String content;
    public String title;

    public List<Item> list;
    public static class Item{
        public boolean used = false;
        public String type;
        public String type_name;
        public String no;
        public String value;
        public String name;
        public String cmd;
    }
}
