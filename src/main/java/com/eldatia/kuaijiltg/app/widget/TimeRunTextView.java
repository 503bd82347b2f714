/*
 * Shows a running clock in a TextView, either counting down from a given number of milliseconds or
 * counting up from a start value, with an optional suffix appended to the formatted time. Each
 * start call tears down any previous Timer and TimerTask, builds fresh ones and schedules a
 * one-second tick. The tick runs on the Timer thread, changes times, and hands the formatted text
 * to the Handler, which sets the text and notifies the running listener. Every tick reads the
 * pause flag, so pause() and start() freeze and resume the clock without rescheduling. A countdown
 * that reaches zero posts stop(), which ends the timer and fires onTimeEnd.
 */
package com.eldatia.kuaijiltg.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eldatia.kuaijiltg.app.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class TimeRunTextView extends TextView {
    public TimeRunTextView() {
        super(null);
    }

    public TimeRunTextView(Context context) {
        super(context);
    }

    public TimeRunTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRunTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnTimeViewListener timeViewListener;

    public interface OnTimeViewListener {
        void onTimeStart();

        void onTimeEnd();
    }

    private Timer timer = null;
    /**
     * Elapsed or remaining milliseconds. The Timer thread writes it on each tick, and the Handler
     * reads it when reporting to the running listener.
     */
    private long times = 0;
    private TimerTask timerTask = null;
    private String tips = "";

    public void setTimeViewListener(OnTimeViewListener timeViewListener) {
        this.timeViewListener = timeViewListener;
    }

    public static final String HMS = "hms";
    public static final String DHMS = "dhms";
    /**
     * Format key passed to StringUtils.longTimeToString. Only the three-argument countdown changes
     * it, and the new value stays in effect for later calls.
     */
    private String type = HMS;//hms  dhms

    /**
     * 倒计时
     *
     * @param times
     * @param type  dhms
     * @param tips
     */
    public void countdown(long times, String type, String tips) {
        this.tips = tips;
        this.type = type;
        countdown(times, false);
    }

    /**
     * 倒计时
     *
     * @param times
     * @param tips
     */
    public void countdown(long times, String tips) {
        this.tips = tips;
        countdown(times, false);
    }

    /**
     * 倒计时
     *
     * @param times
     */
    public void countdown(long times) {
        countdown(times, false);
    }

    /**
     * Checked by each tick. While it is true the tick does nothing, so the clock holds its value
     * without cancelling the schedule.
     */
    private boolean pause = true;

    /**
     * 倒计时
     *
     * @param times 毫秒
     * @param pause 是否暂停
     */
    public void countdown(long times, boolean pause) {
        this.pause = pause;
        // Shows the start value at once, before the first tick replaces it.
        setText(StringUtils.longTimeToString(type, times) + tips);

        // A cancelled TimerTask cannot be scheduled again, so the old timer and task are dropped
        // and rebuilt rather than reused.
        initTime();
        if (timer == null) {
            timer = new Timer();
        }
        this.times = times;
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!TimeRunTextView.this.pause) {
                        // With delay 0 the first tick fires immediately. countdown(3000) shows
                        // 3000, then 2000 at once, 1000 after one second and 0 after two; at three
                        // seconds times is 0, so the else branch ends the run.
                        if (TimeRunTextView.this.times > 0)

                            countdownTime();
                        else {
                            // 计时线程上不再计时, 结束交给主线程, 监听者可直接改界面
                            cancel();
                            // stop fires onTimeEnd, so it is posted to the Handler's thread, where
                            // the listener may touch views.
                            handler.post(TimeRunTextView.this::stop);
                        }
                    }
                }
            };
        }
        // The tick period is 1000 ms, matching the 1000 ms step in countdownTime and timing.
        timer.schedule(timerTask, 0, 1000);
        if (timeViewListener != null)
            timeViewListener.onTimeStart();
    }

    /**
     * 计时
     *
     * @param tips
     */
    public void startTime(String tips) {
        this.tips = tips;
        startTime(false, 0);
    }

    /**
     * 计时
     */
    public void startTime() {
        startTime(false, 0);
    }

    /**
     * 计时
     *
     * @param pause 是否暂停
     */
    public void startTime(boolean pause, long times) {
        this.pause = pause;
        // The label is set from zero here. The start value appears only after the first tick,
        // which fires at once and shows times plus 1000.
        setText(StringUtils.longTimeToString(type, 0) + tips);

        initTime();
        if (timer == null) {
            timer = new Timer();
        }
        this.times = times;
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!TimeRunTextView.this.pause) {
                        timing();
                    }
                }
            };
        }
        timer.schedule(timerTask, 0, 1000);
        if (timeViewListener != null)
            timeViewListener.onTimeStart();

    }

    /**
     * 暂停
     */
    public void pause() {
        pause = true;
    }

    public void start() {
        pause = false;
    }

    /**
     * Tears down the timer the same way stop does, but does not call onTimeEnd.
     */
    public void cancle() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    public void stop() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
        if (timeViewListener != null)
            timeViewListener.onTimeEnd();
    }

    /**
     * Cancels and clears the current task and timer. Any exception is swallowed, so the calling
     * start method carries on to build new ones.
     */
    private void initTime() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the Timer thread, so the new text goes through the Handler instead of a direct
     * setText.
     */
    private void countdownTime() {
        times -= 1000;
        Message message = Message.obtain();
        message.obj = StringUtils.longTimeToString(type, times) + tips;
        handler.sendMessage(message);
    }

    private void timing() {
        times += 1000;
        Message message = Message.obtain();
        message.obj = StringUtils.longTimeToString(type, times) + tips;
        handler.sendMessage(message);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the view.
     * Each message carries the already formatted text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String text = (String) msg.obj;
            setText(text);
            // The listener receives the raw millisecond count, not the formatted text.
            if (onTimeRunningListener != null) {
                onTimeRunningListener.onRunning(TimeRunTextView.this.times);
            }
        }
    };

    public interface OnTimeRunningListener {
        void onRunning(long times);
    }

    private OnTimeRunningListener onTimeRunningListener;

    public void setOnTimeRunningListener(OnTimeRunningListener onTimeRunningListener) {
        this.onTimeRunningListener = onTimeRunningListener;
    }
}
