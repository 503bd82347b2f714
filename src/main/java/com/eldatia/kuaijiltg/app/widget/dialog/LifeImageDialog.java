package com.eldatia.kuaijiltg.app.widget.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.net.liantigou.pdu.Pdu;

import com.lxj.xpopup.core.CenterPopupView;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.LifeDialogBean;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.ImageLoad;

/**
 * 运营图片弹框: 显示各张图片, 点击图片关闭弹框并执行其指令
 */
public class LifeImageDialog extends CenterPopupView {

  private final LifeDialogBean bean;

  public LifeImageDialog(Context context, LifeDialogBean bean) {
    super(context);
    this.bean = bean;
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.dialog_life_image;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    LinearLayout images = findViewById(R.id.linear_images);
    if (bean.content != null) {
      for (LifeDialogBean.Content content : bean.content) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setContentDescription(bean.title);
        ImageLoad.load(getContext(), image, content.img);
        image.setOnClickListener(v -> {
          dismiss();
          Pdu.cmd.run(getContext(), content.cmd);
        });
        images.addView(image, new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 280), LinearLayout.LayoutParams.WRAP_CONTENT));
      }
    }
    findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
  }
}
