/*
 * Base activity for a unit screen. On creation it takes the unit descriptor from the launching
 * intent's "unit" extra, or from unitInstance() when none was passed, registers itself with
 * AtyManager under that unit's key, and builds the Loading dialog. constructUnitData then chooses
 * a source from baseUnit.construct: "Local" reads the stored unit data off the main thread,
 * applying any update pack first and falling back to the server when nothing is stored, while
 * "Server" calls the Api for the unit key. Both paths end in onConstructive, which either hands
 * the JSON to the subclass's onConstructUnitData or alerts and closes the activity.
 */
package com.eldatia.kuaijiltg.app.pdu.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

import com.alibaba.fastjson.JSONArray;
import com.kingja.loadsir.core.LoadService;
import com.orhanobut.logger.Logger;
import com.eldatia.kuaijiltg.app.base.IBaseView;
import com.eldatia.kuaijiltg.app.pdu.utils.AtyManager;
import com.eldatia.kuaijiltg.app.pdu.widget.Alert;
import com.eldatia.kuaijiltg.app.pdu.widget.Loading;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper;
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback;
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseUnitActivity extends BaseUnitUi implements IBaseView {

  /**
   * When a subclass assigns this, the loading, success and timeout states are shown on it, and
   * server fetches skip the Loading dialog.
   */
  public LoadService loadService;
  public Loading loading;

  /**
   * Matched literally against baseUnit.construct in construct(); a null construct just shows the
   * success state.
   */
  public static String LOCAL = "Local", SERVER = "Server";

  protected View contentView;

  public RouteHelper routeHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // bindLayout() is not defined in this class, so each concrete subclass supplies the layout id.
    setBaseView(bindLayout());
    StatusBarHelper.setDarkStatusIcon(this,true);
    routeHelper = new RouteHelper(this);
    Bundle bundle = getIntent().getExtras();
    // A unit passed in the intent wins, and unitInstance() is used only when none arrived, so
    // baseUnit is non-null before its unitKey is read below.
    if (bundle != null) {
      baseUnit = bundle.getParcelable("unit");
    }
    if (baseUnit == null) {
      baseUnit = unitInstance();//实例化 单元信息类对象
    }
    // Paired with the removeActivity call in BaseUnitUi.onDestroy, which uses the same unitKey.
    AtyManager.getInstance().addActivity(this, baseUnit.unitKey);
    // Created after routeHelper because the dialog is built from it.
    loading = new Loading(routeHelper);
  }

  protected abstract BaseUnit unitInstance();//实例化 单元信息类对象


  protected void setBaseView(@LayoutRes int res) {
    contentView = LayoutInflater.from(this).inflate(res, null);
    setContentView(contentView);

  }


  protected abstract View loadingTarget();//设置需要被覆盖的视图


  /**
   * 获取当前单元数据
   */
  public void constructUnitData() {
    construct();
  }

  /**
   * 获取当前单元数据
   *
   * @param construct 单元数据获取方式 Local表示 获取本地预置数据, Server表示 获取服务器数据
   */
  public void constructUnitData(String construct) {
    // Relies on onCreate having run, since baseUnit is dereferenced with no null check.
    this.baseUnit.construct = construct;
    constructUnitData();
  }

  private void construct() {
    if (baseUnit == null) {
      baseUnit = unitInstance();//实例化 单元信息类对象
    }
    // The loading state is shown before the source is chosen; in the null-construct branch it is
    // replaced with success straight away.
    if (loadService != null) {
      loadService.showCallback(LoadingCallback.class);
    }
    if ("Local".equals(baseUnit.construct)) {
      getLocalCurrentUnitData();
    } else if ("Server".equals(baseUnit.construct)) {
      getServerData(this.baseUnit.param);
    } else if (baseUnit.construct == null) {
      if (loadService != null) {
        loadService.showSuccess();
      }
    }
  }


  private void getServerData(final String params) {
    // For the unit key "startup_first" no indicator is shown at all; otherwise the Loading dialog
    // is used only when there is no loadService to show the state.
    if (!this.baseUnit.unitKey.equals("startup_first")) {
      if (loadService == null) {
        loading.start();
      } else {
        loadService.showCallback(LoadingCallback.class);
      }
    }
    new Api(this, this.baseUnit.unitKey, params, new ApiCallBack() {
      @Override
      public void onResponse(String result, boolean isCache) {
        // finish() is called even when start() was skipped above, for example when a loadService
        // exists.
        loading.finish();
        if (loadService != null) {
          loadService.showSuccess();
        }
        Logger.e("api请求成功");
        onConstructive(true, true, result, null);
      }

      @Override
      public void onError(String err) {
        Logger.e("api请求失败" + err);
        if (loadService != null) {
          loadService.showCallback(TimeoutCallback.class);

        }
        loading.finish();
        onConstructive(true, false, err, null);
      }
    }).request();
  }

  /**
   * 获取本地数据
   */
  private void getLocalCurrentUnitData() {
    // The store read and the update pack run on an IO thread; the result is delivered on the main
    // thread because it may start a request or update views.
    Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        //更新本地数据
        String pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
        subscriber.onNext(updateLocalData(pb_unitData));
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {
          @Override
          public void call(String pb_unitData) {
            // A null or empty stored value falls through to a server fetch with the same param, so
            // "Local" acts as a cache in front of "Server".
            if (TextUtils.isEmpty(pb_unitData)) {
              //如果当前本地无数据，则获取服务器数据
              getServerData(baseUnit.param);

            } else {
              //如果本地有数据，直接渲染单元

              onConstructive(false, false, "", pb_unitData);
            }
          }
        });
  }

  /**
   * 更新本地数据
   */
  private String updateLocalData(String pb_unitData) {
    String result = null;
    // The update pack is a JSON array of {"k","v"} objects; with unitKey "home" and pack
    // [{"k":"title","v":"x"}], "x" is written to "u.home.title" and then the whole "u.home" entry
    // is read back again so the result includes the change.
    if (!TextUtils.isEmpty(baseUnit.unitDataUpdatePack)) {
      JSONArray unitDataArr = JsonUtil
          .toJSONObject(baseUnit.unitDataUpdatePack, JSONArray.class);
      //更新本地数据
      for (int i = 0; i < unitDataArr.size(); i++) {
        String k = unitDataArr.getJSONObject(i).getString("k");
        Object v = unitDataArr.getJSONObject(i).get("v");
        k = "u." + baseUnit.unitKey + "." + k;
        Pdu.dp.set(k, v);
      }
      pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
      result = pb_unitData;
    } else {
      result = pb_unitData;
    }
    return result;
  }

  /**
   * 处理请求结果
   *
   * @param isServer 请求结果是否来源于服务器
   * @param success  请求结果成功或者失败
   * @param result   请求结果或错误信息
   * @param pb_unitData 本地公有数据
   */
  private void onConstructive(boolean isServer, boolean success, String result, String pb_unitData) {
    if (isServer) {
      if (success) {
        Logger.d("api=" + this.baseUnit.unitKey + "请求成功，服务器源数据result=" + result);
        // An empty or null body from a successful request is treated as a failure and closes the
        // screen.
        if (result.equals("") || TextUtils.isEmpty(result)) {
          failInfo("服务器数据异常");
          return;
        }
        if (loadService != null) {
          loadService.showSuccess();
        }
        onConstructUnitData(true, result);
      } else {
        Logger.d("api=" + this.baseUnit.unitKey + "请求失败，服务器源数据result=" + result);

        // On failure the error text is shown and the activity finishes through failInfo.
        failInfo(result);
      }

    } else {
      Logger.d("本地单元公有数据pb_unitData=" + pb_unitData);
      if (loadService != null) {
        loadService.showSuccess();
      }
      onConstructUnitData(isServer, pb_unitData);
    }
  }

  /**
   * Closes the activity after showing the alert; subclasses can override this to stay on screen.
   */
  protected void failInfo(String err) {
    Alert.open(err);
    finish();
  }


  //@param isServer 数据是否来源于服务器
  //@param json 单元数据
  public abstract void onConstructUnitData(boolean isServer, String json);


  @Override
  protected void onPause() {
    super.onPause();
    // Dismisses the dialog when the screen is paused so it is not left open across screens.
    if (loading != null) {
      loading.finish();
    }
  }
}
