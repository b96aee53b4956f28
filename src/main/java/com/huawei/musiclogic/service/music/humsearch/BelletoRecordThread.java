/*
 * Runs one AudioRecord session on its own thread: it opens the microphone, reads until the byte
 * budget derived from recordTime is spent or a flag is set, and passes each filled piece to the
 * listener as a copy. reqStop and reqCancel only set volatile flags that the loop checks between
 * reads, so they return at once and take effect after the current read. Once created, the
 * AudioRecord is released on every path, and an error report takes the place of onRecordEnd.
 */
package com.huawei.musiclogic.service.music.humsearch;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.huawei.ambp.ability.log.Logger;

import java.util.Arrays;

/**
 * Records the microphone for the hum search: 8000 Hz, mono, 16-bit PCM, handed to the listener
 * piece by piece. Recording ends after recordTime milliseconds of sound or on reqStop, and the listener is
 * then told onRecordEnd; after reqCancel it is told nothing more.
 */
public class BelletoRecordThread extends Thread {
    private static final String TAG = "BelletoRecordThread";

    private static final int SAMPLE_RATE = 8000;

    /** Error codes given to onRecordError. */
    private static final int ERROR_INIT = 1;

    private static final int ERROR_READ = 2;

    private final IBelletoRecordListener listener;

    private final long recordTime;

    private volatile boolean stopRequested;

    private volatile boolean cancelRequested;

    public BelletoRecordThread(IBelletoRecordListener listener, long recordTime) {
        super("BelletoRecordThread");
        this.listener = listener;
        this.recordTime = recordTime;
    }

    /** Ends the recording; what was recorded so far is used. */
    public void reqStop() {
        stopRequested = true;
    }

    /** Ends the recording and drops it. */
    public void reqCancel() {
        cancelRequested = true;
    }

    @Override
    public void run() {
        // At least SAMPLE_RATE / 5 = 1600 bytes, a tenth of a second of 16-bit mono at 8000 Hz; a
        // negative error from getMinBufferSize also falls back to 1600.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            // A failed construction reports ERROR_INIT and ends the thread with no onRecordEnd.
            listener.onRecordError(ERROR_INIT, String.valueOf(e));
            return;
        }
        try {
            // The constructor can hand back an object that failed to initialise, so the state is
            // checked before recording.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                listener.onRecordError(ERROR_INIT, "AudioRecord not initialized");
                return;
            }
            record.startRecording();
            // recordTime milliseconds of 16-bit samples
            long remaining = SAMPLE_RATE * 2L * recordTime / 1000;
            byte[] buffer = new byte[bufferSize];
            while (!stopRequested && !cancelRequested && remaining > 0) {
                // A read never asks for more than remaining, so the last piece is trimmed and
                // exactly the budget is delivered.
                int length = record.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (length < 0) {
                    listener.onRecordError(ERROR_READ, "AudioRecord.read: " + length);
                    // This return skips stop and onRecordEnd, but the finally block still releases
                    // the recorder.
                    return;
                }
                if (length > 0) {
                    // A fresh copy of only the bytes read, since buffer is reused by the next
                    // read.
                    listener.onRecording(Arrays.copyOf(buffer, length));
                    remaining -= length;
                }
            }
            record.stop();
        } finally {
            record.release();
        }
        Logger.d(TAG, "record end, canceled: " + cancelRequested);
        // Reached after a timed end or reqStop; a cancel set even during the last read suppresses
        // the callback.
        if (!cancelRequested) {
            listener.onRecordEnd();
        }
    }
}
