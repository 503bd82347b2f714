/*
 * Provides two request paths over Api. One leaves errors to the caller; the other adds an error
 * alert and dialog handling. On success, both run the caller's handler first, then alert any
 * rt.d.msg, then finish the loading dialog.
 */
package com.eldatia.kuaijiltg.app.base;

import android.content.Context;
import android.text.TextUtils;

import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult;
import com.eldatia.kuaijiltg.app.pdu.base.ApiResult;
import com.eldatia.kuaijiltg.app.pdu.widget.Alert;
import com.eldatia.kuaijiltg.app.pdu.widget.Loading;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

/**
 * BaseActivity 与 BaseFragment 共用的请求方式
 */
final class ApiCalls {

  /**
   * 成功时提示 rt.d.msg 并结束加载框, 失败交给调用方
   */
  static void request(Context context, Loading loading, String area, String params, ApiErrorResult result) {
    new Api(context, area, params, new ApiCallBack() {
      @Override
      public void onResponse(String s, boolean isCache) {
        result.onSuccess(s);
        String msg = JsonUtil.getJsonData(s, "rt.d.msg");
        if (!TextUtils.isEmpty(msg)) {
          Alert.open(msg);
        }
        loading.finish();
      }

      @Override
      public void onError(String err) {
        // Errors are only forwarded; closing the loading dialog is left to the handler.
        result.onError(err);
      }
    }).request();
  }

  /**
   * 可选显示加载框; 失败时统一提示错误并结束加载框
   */
  static void request(Context context, Loading loading, boolean showLoading, String area, String params,
      ApiResult result) {
    // finish runs on both outcomes, even when the dialog was never started.
    if (showLoading) {
      loading.start();
    }
    request(context, loading, area, params, new ApiErrorResult() {
      @Override
      public void onSuccess(String s) {
        // A null result means the caller only wants the shared side effects: the alert and the
        // closing dialog.
        if (result != null) {
          result.onSuccess(s);
        }
      }

      @Override
      public void onError(String msg) {
        Alert.open(msg);
        loading.finish();
      }
    });
  }
}
