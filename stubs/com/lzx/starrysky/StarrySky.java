// Stand-in for StarrySky (com.lzx.starrysky), an audio player library that is not served. It keeps the playlist and
// plays one item at a time through android.media.MediaPlayer, telling the listeners on the main thread.
package com.lzx.starrysky;

import android.app.Application;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.lzx.starrysky.control.OnPlayerEventListener;
import com.lzx.starrysky.provider.SongInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class StarrySky {

    private static final int IDLE = 0, BUFFERING = 1, PLAYING = 2, PAUSED = 3;
    private static StarrySky instance;

    private final List<SongInfo> playlist = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    private SongInfo now;
    private int state = IDLE;

    /**
     * The application is ignored here, while StarrySky uses it to start and connect to its
     * playback service.
     */
    public static void init(Application application) {
        instance = new StarrySky();
    }

    public static StarrySky with() {
        if (instance == null) throw new IllegalStateException("StarrySky.init was not called");
        return instance;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        listeners.add(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void addSongInfo(SongInfo songInfo) {
        removeFromList(songInfo.getSongId());
        playlist.add(songInfo);
    }

    public void removeSongInfo(String songId) {
        if (now != null && TextUtils.equals(now.getSongId(), songId)) {
            stopMusic();
            now = null;
        }
        removeFromList(songId);
    }

    private void removeFromList(String songId) {
        for (int i = playlist.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(playlist.get(i).getSongId(), songId)) playlist.remove(i);
        }
    }

    public void playMusicById(String songId) {
        for (SongInfo songInfo : playlist) {
            if (TextUtils.equals(songInfo.getSongId(), songId)) {
                play(songInfo);
                return;
            }
        }
    }

    private void play(SongInfo songInfo) {
        release();
        boolean switched = now != null && !TextUtils.equals(now.getSongId(), songInfo.getSongId());
        now = songInfo;
        if (switched) tell(l -> l.onMusicSwitch(songInfo));
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (player != mp) return;
            mp.start();
            state = PLAYING;
            tell(OnPlayerEventListener::onPlayerStart);
        });
        mp.setOnCompletionListener(p -> {
            state = PAUSED;
            tell(l -> l.onPlayCompletion(songInfo));
        });
        mp.setOnErrorListener((p, what, extra) -> {
            fail(what, "播放失败");
            return true;
        });
        try {
            mp.setDataSource(songInfo.getSongUrl());
            state = BUFFERING;
            tell(OnPlayerEventListener::onBuffering);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(-1, String.valueOf(e.getMessage()));
        }
    }

    /** Tells each listener, on the calling thread: the main one, where the player and the pages call. */
    private void tell(Consumer<OnPlayerEventListener> event) {
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) event.accept(l);
    }

    private void fail(int code, String message) {
        release();
        tell(l -> l.onError(code, message));
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        state = IDLE;
    }

    public void pauseMusic() {
        if (state != PLAYING && state != PAUSED) return;
        if (player.isPlaying()) player.pause();
        state = PAUSED;
        tell(OnPlayerEventListener::onPlayerPause);
    }

    public void restoreMusic() {
        if (state != PAUSED) return;
        player.start();
        state = PLAYING;
        tell(OnPlayerEventListener::onPlayerStart);
    }

    public void stopMusic() {
        if (state == IDLE) return;
        release();
        tell(OnPlayerEventListener::onPlayerStop);
    }

    /** Seeks the loaded item; an idle player starts the current item from there. */
    public void seekTo(long position) {
        if (player != null && (state == PLAYING || state == PAUSED)) {
            player.seekTo((int) position);
        } else if (state == IDLE && now != null) {
            play(now);
        }
    }

    public SongInfo getNowPlayingSongInfo() {
        return state == IDLE ? null : now;
    }

    public long getPlayingPosition() {
        return state == PLAYING || state == PAUSED ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return state == PLAYING || state == PAUSED ? player.getDuration() : 0;
    }

    /**
     * Reports the whole duration as buffered, whereas StarrySky reports how far the player has
     * actually buffered.
     */
    public long getBufferedPosition() {
        return getDuration();
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public boolean isIdea() {
        return state == IDLE;
    }

    public boolean isCurrMusicIsPlaying(String songId) {
        return isPlaying() && TextUtils.equals(now.getSongId(), songId);
    }

    public boolean isCurrMusicIsPaused(String songId) {
        return isPaused() && TextUtils.equals(now.getSongId(), songId);
    }
}
