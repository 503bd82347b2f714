/*
 * Parcelable description of a screen unit. When a container key is set, the unit opens its main
 * page through ContainerController; otherwise it starts that page as an activity carrying itself
 * under "unit". Parcel fields are written and read in one fixed order.
 */
package com.eldatia.kuaijiltg.app.pdu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eldatia.kuaijiltg.app.pdu.utils.AtyManager;

public abstract class BaseUnit implements Parcelable {

  public String unitKey;
  public String containerKey;


  public boolean rootStack;


  public String construct = "Local";


  /**
   * 存储本次需要更新的本地化数据值
   */
  public String unitDataUpdatePack;

  public String param;

  public boolean anim = true;

  protected abstract Class<?> getMainPage();

  protected void open(String param, Activity context) {
    this.param = param;
    // A null or empty containerKey takes the plain activity path.
    if (!TextUtils.isEmpty(this.containerKey)) {
      ContainerController.open(context, this.containerKey, this, getMainPage());
    } else {
      Intent intent = new Intent(context, getMainPage());
      Bundle bundle = new Bundle();
      bundle.putParcelable("unit", this);
      intent.putExtras(bundle);
      context.startActivityForResult(intent, 1);
      // Runs after the new activity has started, so every activity AtyManager tracks is finished
      // behind it.
      if (this.rootStack) {
        AtyManager.getInstance().finishAllActivity();
      }
      if (!anim) {
        context.overridePendingTransition(0, 0);
      }
    }
  }

  protected BaseUnit() {

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order must match the Parcel constructor. anim is not written, so a rebuilt unit falls
    // back to its default of true.
    dest.writeString(this.unitKey);
    dest.writeString(this.containerKey);
    dest.writeByte(this.rootStack ? (byte) 1 : (byte) 0);
    dest.writeString(this.construct);
    dest.writeString(this.param);
    dest.writeString(this.unitDataUpdatePack);
  }

  /**
   * Reads in exactly the order writeToParcel wrote; any mismatch would shift values into the wrong
   * fields.
   */
  protected BaseUnit(Parcel in) {
    this.unitKey = in.readString();
    this.containerKey = in.readString();
    this.rootStack = in.readByte() != 0;
    this.construct = in.readString();
    this.param = in.readString();
    this.unitDataUpdatePack = in.readString();
  }

}
