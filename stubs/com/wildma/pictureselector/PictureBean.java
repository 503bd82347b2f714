// Stand-in for wildma's PictureSelector result (com.wildma.pictureselector): the path of the picked image file.
package com.wildma.pictureselector;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBean implements Parcelable {

  private final String path;

  public PictureBean(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(path);
  }

  public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
    @Override
    public PictureBean createFromParcel(Parcel in) {
      return new PictureBean(in.readString());
    }

    @Override
    public PictureBean[] newArray(int size) {
      return new PictureBean[size];
    }
  };
}
