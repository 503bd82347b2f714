// Stand-in for wildma's PictureSelector file helper (com.wildma.pictureselector): the picked images' cache folder.
package com.wildma.pictureselector;

import android.content.Context;

import java.io.File;

public class FileUtils {

  static File cacheDir(Context context) {
    File dir = new File(context.getCacheDir(), "pictureselector");
    dir.mkdirs();
    return dir;
  }

  public static void deleteAllCacheImage(Context context) {
    for (File file : cacheDir(context).listFiles()) {
      file.delete();
    }
  }
}
