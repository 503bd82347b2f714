/*
 * Base for fragments outside units. onCreateView inflates getLayout and binds its views with
 * ButterKnife. onViewCreated then creates the route helper and the loading dialog before calling
 * initData, initView and initListener in that order. doApi forwards to ApiCalls with the
 * fragment's context and loading dialog, so it relies on onViewCreated having run.
 */
package com.eldatia.kuaijiltg.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult;
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult;
import com.eldatia.kuaijiltg.app.pdu.widget.Loading;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;

/**
 * 非单元的页面片段基类: 依次 getLayout, initData, initView, initListener
 */
public abstract class BaseFragment extends Fragment {

  public Context context;
  public RouteHelper routeHelper;
  public Loading loading;
  /** This fragment, for the list listeners that hand it to helpers. */
  public BaseFragment instance = this;
  protected LoadService loadService;
  private Unbinder unbinder;

  @LayoutRes
  protected abstract int getLayout();

  protected abstract void initData();

  protected abstract void initView();

  protected abstract void initListener();

  /**
   * Returning a view enables a LoadSir service on it, whose retry calls reload; reload does
   * nothing unless overridden.
   */
  protected View loadingTarget() {
    return null;
  }

  public void reload() {
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(getLayout(), container, false);
    // The binder is kept so onDestroyView can release the bound view references while the fragment
    // itself remains.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // context stays null until the view has been created.
    context = getContext();
    routeHelper = new RouteHelper(this);
    // Loading is built on the route helper, so it has to be created after it.
    loading = new Loading(routeHelper);
    View target = loadingTarget();
    if (target != null) {
      loadService = LoadSir.getDefault().register(target, v -> reload());
    }
    initData();
    initView();
    initListener();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * 带有统一错误提示的请求
   */
  public void doApi(boolean showLoading, String area, String params, ApiResult result) {
    ApiCalls.request(context, loading, showLoading, area, params, result);
  }

  /**
   * Shows the loading dialog by default.
   */
  public void doApi(String area, String params, ApiResult result) {
    doApi(true, area, params, result);
  }

  /**
   * 自定义错误处理的请求
   */
  public void doApi(String area, String params, ApiErrorResult result) {
    ApiCalls.request(context, loading, area, params, result);
  }
}
