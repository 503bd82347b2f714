/*
 * Activity base that holds the unit descriptor and reacts to results from screens it started. For
 * request code 1 with result code 3 or 4 it reads the "action" and "options" extras and either
 * calls the subclass's reload or runs a command through Pdu.cmd. On destroy it removes the
 * activity from AtyManager by unit key, and also its container when containerKey is set.
 */
package com.eldatia.kuaijiltg.app.pdu.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.net.liantigou.pdu.Pdu;

import com.lxj.xpopup.XPopup;
import com.eldatia.kuaijiltg.app.model.GiftDialogBean;
import com.eldatia.kuaijiltg.app.pdu.utils.AtyManager;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.widget.dialog.GiftDialog;

import java.util.Map;

public abstract class BaseUnitUi extends AppCompatActivity {

  public BaseUnit baseUnit;


  protected void postApi(Activity context, String cmd) {
  }

  public void changeFragment(BaseUnit baseUnit) {
  }

  public abstract void reload(String options);


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 is handled, and only result codes 3 and 4 go to backAction; any other
    // combination is ignored.
    if (requestCode == 1) {
      switch (resultCode) {
        case 3:
        case 4:
          backAction(data.getStringExtra("action"), data.getStringExtra("options"));
          break;
      }
    }
  }


  private void back(Activity context, String action, String options) {
    Intent intent = context.getIntent();
    intent.putExtra("action", action == null ? "" : action);
    intent.putExtra("options", options == null ? "" : options);
    context.setResult(3, intent);
    context.finish();
  }


  private void closeUnit(Activity context, String action, String options) {
    BaseContainerUnitActivity logic = (BaseContainerUnitActivity) context;
    Intent intent = logic.getIntent();
    intent.putExtra("action", action == null ? "" : action);
    intent.putExtra("options", options == null ? "" : options);
    AtyManager.getInstance().removeUnitActivity(logic.baseUnit.unitKey, intent);
  }


  private void openWidget(Activity context, String widget, String data) {
    switch (widget) {
      case "buyGift":
        GiftDialogBean bean = JsonUtil.toJSONObject(data, GiftDialogBean.class);
        new XPopup.Builder(context)
            .asCustom(new GiftDialog(context, "", bean))
            .show();
        break;
    }
  }

  /**
   * 处理再次进入activity请求信息
   *
   * @param action  动作
   * @param options 参数
   */
  private void backAction(String action, String options) {
    // "reload" passes options through unchanged; "cmd" expects options to be a JSON object such as
    // {"cmd":"x"} and runs "x" against this activity. Any other action does nothing.
    switch (action) {
      case "reload"://重新刷新单元指定数据
        reload(options);
        break;
      case "cmd"://指令交互
        Map map = JsonUtil.toJSONObject(options, Map.class);
        String cmd = (String) map.get("cmd");
        Pdu.cmd.run(this, cmd);
        break;
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistration uses the same unitKey under which BaseUnitActivity registered in onCreate.
    if (baseUnit != null) {
      AtyManager.getInstance().removeActivity(this, baseUnit.unitKey);
      if (!TextUtils.isEmpty(baseUnit.containerKey)) {
        AtyManager.getInstance().removeContainerActivity(baseUnit.containerKey);
      }
    }
  }

  private String get__before(String cmd) {
    if (cmd.contains("__")) {
      cmd = cmd.substring(0, cmd.indexOf("__"));
    }
    return cmd;
  }


}
