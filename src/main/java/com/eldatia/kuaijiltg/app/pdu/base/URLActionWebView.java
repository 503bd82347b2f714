package com.eldatia.kuaijiltg.app.pdu.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Config;
import com.eldatia.kuaijiltg.app.utils.DownloadTask;

import java.io.File;

public class URLActionWebView extends WebView {

    /**
     * Required by Pdu.cmd.run; the cast in the constructor throws ClassCastException if the
     * context is not an Activity.
     */
    private Activity activity;
    private long starttime;
    private LoadListener loadListener;

    /**
     * Called from the client's page callbacks after the superclass call, and only while a listener
     * is set.
     */
    public interface LoadListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public URLActionWebView(Context context) {
        this(context, null);
    }

    public URLActionWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, passing null attributes and style 0.
     */
    public URLActionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        activity = (Activity) context;
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);//设置使用够执行JS脚本

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, HTTP subresources on HTTPS pages are blocked; older versions
            // keep the platform default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowFileAccess(true);

        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The name comes from the URL, Content-Disposition and MIME type. DownloadTask
                // receives the URL and the full target path in that order.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;
                new DownloadTask().execute(url, savePath);
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String realUrl) {
                // 将 %22替换为 "
                if (realUrl.contains("%22") && (realUrl.startsWith("openUnit://") || realUrl.startsWith("openWidget://") || realUrl.startsWith("doFunction://"))) {
                    // After %22 is decoded to a quote, the first min(23, length) characters stay
                    // as they are and every later / becomes a backslash. A string of 23 characters
                    // or fewer comes through unchanged.
                    String str = realUrl.replaceAll("%22", "\"");
                    String str1 = str.substring(Math.min(23, str.length()), str.length());
                    String str2 = str1.replaceAll("/", "\\\\");
                    realUrl = str.substring(0, Math.min(23, str.length())) + str2;
                }

                // 命令openUnit://investorcenter/finance&unit=jdcmgapi/dpl
                if (realUrl.startsWith("openUnit://") || realUrl.startsWith("openWidget://") || realUrl.startsWith("doFunction://")) {
                    // 命令只听本应用的页面: 服务器上的网页, 或以 loadDataWithBaseURL 载入的内容 (about:blank)
                    String page = view.getUrl();
                    // A null URL, about:blank or a page under Config.SERVER_URL may run the
                    // command; from any other page it is dropped.
                    if (page == null || page.equals("about:blank") || page.startsWith(Config.SERVER_URL))
                        Pdu.cmd.run(activity, realUrl);
                }
                else {
                    view.loadUrl(realUrl);
                }
                // True in every branch means WebView never navigates on its own, so the else
                // branch must call loadUrl.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                starttime = System.currentTimeMillis();
                if (loadListener != null)
                    loadListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                long endTime = System.currentTimeMillis();
                if (loadListener != null)
                    loadListener.onPageFinished(view, url);
            }
        });
    }

}
