// Stand-in for the app's Tencent Cloud COS upload helper (utils.CosxmlHelper), a remote cloud store that is not
// rebuilt: the "bucket" is a folder in the app's files, and a stored file's URI is its address.
package com.eldatia.kuaijiltg.app.utils;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.base.BaseActivity;
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class CosxmlHelper {

  private final BaseActivity activity;

  private CosxmlHelper(BaseActivity activity) {
    this.activity = activity;
  }

  public static CosxmlHelper newInstance(BaseActivity activity) {
    return new CosxmlHelper(activity);
  }

  /**
   * Stores the image, then sets it as the user's avatar through settings/upadteUserInfo.
   */
  public void uploadAvatar(File file, ApiErrorResult result) {
    activity.loading.start();
    File stored;
    try {
      stored = store("avatar-", file);
    } catch (IOException e) {
      result.onError(e.getMessage());
      return;
    }
    JSONObject params = new JSONObject();
    params.put("icon", Uri.fromFile(stored).toString());
    activity.doApi("settings/upadteUserInfo", params.toJSONString(), result);
  }

  /**
   * Stores the files and calls back with their addresses, in the same order.
   */
  public void upload(List<File> files, OnCallBack callBack) {
    List<String> urls = new ArrayList<>();
    try {
      for (File file : files) {
        urls.add(Uri.fromFile(store("", file)).toString());
      }
    } catch (IOException e) {
      callBack.onError(e);
      return;
    }
    callBack.onSuccess(urls);
  }

  private File store(String prefix, File file) throws IOException {
    File bucket = new File(activity.getFilesDir(), "cos");
    File stored = new File(bucket, prefix + System.nanoTime() + "-" + file.getName());
    bucket.mkdirs();
    Files.copy(file.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return stored;
  }

  public interface OnCallBack {
    void onSuccess(List<String> list);

    void onError(Exception exception);
  }
}
