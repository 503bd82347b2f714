// Stand-in for voghdev's PdfViewPager (es.voghdev.pdfviewpager), not served by Maven Central: downloads over HTTP on a
// thread of its own and reports on the handler's thread. The file is written beside the destination and moved there
// when whole, so a reader never sees half of it.
package es.voghdev.pdfviewpager.library.remote;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileUrlConnectionImpl implements DownloadFile {

    private final Handler handler;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Context context, Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void download(String url, String destinationPath) {
        new Thread(() -> {
            File destination = new File(destinationPath);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                int total = connection.getContentLength();
                File part = File.createTempFile(destination.getName(), ".part", destination.getParentFile());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] chunk = new byte[8192];
                    int done = 0;
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        out.write(chunk, 0, n);
                        int progress = done += n;
                        handler.post(() -> listener.onProgressUpdate(progress, total));
                    }
                }
                if (!part.renameTo(destination)) {
                    throw new IOException("cannot write " + destinationPath);
                }
                handler.post(() -> listener.onSuccess(url, destinationPath));
            } catch (IOException e) {
                handler.post(() -> listener.onFailure(e));
            }
        }).start();
    }
}
