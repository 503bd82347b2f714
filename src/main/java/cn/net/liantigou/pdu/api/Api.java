/*
 * Sends one JSON POST per request on a shared background pool and hands the outcome back on the
 * main thread. request builds the body from params plus a snapshot of the data pool's submit
 * queue, and post performs the HTTP exchange. deliver then drops the sent queue items and writes
 * each dp entry of the reply into the data pool before calling the callback, so the callback
 * already sees the updated pool. Connection failures, bad replies and statuses other than 1 end in
 * onError with a displayable message.
 */
package cn.net.liantigou.pdu.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器接口调用: POST 到 服务器地址 + area, 请求体为参数 JSON 及待提交队列 s.
 * 返回 {"rt":{"s":1,"d":{...},"msg":""},"dp":[{"k":..,"v":..}]}: 先把 dp 写入数据池, 再在主线程回调.
 */
public class Api {

  private static final ExecutorService IO = Executors.newCachedThreadPool();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private final Context context;
  private final String area;
  private final String params;
  private final ApiCallBack callBack;

  public Api(Context context, String area, String params, ApiCallBack callBack) {
    this.context = context;
    this.area = area;
    this.params = params;
    this.callBack = callBack;
  }

  public Api(String area, ApiCallBack callBack) {
    this(null, area, "", callBack);
  }

  public void request() {
    JSONObject body = null;
    // Params that are empty or not a JSON object yield an empty ordered body, for example the ""
    // passed by the two-argument constructor.
    try {
      body = JSON.parseObject(params);
    } catch (RuntimeException ignored) {
    }
    if (body == null) {
      body = new JSONObject(true);
    }
    // getJsonObject returns a copy, so this snapshot is exactly what was sent, and removeSent
    // later compares against it item by item.
    JSONObject queue = Pdu.dp.getJsonObject("s");
    if (queue != null && !queue.isEmpty()) {
      body.put("s", queue);
    }
    // Read on the calling thread. A null context falls back to the application context stored by
    // Pdu.init.
    String clientCode = Pdu.getClientCode(context != null ? context : Pdu.getContext());
    String payload = body.toJSONString();
    IO.execute(() -> {
      String reply;
      try {
        reply = post(clientCode, payload);
      } catch (IOException e) {
        MAIN.post(() -> callBack.onError("网络连接失败，请检查网络后重试"));
        return;
      }
      MAIN.post(() -> deliver(reply, queue));
    });
  }

  private void deliver(String reply, JSONObject sent) {
    // Runs before the reply is checked, so any HTTP 200 reply clears the matching queued items,
    // even when its status reports an error.
    if (sent != null && !sent.isEmpty()) {
      Pdu.dp.removeSent(sent);
    }
    JSONObject json;
    try {
      json = JSON.parseObject(reply);
    } catch (RuntimeException e) {
      json = null;
    }
    if (json == null || json.getJSONObject("rt") == null) {
      callBack.onError("服务器数据异常");
      return;
    }
    JSONArray dp = json.getJSONArray("dp");
    // Entries are applied in order, so a later entry with the same key wins.
    for (int i = 0; dp != null && i < dp.size(); i++) {
      Pdu.dp.set(dp.getJSONObject(i).getString("k"), dp.getJSONObject(i).get("v"));
    }
    JSONObject rt = json.getJSONObject("rt");
    // A missing s reads as 0 and counts as failure. onResponse receives the whole reply text, with
    // isCache false.
    if (rt.getIntValue("s") == 1) {
      callBack.onResponse(reply, false);
    } else {
      String msg = rt.getString("msg");
      callBack.onError(msg == null || msg.isEmpty() ? "服务器忙" : msg);
    }
  }

  private String post(String clientCode, String payload) throws IOException {
    // area is appended to the server URL as it is, e.g. "code/exchange".
    HttpURLConnection http = (HttpURLConnection) new URL(Config.SERVER_URL + area).openConnection();
    try {
      http.setConnectTimeout(10000);
      http.setReadTimeout(20000);
      http.setRequestMethod("POST");
      http.setDoOutput(true);
      http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      http.setRequestProperty("X-Client-Code", clientCode);
      http.setRequestProperty("X-Client-Version", Pdu.getClientVersion());
      try (OutputStream out = http.getOutputStream()) {
        out.write(payload.getBytes(StandardCharsets.UTF_8));
      }
      // Non-200 codes become an IOException, so request reports them with the same network message
      // as a lost connection.
      if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + http.getResponseCode());
      }
      try (InputStream in = http.getInputStream()) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
      }
    } finally {
      http.disconnect();
    }
  }
}
