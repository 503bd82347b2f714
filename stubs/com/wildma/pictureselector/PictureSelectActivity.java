// Stand-in for wildma's PictureSelector screen (com.wildma.pictureselector): the system picks an image, which is
// saved as a JPEG in the cache folder (scaled and centre-cropped when a crop size is given) and returned.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike PictureSelector, which also offers the camera and crops under the user's hand, this
 * screen only opens the system's image picker.
 */
public class PictureSelectActivity extends Activity {

  static final String CROP_WIDTH = "crop_width";
  static final String CROP_HEIGHT = "crop_height";
  private static final int PICK = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
      try (InputStream in = getContentResolver().openInputStream(data.getData())) {
        Bitmap picture = BitmapFactory.decodeStream(in);
        if (picture == null) {
          throw new IOException("not an image: " + data.getData());
        }
        int width = getIntent().getIntExtra(CROP_WIDTH, -1);
        int height = getIntent().getIntExtra(CROP_HEIGHT, -1);
        if (width > 0 && height > 0) {
          picture = ThumbnailUtils.extractThumbnail(picture, width, height);
        }
        File file = new File(FileUtils.cacheDir(this), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
          picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(file.getPath())));
      } catch (IOException e) {
        setResult(RESULT_CANCELED);
      }
    }
    finish();
  }
}
