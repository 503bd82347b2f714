/*
 * Grabs a frame from a video on a new background thread and saves it as a JPEG in the app cache
 * directory. The file is then handed to the listener on the main thread. If the source can't be
 * opened or yields no frame, the listener is never called.
 */
package com.eldatia.kuaijiltg.app.units.task.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.eldatia.kuaijiltg.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class MediaUtils {

    public interface OnThumbListener {
        void onThumb(File thumb);
    }

    /**
     * 在后台取视频的首帧存为缩略图, 取到后在主线程回调
     */
    public static void getImageForVideo(String videoUrl, OnThumbListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                Uri uri = Uri.parse(videoUrl);
                // Local file URIs are opened by path; anything else goes through the URL form with
                // an empty header map.
                if ("file".equals(uri.getScheme())) {
                    retriever.setDataSource(uri.getPath());
                } else {
                    retriever.setDataSource(videoUrl, new HashMap<>());
                }
                Bitmap frame = retriever.getFrameAtTime();
                if (frame == null) return;
                // The name comes from the URL's hashCode, so the same URL always overwrites the
                // same thumbnail file.
                File thumb = new File(App.Companion.getContext().getCacheDir(), "thumb_" + videoUrl.hashCode() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(thumb)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                main.post(() -> listener.onThumb(thumb));
            } catch (IOException | RuntimeException ignored) {
                // 取不到首帧时不显示封面
            } finally {
                try {
                    // release is wrapped because it may throw; by this point the callback has
                    // already been posted or skipped.
                    retriever.release();
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }).start();
    }
}
