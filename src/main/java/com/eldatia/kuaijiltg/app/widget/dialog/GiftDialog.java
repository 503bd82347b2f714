package com.eldatia.kuaijiltg.app.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;

import com.lxj.xpopup.core.CenterPopupView;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.GiftDialogBean;

/**
 * 礼包弹框: 标题, 说明, 礼品列表; 点击礼品或按钮执行其指令
 */
public class GiftDialog extends CenterPopupView {

  private final String type;
  private final GiftDialogBean bean;

  /**
   * @param type "new" 新人礼包, "" 购买赠礼
   */
  public GiftDialog(Context context, String type, GiftDialogBean bean) {
    super(context);
    this.type = type;
    this.bean = bean;
  }

  @Override
  protected int getImplLayoutId() {
    return R.layout.dialog_gift;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    TextView title = findViewById(R.id.tv_gift_title);
    title.setText(!TextUtils.isEmpty(bean.title) ? bean.title : "new".equals(type) ? "新人礼包" : "赠送礼品");
    ((TextView) findViewById(R.id.tv_gift_content)).setText(bean.content);
    LinearLayout items = findViewById(R.id.linear_gift_items);
    if (bean.list != null) {
      for (GiftDialogBean.Item item : bean.list) {
        TextView row = new TextView(getContext());
        row.setPadding(0, 8, 0, 8);
        row.setText(item.type_name + "  " + item.name + "  " + item.value + (item.used ? "  (已使用)" : ""));
        row.setEnabled(!item.used);
        if (!item.used && !TextUtils.isEmpty(item.cmd)) {
          row.setOnClickListener(v -> run(item.cmd));
        }
        items.addView(row);
      }
    }
    findViewById(R.id.btn_gift).setOnClickListener(v -> run(bean.cmd));
  }

  private void run(String cmd) {
    dismiss();
    Pdu.cmd.run(getContext(), cmd);
  }
}
