/*
 * Plain data holder for one chat entry: a sender name, its text, its TIMElemType, and an Image
 * that wraps a single URL.
 */
package com.eldatia.kuaijiltg.app.units.study.model;

import com.tencent.imsdk.TIMElemType;

public class ChatRoomBean {
    public String name;
    public String text;
    public TIMElemType type;
    public Image image;

    public static class Image {
        public String url;

        public Image(String url) {
            this.url = url;
        }
    }
}
