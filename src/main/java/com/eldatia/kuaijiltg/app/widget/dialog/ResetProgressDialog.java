package com.eldatia.kuaijiltg.app.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.eldatia.kuaijiltg.app.R;

/**
 * 章节练习弹框: 开始(或继续)练习, 有进度时可重置进度
 */
public class ResetProgressDialog extends CenterPopupView {

  private String name;
  private boolean hasProgress;
  private OnOperateListener onOperateListener;

  public ResetProgressDialog(Context context) {
    super(context);
  }

  public ResetProgressDialog bindData(String name, boolean hasProgress) {
    this.name = name;
    this.hasProgress = hasProgress;
    return this;
  }

  public ResetProgressDialog setOnOperateListener(OnOperateListener onOperateListener) {
    this.onOperateListener = onOperateListener;
    return this;
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.dialog_reset_progress;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    ((TextView) findViewById(R.id.tv_title)).setText(name);
    ((TextView) findViewById(R.id.btn_start)).setText(hasProgress ? "继续练习" : "开始练习");
    findViewById(R.id.btn_reset).setVisibility(hasProgress ? View.VISIBLE : View.GONE);
    findViewById(R.id.btn_start).setOnClickListener(v -> {
      dismiss();
      onOperateListener.onStart();
    });
    findViewById(R.id.btn_reset).setOnClickListener(v -> {
      dismiss();
      onOperateListener.onReset();
    });
  }

  public interface OnOperateListener {
    void onStart();

    void onReset();
  }
}
