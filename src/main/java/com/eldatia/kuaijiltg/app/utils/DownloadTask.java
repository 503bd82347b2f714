/*
 * Downloads a URL to a local file on a background thread and shows the outcome with Alert on the
 * main thread. execute takes the address first and the target path second. doInBackground returns
 * the message text, and onPostExecute hands that text to Alert.open.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.os.AsyncTask;

import com.eldatia.kuaijiltg.app.pdu.widget.Alert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 网页中的文件下载: execute(地址, 保存路径), 完成后提示结果
 */
public class DownloadTask extends AsyncTask<String, Void, String> {

  @Override
  protected String doInBackground(String... args) {
    File file = new File(args[1]);
    // Parent folders are created first so FileOutputStream can open a path inside a folder that
    // does not exist yet.
    file.getParentFile().mkdirs();
    try (InputStream in = new URL(args[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return "已下载到 " + file.getAbsolutePath();
    } catch (IOException e) {
      // Removes the partly written file so a failed transfer leaves no truncated copy at the
      // target path.
      file.delete();
      return "下载失败";
    }
  }

  @Override
  protected void onPostExecute(String result) {
    Alert.open(result);
  }
}
