/*
 * Holds the process-wide DataPool and Cmd, together with settings from init. init should run
 * before the pool is used: it loads the pool from pdu_dp.json in the app's files directory and
 * sets unitsPackage, under which Cmd resolves unit classes.
 */
package cn.net.liantigou.pdu;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.UUID;

/**
 * 运行核心: 数据池 dp, 指令 cmd, 以及客户端信息
 */
public class Pdu {

  public static final DataPool dp = new DataPool();
  public static final Cmd cmd = new Cmd();

  static Context context;
  static String clientVersion = "";
  static String unitsPackage = "";

  public static void init(Context ctx, String clientVersion, String unitsPackage) {
    context = ctx.getApplicationContext();
    Pdu.clientVersion = clientVersion;
    Pdu.unitsPackage = unitsPackage;
    dp.load(new File(context.getFilesDir(), "pdu_dp.json"));
  }

  public static Context getContext() {
    return context;
  }

  public static String getClientVersion() {
    return clientVersion;
  }

  /**
   * 本次安装的客户端编码, 首次取用时生成
   */
  public static String getClientCode(Context ctx) {
    // The code is created once and kept in private preferences, so it stays the same until the
    // app's data is cleared.
    SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences("pdu", Context.MODE_PRIVATE);
    String code = sp.getString("client_code", "");
    if (code.isEmpty()) {
      code = UUID.randomUUID().toString().replace("-", "");
      sp.edit().putString("client_code", code).apply();
    }
    return code;
  }
}
