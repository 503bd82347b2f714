// Stand-in for RichText 3.0 (com.zzhoujay.richtext), not served by Maven Central: how RichText shows one text, set through its builder
// (the scale type and reset size are taken but not used: an image is drawn scaled to its holder's size).
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;

public class RichTextConfig {
    final String source;
    final int width;
    final int height;
    final boolean autoFix;
    /** Null: images are clickable when there is an image click listener. */
    final Boolean clickable;
    final ImageFixCallback fixCallback;
    final OnImageClickListener imageClickListener;

    private RichTextConfig(RichTextConfigBuild build) {
        source = build.source;
        width = build.width;
        height = build.height;
        autoFix = build.autoFix;
        clickable = build.clickable;
        fixCallback = build.fixCallback;
        imageClickListener = build.imageClickListener;
    }

    public static class RichTextConfigBuild {
        private final String source;
        private ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.center;
        private int width = Integer.MIN_VALUE;
        private int height = Integer.MIN_VALUE;
        private boolean resetSize;
        private boolean autoFix = true;
        private Boolean clickable;
        private ImageFixCallback fixCallback;
        private OnImageClickListener imageClickListener;

        RichTextConfigBuild(String source) {
            this.source = source == null ? "" : source;
        }

        public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /** Each image's size in px before the fix callback; Integer.MIN_VALUE for the image's own. */
        public RichTextConfigBuild size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public RichTextConfigBuild resetSize(boolean resetSize) {
            this.resetSize = resetSize;
            return this;
        }

        public RichTextConfigBuild autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        public RichTextConfigBuild clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public RichTextConfigBuild fix(ImageFixCallback callback) {
            fixCallback = callback;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            imageClickListener = listener;
            return this;
        }

        public RichText into(TextView textView) {
            RichText richText = new RichText(new RichTextConfig(this));
            richText.show(textView);
            return richText;
        }
    }
}
