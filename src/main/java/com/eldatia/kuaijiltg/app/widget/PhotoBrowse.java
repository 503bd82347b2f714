package com.eldatia.kuaijiltg.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.eldatia.kuaijiltg.app.utils.ImageLoad;

import java.util.List;

/**
 * 全屏看图: 点一下关闭
 */
public class PhotoBrowse {
  private final Context context;
  private final Object url;

  private PhotoBrowse(Context context, Object url) {
    this.context = context;
    this.url = url;
  }

  /** 看一张图 */
  public static PhotoBrowse showSingle(Context context, String url) {
    return new PhotoBrowse(context, url);
  }

  /**
   * 看九宫格里的第 position 张图
   *
   * @param imageViewId 格子里显示图片的 view
   */
  public static PhotoBrowse getInstance(Context context, GridView gridView, int imageViewId, int position, List<Object> urls) {
    return new PhotoBrowse(context, urls.get(position));
  }

  public void show() {
    Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    ImageView image = new ImageView(context);
    image.setBackgroundColor(Color.BLACK);
    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    image.setOnClickListener(v -> dialog.dismiss());
    dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ImageLoad.load(context, image, url);
    dialog.show();
  }
}
