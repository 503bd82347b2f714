/*
 * Plain holder for share content: title, text, image and link url.
 */
package com.eldatia.kuaijiltg.app.model;

public class ShareBean {
    public String title;
    public String content;
    public String img;
    public String url;
}
