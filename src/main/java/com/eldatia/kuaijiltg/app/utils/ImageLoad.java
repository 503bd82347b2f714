/*
 * Wraps Glide to load an image model into an ImageView, optionally with one drawable shown both
 * while loading and on failure, and with rounded-corner or circle cropping. Each call starts a new
 * Glide request tied to the given context.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoad {

  /**
   * @param model 图片地址, 文件或资源 id
   */
  public static void load(Context context, ImageView view, Object model) {
    Glide.with(context).load(model).into(view);
  }

  /**
   * @param placeholder 加载中与加载失败时的图片
   */
  public static void load(Context context, ImageView view, Object model, @DrawableRes int placeholder) {
    Glide.with(context).load(model).placeholder(placeholder).error(placeholder).into(view);
  }

  /**
   * 圆角图片
   */
  public static void loadRound(Context context, ImageView view, Object model) {
    // CenterCrop runs before RoundedCorners, so the image first fills the view and the 4dp corners
    // are cut from the cropped bounds. In the reverse order, the rounded corners of the full image
    // could be cropped away.
    Glide.with(context).load(model).transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, 4))).into(view);
  }

  public static void loadRound(Context context, ImageView view, Object model, @DrawableRes int placeholder) {
    // Same as the plain rounded load, with the placeholder drawable also used as the error image.
    Glide.with(context).load(model).placeholder(placeholder).error(placeholder)
        .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, 4))).into(view);
  }

  /**
   * 圆形图片
   */
  public static void loadCircle(Context context, ImageView view, Object model) {
    // CircleCrop keeps the largest centred circle, so the edges of non-square images are cut off.
    Glide.with(context).load(model).transform(new CircleCrop()).into(view);
  }
}
