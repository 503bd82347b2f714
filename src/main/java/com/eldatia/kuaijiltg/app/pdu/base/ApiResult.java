package com.eldatia.kuaijiltg.app.pdu.base;

public interface ApiResult {

  /**
   * @param result 请求结果
   */
  void onSuccess(String result);
}
