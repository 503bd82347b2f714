/*
 * Drives one looping MediaPlayer from a seek bar, a play/pause button, two time labels and,
 * optionally, skip buttons. The constructor creates the player, wires the widgets and starts a
 * one-second timer. playUrl loads and prepares a source, and onPrepared sizes the seek bar in
 * milliseconds. On each tick where the player is playing and the bar is not pressed, the timer
 * thread posts to a Handler, which updates the bar and labels. stop cancels the timer and releases
 * the player, nulling it so that the tick and the Handler return early.
 */
package com.eldatia.kuaijiltg.app.widget.player;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerHelper implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public MediaPlayer mediaPlayer;// 媒体播放器
    public SeekBar skbProgress;// 拖动条
    /**
     * Shared by both constructors; after stop cancels it, it cannot be scheduled again.
     */
    private Timer mTimer = new Timer(); // 计时器
    private TextView tvProcess, tvMax;
    private ImageView btnStart, back, advance;

    /**
     * Five-widget variant that uses the voice icons and binds the advance and back buttons to
     * 15-second skips.
     */
    public MediaPlayerHelper(SeekBar skbProgress, ImageView btnStart, ImageView back, ImageView advance, TextView tvProcess, TextView tvMax) {
        this.skbProgress = skbProgress;
        this.btnStart = btnStart;
        this.back = back;
        this.advance = advance;

        this.tvProcess = tvProcess;
        this.tvMax = tvMax;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }

        // mTimerTask and handleProgress are field initializers, so they already exist here. The
        // first tick runs at once, then every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);

        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, because the Handler's own setProgress calls arrive with
                // fromUser false. The progress value is in milliseconds, since onPrepared sets the
                // bar's max to the duration.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }
        });

        // The icon is chosen from the state before toggling: while playing, the button shows the
        // start icon and pauses; otherwise it shows the pause icon and resumes.
        btnStart.setOnClickListener(v -> {
            boolean isPlaying = isPlaying();
            if (isPlaying) {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_voice_start));
                pause();
            } else {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_voice_pause));
                rePlay();
            }
        });
        advance.setOnClickListener(v -> {
            advance(15);
        });
        back.setOnClickListener(v -> {
            back(15);
        });
    }

    /**
     * Four-widget variant with no skip buttons. back stays null, and clearState uses that to pick
     * the task-audio play icon.
     */
    public MediaPlayerHelper(SeekBar skbProgress, ImageView btnStart, TextView tvProcess, TextView tvMax) {
        this.skbProgress = skbProgress;
        this.btnStart = btnStart;

        this.tvProcess = tvProcess;
        this.tvMax = tvMax;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }

        mTimer.schedule(mTimerTask, 0, 1000);

        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }
        });

        btnStart.setOnClickListener(v -> {
            boolean isPlaying = isPlaying();
            if (isPlaying) {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
                pause();
            } else {
                btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_stop));
                rePlay();
            }
        });
    }

    public void clearState() {
        skbProgress.setProgress(0);
        if (back == null) {
            btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
        } else {
            btnStart.setImageBitmap(Theme.instance().icon(R.drawable.ic_voice_start));
        }
        tvProcess.setText("00:00");
        tvMax.setText("00:00");
    }

    /**
     * reset lets a player that was already used take a new source. prepare blocks the calling
     * thread until the source is ready, and the logs record how long prepare and start take.
     * Argument, state and I/O exceptions are printed and not rethrown.
     */
    public void playUrl(String videoUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            long l = System.currentTimeMillis();
            Log.e("P", l + "");
            mediaPlayer.prepare();
            long l2 = System.currentTimeMillis();
            Log.e("S", l2 + " " + (l2 - l));
            mediaPlayer.start();
            long currentTimeMillis = System.currentTimeMillis();
            Log.e("X", currentTimeMillis + " " + (currentTimeMillis - l2));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void rePlay() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * The timer is cancelled before the release. Other methods read mediaPlayer without a null
     * check, so they must not run after this.
     */
    public void stop() {
        mTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //快进
    public void advance(int second) {
        // At 40000 ms, advance(15) seeks to 55000.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + second * 1000);
    }

    //快退
    public void back(int second) {
        // At 10000 ms, back(15) passes -5000 to seekTo without clamping.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - second * 1000);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("mediaPlayer", "onPrepared");
        // The bar's max becomes the duration in ms, matching the positions used by the Handler and
        // seekTo. The player is then paused, so playback resumes only through rePlay.
        skbProgress.setMax(mp.getDuration());
        skbProgress.setProgress(mp.getCurrentPosition());
        tvProcess.setText(longTimeToString(mp.getCurrentPosition()));
        tvMax.setText(longTimeToString(mp.getDuration()));
        mp.pause();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        skbProgress.setSecondaryProgress(percent);
        int currentProgress = skbProgress.getMax()
                * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
    }


    /**
     * Runs on the Timer's background thread, so it only checks state and hands the UI work to
     * handleProgress. Skipping ticks while the bar is pressed keeps them from moving the thumb
     * during a drag.
     */
    TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying() && skbProgress.isPressed() == false) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            if (mediaPlayer == null) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                skbProgress.setProgress(position);
                tvProcess.setText(longTimeToString(position));
                tvMax.setText(longTimeToString(duration));
            }
        }
    };

    /**
     * Formats whole seconds as mm:ss: 125000 ms is 125 s, shown as 02:05; 45000 gives 00:45;
     * anything under one second gives 00:00. Minutes are not folded into hours, so 6000 s shows as
     * 100:00.
     */
    private static String longTimeToString(long time) {
        long l = time / 1000;
        String ftime = "00:00";
        if (l <= 0) {
            ftime = "00:00";
        } else if (l < 60) {
            ftime = String.format(Locale.getDefault(), "00:%02d", l % 60);
        } else {
            ftime = String.format(Locale.getDefault(), "%02d:%02d", l / 60, l % 60);
        }
        return ftime;
    }
}
