// Stand-in for RichText 3.0 (com.zzhoujay.richtext), not served by Maven Central: renders HTML with images into a TextView.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RichText {
    private static File cacheDir;
    /** The text each TextView shows now, so that an image loaded late does not touch a TextView that shows something else. */
    private static final Map<TextView, RichText> SHOWN = new WeakHashMap<>();

    private final RichTextConfig config;
    private final List<String> imageUrls = new ArrayList<>();
    private final List<ImageHolder> holders = new ArrayList<>();
    private final List<ImageDrawable> drawables = new ArrayList<>();

    RichText(RichTextConfig config) {
        this.config = config;
    }

    /**
     * The folder is made and kept, but this stub caches no images in it, whereas RichText keeps
     * its downloaded images there.
     */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
        cacheDir = dir;
    }

    public static RichTextConfig.RichTextConfigBuild from(String html) {
        return new RichTextConfig.RichTextConfigBuild(html);
    }

    /** Shows the text at once, each image as an empty space until it is loaded. */
    void show(TextView textView) {
        SHOWN.put(textView, this);
        Spanned html = HtmlCompat.fromHtml(config.source, HtmlCompat.FROM_HTML_MODE_LEGACY, source -> {
            ImageHolder holder = new ImageHolder(source, config.width, config.height, config.autoFix);
            ImageDrawable drawable = new ImageDrawable();
            imageUrls.add(source);
            holders.add(holder);
            drawables.add(drawable);
            return drawable;
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        boolean clickable = config.clickable != null ? config.clickable : config.imageClickListener != null;
        if (clickable && config.imageClickListener != null && !imageUrls.isEmpty()) {
            for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                final int position = drawables.indexOf(span.getDrawable());
                if (position < 0) continue;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        config.imageClickListener.imageClicked(imageUrls, position);
                    }
                }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
        for (int i = 0; i < holders.size(); i++) {
            load(textView, holders.get(i), drawables.get(i));
        }
    }

    private void load(final TextView textView, final ImageHolder holder, final ImageDrawable drawable) {
        final ImageFixCallback fix = config.fixCallback;
        if (fix != null) {
            fix.onInit(holder);
            fix.onLoading(holder);
        }
        Glide.with(textView.getContext().getApplicationContext()).asBitmap().load(holder.getSource()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                if (fix != null) {
                    // The SizeHolder handed over here is dropped after the call, so a size the
                    // callback sets in it has no effect, unlike RichText, which draws the image at
                    // that size.
                    fix.onSizeReady(holder, imageWidth, imageHeight, new ImageHolder.SizeHolder());
                    fix.onImageReady(holder, imageWidth, imageHeight);
                }
                int width = holder.getWidth();
                int height = holder.getHeight();
                if (width <= 0 || height <= 0) {
                    width = imageWidth;
                    height = imageHeight;
                }
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth <= 0) {
                    maxWidth = textView.getResources().getDisplayMetrics().widthPixels;
                }
                if (holder.getAutoFix() || width > maxWidth) {
                    height = Math.round((float) height * maxWidth / width);
                    width = maxWidth;
                }
                drawable.setImage(new BitmapDrawable(textView.getResources(), bitmap), width, height);
                if (SHOWN.get(textView) == RichText.this) {
                    // Lay the text out again for the image's new size
                    textView.setText(textView.getText());
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (fix != null) {
                    fix.onFailure(holder, new Exception("cannot load image " + holder.getSource()));
                }
            }
        });
    }

    /** An image's place in the text: empty until the image comes, then the image at the given size. */
    private static class ImageDrawable extends Drawable {
        private Drawable image;

        void setImage(Drawable image, int width, int height) {
            this.image = image;
            setBounds(0, 0, width, height);
            image.setBounds(0, 0, width, height);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (image != null) image.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            if (image != null) image.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
