// Stand-in for RxAndroidAudio's AudioRecorder (com.github.piasy.rxandroidaudio, not served): records through
// android.media.MediaRecorder into the given file, which it opens itself so that the file exists from the start.
package com.github.piasy.rxandroidaudio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

    private static final AudioRecorder INSTANCE = new AudioRecorder();
    private MediaRecorder recorder;
    private FileOutputStream output;
    private boolean started;
    private long startedAt;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, File outputFile) {
        return prepareRecord(audioSource, outputFormat, audioEncoder, 8000, 8000, outputFile);
    }

    private boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, int sampleRate, int bitRate,
                                  File outputFile) {
        stopRecord();
        try {
            outputFile.getParentFile().mkdirs();
            output = new FileOutputStream(outputFile);
            recorder = new MediaRecorder();
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setAudioEncodingBitRate(bitRate);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            stopRecord();
            return false;
        }
    }

    public synchronized boolean startRecord(int audioSource, int outputFormat, int audioEncoder, int sampleRate,
                                            int bitRate, File outputFile) {
        if (!prepareRecord(audioSource, outputFormat, audioEncoder, sampleRate, bitRate, outputFile)) return false;
        try {
            recorder.start();
            started = true;
            startedAt = System.currentTimeMillis();
            return true;
        } catch (RuntimeException e) {
            stopRecord();
            return false;
        }
    }

    /** Stops and releases the recorder; the seconds recorded, or -1 when nothing was recording. */
    public synchronized int stopRecord() {
        int seconds = -1;
        if (recorder != null) {
            try {
                if (started) {
                    recorder.stop();
                    seconds = (int) ((System.currentTimeMillis() - startedAt) / 1000);
                }
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
        started = false;
        return seconds;
    }
}
