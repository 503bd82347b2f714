package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoad {

  /**
   * @param model 图片地址, 文件或资源 id
   */
  public static void load(Context context, ImageView view, Object model) {
    Glide.with(context).load(model).into(view);
  }
}
