/*
 * Serializable intro entry that is shown either as a link through url or as HTML split into head
 * and body parts, with isUrl choosing between them by mode.
 */
package com.eldatia.kuaijiltg.app.model;

import android.text.TextUtils;

import java.io.Serializable;

public class IntroBean implements Serializable {
    public Html html;
    public String mode;
    public String name;
    public String url;

    /**
     * True only when mode is exactly "url"; a null or any other mode gives false.
     */
    public boolean isUrl() {
        return TextUtils.equals(mode, "url");
    }

    public static class Html implements Serializable {
        public String body_content;
        public String head;
    }
}
