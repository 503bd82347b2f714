// Stand-in for RichText 3.0 (com.zzhoujay.richtext), not served by Maven Central: a tap on an image, with all the text's image urls and the tapped one's index.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
