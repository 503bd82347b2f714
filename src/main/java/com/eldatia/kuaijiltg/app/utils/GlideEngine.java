package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片选择器用 Glide 加载图片
 */
public class GlideEngine implements ImageEngine {

  private static GlideEngine instance;

  /**
   * One shared instance, made on the first call.
   */
  public static GlideEngine createGlideEngine() {
    if (instance == null) {
      instance = new GlideEngine();
    }
    return instance;
  }

  @Override
  public void loadImage(Context context, String url, ImageView imageView) {
    ImageLoad.load(context, imageView, url);
  }

  @Override
  public void loadImage(Context context, String url, ImageView imageView, final SubsamplingScaleImageView longImageView,
                        final OnImageCompleteCallback callback) {
    // Without a shown long-image view, the plain ImageView gets the image through ImageLoad.
    if (longImageView == null || longImageView.getVisibility() != View.VISIBLE) {
      ImageLoad.load(context, imageView, url);
      return;
    }
    // callback may be null, as it is from the four-argument overload.
    if (callback != null) {
      callback.onShowLoading();
    }
    // Loaded as a Bitmap so the long-image view can take it as a cached bitmap source.
    Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (callback != null) {
          callback.onHideLoading();
        }
        longImageView.setImage(ImageSource.cachedBitmap(resource));
      }

      @Override
      public void onLoadFailed(Drawable errorDrawable) {
        // On failure only the loading indicator is hidden, and the views are left as they were.
        if (callback != null) {
          callback.onHideLoading();
        }
      }

      @Override
      public void onLoadCleared(Drawable placeholder) {
        // Once the load is cleared, Glide may reuse the bitmap, so the view lets go of it here.
        longImageView.recycle();
      }
    });
  }

  @Override
  public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
    loadImage(context, url, imageView, longImageView, null);
  }

  @Override
  public void loadFolderImage(Context context, String url, ImageView imageView) {
    ImageLoad.loadRound(context, imageView, url);
  }

  @Override
  public void loadAsGifImage(Context context, String url, ImageView imageView) {
    Glide.with(context).asGif().load(url).into(imageView);
  }

  @Override
  public void loadGridImage(Context context, String url, ImageView imageView) {
    ImageLoad.load(context, imageView, url);
  }
}
