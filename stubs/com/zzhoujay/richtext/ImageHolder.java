// Stand-in for RichText 3.0 (com.zzhoujay.richtext), not served by Maven Central: one image of the text and the size it is shown at, in px
// (Integer.MIN_VALUE: the image's own size; auto fix: the text's full width).
package com.zzhoujay.richtext;

public class ImageHolder {

    public enum ScaleType {
        center
    }

    /** What the original lets a callback scale; only passed along here. */
    public static class SizeHolder {
    }

    private final String source;
    private int width;
    private int height;
    private boolean autoFix;

    ImageHolder(String source, int width, int height, boolean autoFix) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.autoFix = autoFix;
    }

    public String getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean getAutoFix() {
        return autoFix;
    }

    public void setAutoFix(boolean autoFix) {
        this.autoFix = autoFix;
    }
}
