// Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): an image sent from a file. With no upload server, the one size
// it has is the file itself.
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The compression level asked for (0 original, 1 compressed): the file is sent as it is. */
    public void setLevel(int level) {
    }

    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> images = new ArrayList<>();
        images.add(new TIMImage(path));
        return images;
    }
}
