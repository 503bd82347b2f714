package com.eldatia.kuaijiltg.app.widget.dialog;

import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.base.BaseActivity;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.widget.Alert;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;

/**
 * 分享弹框: 选择微信好友或朋友圈, 分享标题与内容编号
 */
public class ShareDialog extends CenterPopupView {

  private final BaseActivity activity;
  private final String no;
  private final String title;
  private OnShareSuccessListener shareSuccessListener;

  /**
   * 分享应用
   */
  public ShareDialog(BaseActivity activity) {
    this(activity, null, activity.getString(R.string.app_name));
  }

  public ShareDialog(BaseActivity activity, String wbNo, String title) {
    super(activity);
    this.activity = activity;
    this.no = wbNo;
    this.title = title;
  }

  /**
   * action: 分享的内容类型, 如 share (应用) 或 share_mixed (拼课)
   */
  public ShareDialog(BaseActivity activity, String action, String no, String title) {
    this(activity, no, title);
  }

  public ShareDialog(BaseActivity activity, ProductBean product) {
    this(activity, product.no, product.name);
  }

  public ShareDialog(BaseActivity activity, TQuestion question) {
    this(activity, question.getId(), question.getTitle());
  }

  public ShareDialog setShareSuccessListener(OnShareSuccessListener listener) {
    this.shareSuccessListener = listener;
    return this;
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.dialog_share;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    ((TextView) findViewById(R.id.tv_share_title)).setText(title);
    findViewById(R.id.btn_share_wechat).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN));
    findViewById(R.id.btn_share_circle).setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
  }

  private void share(SHARE_MEDIA platform) {
    UMShareAPI.get(activity).share(activity, platform, title, no, () -> {
      dismiss();
      Alert.open("分享成功");
      if (shareSuccessListener != null) shareSuccessListener.onShareSuccess();
    });
  }

  public interface OnShareSuccessListener {
    void onShareSuccess();
  }
}
