/*
 * Callback contract that hands back a request's outcome: the result text on success, or a message
 * on error.
 */
package com.eldatia.kuaijiltg.app.pdu.base;

public interface ApiErrorResult {

  /**
   * @param result 请求结果
   */
  void onSuccess(String result);


  void onError(String msg);
}
