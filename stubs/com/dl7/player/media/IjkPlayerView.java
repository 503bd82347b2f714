// Stand-in for the app's fork of dl7's IjkPlayerView (com.dl7.player), not served by any repository: a player is a device, so this is a plain
// stand-in that lets the code run without playback; it shows the title, the chosen source and whether it would be playing.
// Its position runs on the clock while it plays, from where it was sought; the first start of a source is reported to
// the info listener after the call, as its first frame renders.
package com.dl7.player.media;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkPlayerView extends FrameLayout {

    public interface BackListener {
        void back();
    }

    private final TextView info;
    private String title;
    private String source;
    private int mediaQuality;
    private boolean playing;
    private BackListener backListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private long position;
    private long playingSince;
    private boolean rendered;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        info = new TextView(context);
        info.setTextColor(Color.WHITE);
        info.setGravity(Gravity.CENTER);
        addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The control bar's back button
        TextView back = new TextView(context);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setTextSize(20);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> {
            if (backListener != null) {
                backListener.back();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public IjkPlayerView init() {
        return this;
    }

    public IjkPlayerView isLive(boolean live) {
        return this;
    }

    public IjkPlayerView isAudio(boolean audio) {
        return this;
    }

    public IjkPlayerView setMediaQuality(int quality) {
        mediaQuality = quality;
        return this;
    }

    public IjkPlayerView setThemeColor(int color) {
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        this.title = title;
        showInfo();
        return this;
    }

    /** Of the given qualities (smooth, medium, high, super, BD), the one set by {@link #setMediaQuality} or else the first given is shown. */
    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHd, String bd) {
        String[] sources = {smooth, medium, high, superHd, bd};
        source = mediaQuality >= 0 && mediaQuality < sources.length ? sources[mediaQuality] : null;
        for (int i = 0; source == null && i < sources.length; i++) {
            source = sources[i];
        }
        showInfo();
        return this;
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public IjkPlayerView isLocalVideo(boolean local) {
        return this;
    }

    public void _setControlBarVisible(boolean visible) {
    }

    public void start() {
        if (!playing && source != null) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
            if (!rendered) {
                rendered = true;
                post(() -> {
                    if (infoListener != null) {
                        infoListener.onInfo(null, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                });
            }
        }
        showInfo();
    }

    public void reset() {
        playing = false;
        rendered = false;
        source = null;
        position = 0;
        showInfo();
    }

    public void onPause() {
        position = getCurPosition();
        playing = false;
        showInfo();
    }

    public void onDestroy() {
        onPause();
    }

    /** The position in milliseconds. */
    public int getCurPosition() {
        // Keeps counting past the media's end here, unlike a real player.
        return (int) (playing ? position + SystemClock.elapsedRealtime() - playingSince : position);
    }

    public void seekTo(int msec) {
        position = msec;
        playingSince = SystemClock.elapsedRealtime();
    }

    /** No full screen to leave, so the back key is never consumed. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Never consumes a key here; dl7's player handles the volume keys and returns true.
     */
    public boolean handleVolumeKey(int keyCode) {
        return false;
    }

    /**
     * Ignored here; dl7's player switches full screen in and out on rotation.
     */
    public void configurationChanged(Configuration newConfig) {
    }

    private void showInfo() {
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title);
        }
        if (source != null) {
            text.append(text.length() > 0 ? "\n" : "").append(source).append(playing ? "\n▶" : "\n❚❚");
        }
        info.setText(text);
    }
}
