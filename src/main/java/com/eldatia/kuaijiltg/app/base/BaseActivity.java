/*
 * Base for unit pages. onCreate runs the setup hooks in a fixed order, and the doApi overloads are
 * shortcuts over ApiCalls. A subclass that returns a view from loadingTarget gets a LoadSir
 * service whose retry rebuilds the unit data.
 */
package com.eldatia.kuaijiltg.app.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.kingja.loadsir.core.LoadSir;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult;
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitActivity;
import com.eldatia.kuaijiltg.app.utils.StatusBarHelper;

/**
 * 单元页面基类: 依次 bindLayout, initData, initView, doBusiness (默认获取单元数据)
 */
public abstract class BaseActivity extends BaseUnitActivity {

  public Context context;
  public BaseActivity activity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    activity = this;
    // Registered before initData, so the hooks that follow already find loadService set.
    View target = loadingTarget();
    if (target != null) {
      loadService = LoadSir.getDefault().register(target, v -> constructUnitData());
    }
    initData(getIntent().getExtras());
    initView(savedInstanceState, contentView);
    // Pages without a view with id iv_nav_back get no close handler.
    View close = findViewById(R.id.iv_nav_back);
    if (close != null) close.setOnClickListener(v -> routeHelper.backward());
    // Runs after initView; by default it fetches the unit data.
    doBusiness();
  }

  @Override
  protected View loadingTarget() {
    return null;
  }

  @Override
  public void doBusiness() {
    constructUnitData();
  }

  /**
   * 白色状态栏, 深色图标
   */
  public void setStatusBar() {
    StatusBarHelper.setStatusBar(this, Color.WHITE);
  }

  /**
   * 日间/夜间模式切换后重新取色, 由页面按需实现
   */
  public void loadTheme() {
  }

  /**
   * 带有统一错误提示的请求
   */
  public void doApi(boolean showLoading, String area, String params, ApiResult result) {
    ApiCalls.request(this, loading, showLoading, area, params, result);
  }

  public void doApi(boolean showLoading, String area, ApiResult result) {
    doApi(showLoading, area, "", result);
  }

  /**
   * Overloads without the flag show the loading dialog. Those without params pass "", which Api
   * turns into an empty JSON body.
   */
  public void doApi(String area, String params, ApiResult result) {
    doApi(true, area, params, result);
  }

  public void doApi(String area, ApiResult result) {
    doApi(area, "", result);
  }

  /**
   * 自定义错误处理的请求
   */
  public void doApi(String area, String params, ApiErrorResult result) {
    // Errors go only to result: no alert is shown and the loading dialog stays open unless the
    // caller handles it.
    ApiCalls.request(this, loading, area, params, result);
  }

  public void doApi(String area, ApiErrorResult result) {
    doApi(area, "", result);
  }
}
