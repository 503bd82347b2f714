package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片选择器用 Glide 加载图片
 */
public class GlideEngine implements ImageEngine {

  private static GlideEngine instance;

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
  public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                        OnImageCompleteCallback callback) {
    ImageLoad.load(context, imageView, url);
  }

  @Override
  public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
    ImageLoad.load(context, imageView, url);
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
