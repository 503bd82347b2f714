// Stand-in for wildma's PictureSelector (com.wildma.pictureselector), not served by Maven Central: opens
// PictureSelectActivity, which lets the system pick an image and hands back a PictureBean under PICTURE_RESULT.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PictureSelector {

  public static final String PICTURE_RESULT = "picture_result";

  private final Activity activity;
  private final Fragment fragment;
  private final int requestCode;

  private PictureSelector(Activity activity, Fragment fragment, int requestCode) {
    this.activity = activity;
    this.fragment = fragment;
    this.requestCode = requestCode;
  }

  public static PictureSelector create(Activity activity, int requestCode) {
    return new PictureSelector(activity, null, requestCode);
  }

  /** The picture goes back to the fragment's onActivityResult. */
  public static PictureSelector create(Fragment fragment, int requestCode) {
    return new PictureSelector(fragment.requireActivity(), fragment, requestCode);
  }

  /**
   * @param cropWidth the picked image is scaled and centre-cropped to cropWidth x cropHeight when cropEnabled and both
   *     are positive
   */
  public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int aspectRatioX, int aspectRatioY) {
    Intent intent = new Intent(activity, PictureSelectActivity.class);
    intent.putExtra(PictureSelectActivity.CROP_WIDTH, cropEnabled ? cropWidth : -1);
    intent.putExtra(PictureSelectActivity.CROP_HEIGHT, cropEnabled ? cropHeight : -1);
    if (fragment != null) {
      fragment.startActivityForResult(intent, requestCode);
    } else {
      activity.startActivityForResult(intent, requestCode);
    }
  }
}
