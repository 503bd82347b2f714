// Stand-in for wildma's PictureSelector (com.wildma.pictureselector), not served by Maven Central: opens
// PictureSelectActivity, which lets the system pick an image and hands back a PictureBean under PICTURE_RESULT.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {

  public static final String PICTURE_RESULT = "picture_result";

  private final Activity activity;
  private final int requestCode;

  private PictureSelector(Activity activity, int requestCode) {
    this.activity = activity;
    this.requestCode = requestCode;
  }

  public static PictureSelector create(Activity activity, int requestCode) {
    return new PictureSelector(activity, requestCode);
  }

  /**
   * @param cropWidth the picked image is scaled and centre-cropped to cropWidth x cropHeight when cropEnabled and both
   *     are positive
   */
  public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int aspectRatioX, int aspectRatioY) {
    Intent intent = new Intent(activity, PictureSelectActivity.class);
    intent.putExtra(PictureSelectActivity.CROP_WIDTH, cropEnabled ? cropWidth : -1);
    intent.putExtra(PictureSelectActivity.CROP_HEIGHT, cropEnabled ? cropHeight : -1);
    activity.startActivityForResult(intent, requestCode);
  }
}
