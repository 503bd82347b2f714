/*
 * Fragment version of the unit screen base. It keeps its inflated view across view recreation and
 * binds it with ButterKnife. Once the host activity is created it runs initView, registers a
 * LoadSir retry target if loadingTarget() returns one, runs initListener and then
 * constructUnitData. Unit data uses the same Local/Server routing and update-pack handling as
 * BaseUnitActivity, but every server fetch starts the Loading dialog, and a failed request only
 * shows an alert; the host activity is finished only when a successful response has an empty body.
 * The doApi overloads send arbitrary Api requests for an area, either with a shared error alert or
 * passing errors to an ApiErrorResult.
 */
package com.eldatia.kuaijiltg.app.pdu.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.Logger;
import com.eldatia.kuaijiltg.app.pdu.widget.Alert;
import com.eldatia.kuaijiltg.app.pdu.widget.Loading;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback;
import com.eldatia.kuaijiltg.app.widget.loadsir.TimeoutCallback;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseUnitFragment extends Fragment {

  protected View view = null;
  protected LoadService loadService;
  protected boolean isViewInitiated;
  protected Unbinder unbinder;
  public Context context;
  public RouteHelper routeHelper;
  public Loading loading;
  public static String LOCAL = "Local", SERVER = "Server";
  public BaseUnit baseUnit;

  /**
   * Returns this for chaining; onCreate later assigns baseUnit = unitInstance(), so a unit set
   * before onCreate is kept only if unitInstance returns it.
   */
  public BaseUnitFragment setBaseUnit(BaseUnit baseUnit) {
    this.baseUnit = baseUnit;
    return this;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    routeHelper = new RouteHelper(this);
    loading = new Loading(routeHelper);


    // initData runs before unitInstance, so during initData baseUnit still holds whatever
    // setBaseUnit stored, possibly null.
    initData();
    baseUnit = unitInstance();
  }

  protected abstract void initData();

  protected abstract BaseUnit unitInstance();



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getContext();
    // The view is cached in a field, so a second onCreateView while the fragment still holds it
    // reuses the same view and bindings instead of inflating again.
    if (view == null) {
      view = inflater.inflate(getLayout(), container, false);
      WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
      // The minimum size is set to the full display size, so the root fills the screen even when
      // its content is smaller.
      view.setMinimumHeight(wm.getDefaultDisplay().getHeight());
      view.setMinimumWidth(wm.getDefaultDisplay().getWidth());
      unbinder = ButterKnife.bind(this, view);
    } else {
      // If the cached view is still attached, every child of its parent is removed, the view is
      // added back, and the parent is returned instead of the view.
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null) {
        parent.removeAllViews();
        parent.addView(view);
        return parent;
      }
    }
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The order matters: views are initialised before the LoadSir target is registered, and
    // listeners are set before the first data load.
    isViewInitiated = true;
    context = getContext();
    initView();
    if (loadingTarget() != null && loadService == null) {
      // Registered only once, because of the loadService == null check; tapping the retry or
      // timeout state runs constructUnitData again.
      loadService = LoadSir.getDefault().register(loadingTarget(), v -> constructUnitData());
    }
    initListener();
    constructUnitData();

  }

  protected abstract void initView();

  protected abstract int getLayout();

  protected abstract void initListener();


  /**
   * Returning null means no LoadSir states are shown, and server fetches rely only on the Loading
   * dialog.
   */
  protected View loadingTarget() {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing the cached view makes the next onCreateView inflate again; an unbind failure, for
    // example when unbinder was never set, is ignored.
    view = null;
    try {
      unbinder.unbind();
    } catch (Exception e) {
      //解绑失败时忽略
    }
  }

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
    // The new source is stored only when a unit exists.
    if (baseUnit != null) {
      this.baseUnit.construct = construct;
    }
    constructUnitData();
  }

  private void construct() {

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
    // Unlike the activity version, the dialog is started for every fetch, including when a
    // loadService exists.
    loading.start();
    new Api(getActivity(), this.baseUnit.unitKey, params, new ApiCallBack() {
      @Override
      public void onResponse(String result, boolean isCache) {
        loading.finish();
        Logger.e("api请求成功");
        onConstructive(true, true, result, null);
      }

      @Override
      public void onError(String err) {
        Logger.e("api请求失败" + err);
        loading.finish();
        onConstructive(true, false, err, null);
      }
    }).request();
  }

  /**
   * 获取本地数据
   */
  private void getLocalCurrentUnitData() {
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
            // A null or empty stored value triggers a server fetch with the unit's param;
            // otherwise the stored data is rendered with isServer false.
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
    String result;
    // Each {"k","v"} entry is written under "u.<unitKey>.<k>", and then the whole unit entry is
    // read back.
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
   * @param result   请求结果
   * @param pb_unitData 本地公有数据
   */
  private void onConstructive(boolean isServer, boolean success, String result, String pb_unitData) {
    if (isServer) {
      if (success) {
        Logger.d("api=" + this.baseUnit.unitKey + "请求成功，服务器源数据result=" + result);
        // An empty success body finishes the host activity directly, without going through
        // failInfo.
        if (result.equals("") || TextUtils.isEmpty(result)) {
          Alert.open("服务器数据异常");
          requireActivity().finish();
          return;
        }
        if (loadService != null) {
          loadService.showSuccess();
        }
        onConstructUnitData(true, result);
      } else {
        // On failure the timeout state offers a retry through the LoadSir callback, and failInfo
        // only shows an alert, so the fragment stays.
        loading.finish();
        Logger.d("api=" + this.baseUnit.unitKey + "请求失败，服务器源数据result=" + result);
        if (loadService != null) {
          loadService.showCallback(TimeoutCallback.class);
        }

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

  //@param isServer 数据是否来源于服务器
  //@param json 单元数据
  public abstract void onConstructUnitData(boolean isServer, String json);

  /**
   * Alert only; subclasses can override this to add navigation or other handling.
   */
  protected void failInfo(String err) {
    Alert.open(err);
  }


  /**
   * 带有统一错误返回的请求 (可选择是否显示加载框)
   */
  public void doApi(boolean showLoading, String area, String params, ApiResult result) {
    // The dialog is started only when requested and not already showing, so calls that overlap do
    // not start it twice.
    if (loading != null && !loading.isShow() && showLoading) {
      loading.start();
    }
    new Api(context, area, params, new ApiCallBack() {
      @Override
      public void onResponse(String s, boolean isCache) {
        Logger.e("success_result=" + s);
        // The caller's callback runs first; then any non-empty message at the path "rt.d.msg" is
        // shown, so {"rt":{"d":{"msg":"ok"}}} pops up "ok".
        result.onSuccess(s);
        String Msg = JsonUtil.getJsonData(JSON.parseObject(s), "rt.d.msg");
        if (!TextUtils.isEmpty(Msg)) {
          Alert.open(Msg);
        }
        //针对使用 loading 类样式 判断
        if (loading != null) {
          loading.finish();
        }
      }

      @Override
      public void onError(String err) {
        //默认自定义失败框
        Alert.open(err);
        //针对使用 loading 类样式 判断
        if (loading != null) {
          loading.finish();
        }
        Logger.e("failed_result=" + err);
      }
    }).request();
  }


  /**
   * 带有统一错误返回的请求 (样式有传参统一的位置)
   */
  public void doApi(String area, String params, ApiResult result) {
    // Shows the loading dialog by default.
    doApi(true, area, params, result);
  }


  /**
   * 带有统一错误返回的请求
   */
  public void doApi(String area, ApiResult result) {
    // Shows the loading dialog and sends empty params.
    doApi(true, area, "", result);
  }

  /**
   * 自定义错误返回的请求 (样式由每个页面自己设置)
   */
  public void doApi(String area, String params, ApiErrorResult result) {

    // No dialog is started here, though one already showing is finished on success; errors go only
    // to result.onError, with no alert and no finish().
    new Api(context, area, params, new ApiCallBack() {
      @Override
      public void onResponse(String s, boolean isCache) {
        Logger.e("success_result=" + s);
        result.onSuccess(s);
        String Msg = JsonUtil.getJsonData(JSON.parseObject(s), "rt.d.msg");
        if (!TextUtils.isEmpty(Msg)) {
          Alert.open(Msg);
        }
        //针对使用 loading 类样式 判断
        if (loading != null) {
          loading.finish();
        }
      }

      @Override
      public void onError(String err) {
        result.onError(err);
      }
    }).request();
  }


  /**
   * 自定义错误返回的请求
   */
  public void doApi(String area, ApiErrorResult result) {
    // Sends empty params with caller-handled errors.
    doApi(area, "", result);
  }


  @Override
  public void onPause() {
    super.onPause();
    // The dialog is dismissed on pause so it does not outlive the visible fragment.
    if (loading != null) {
      loading.finish();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // When a paging host hides this fragment, its dialog is dismissed as well.
    if (!isVisibleToUser) {
      if (loading != null) {
        loading.finish();
      }
    }
  }


}
