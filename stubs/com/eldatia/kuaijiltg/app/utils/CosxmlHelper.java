// Stand-in for the app's Tencent Cloud COS upload helper (utils.CosxmlHelper), a remote cloud store that is not
// rebuilt: the "bucket" is a folder in the app's files, and the stored file's URI becomes the user's avatar.
package com.eldatia.kuaijiltg.app.utils;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.base.BaseActivity;
import com.eldatia.kuaijiltg.app.pdu.base.ApiErrorResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
    File bucket = new File(activity.getFilesDir(), "cos");
    File stored = new File(bucket, "avatar-" + System.currentTimeMillis() + "-" + file.getName());
    try {
      bucket.mkdirs();
      Files.copy(file.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      result.onError(e.getMessage());
      return;
    }
    JSONObject params = new JSONObject();
    params.put("icon", Uri.fromFile(stored).toString());
    activity.doApi("settings/upadteUserInfo", params.toJSONString(), result);
  }
}
