package cn.net.liantigou.pdu.api;

public interface ApiCallBack {

  /**
   * @param result 服务器返回的完整结果
   */
  void onResponse(String result, boolean isCache);

  /**
   * @param msg 可直接展示给用户的错误信息
   */
  void onError(String msg);
}
