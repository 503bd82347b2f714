package com.eldatia.kuaijiltg.app;

import android.os.Environment;

/**
 * Holds static settings. SERVER_URL is not final because tests point it at their own server.
 */
public class Config {

  /**
   * 服务器地址: 默认为本机上的服务器 (stubs/server), 可用 -Dkuaijiltg.server=... 另设
   */
  public static String SERVER_URL = System.getProperty("kuaijiltg.server", "http://127.0.0.1:8086/");

  /**
   * 视频缓存目录, 以 / 结尾
   */
  public static final String VIDEO_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/kuaijiltg/video/";

  /**
   * 1M 的字节数, 缓存大小按 M 显示
   */
  public static final Double byte_format_mb = 1024d * 1024;
}
