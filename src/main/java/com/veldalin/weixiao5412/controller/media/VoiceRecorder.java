/*
 * Records one AMR clip at a time: start() sets up and starts a MediaRecorder, a main-thread ticker
 * reports elapsed seconds, and stop(), cancel() and release() each end it through finish().
 * finish() nulls recorder, which doubles as the recording flag, so start() may run again. The
 * listener must be set before start() is called.
 */
package com.veldalin.weixiao5412.controller.media;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Records AMR voice clips; usable again after release(). */
public class VoiceRecorder {

    /** longest clip, in seconds */
    static final int MAX_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordStateListener listener;
    private MediaRecorder recorder;
    private long startTime;
    private boolean overtime;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The ticker stops rescheduling itself once recording ends or the limit is hit.
            if (recorder != null && !overtime) {
                listener.onInit(elapsed());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setListener(RecordStateListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void start(String path) {
        if (recorder != null) {
            return;
        }
        // Reset so that a limit reached by the previous clip does not mark this one overtime.
        overtime = false;
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (RuntimeException e) {
            r.release();
            listener.onDeny();
            return;
        }
        try {
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(path);
            r.setMaxDuration(MAX_SECONDS * 1000);
            r.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Comparing with recorder ignores events from a recorder that finish() has
                    // already cleared.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mr == recorder) {
                        overtime = true;
                        listener.onOvertime();
                    }
                }
            });
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            listener.onFail();
            return;
        }
        recorder = r;
        startTime = SystemClock.elapsedRealtime();
        listener.onReady();
        handler.post(ticker);
    }

    /** Ends the recording and keeps the file; a clip under a second counts as failed. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        // Read before finish(). Integer division floors, so a 900 ms clip gives 0 and is reported
        // as failed.
        long seconds = elapsed();
        boolean ok = finish();
        // Overtime is checked first because the recorder stopped itself at the limit, so stop()
        // there may throw.
        if (overtime) {
            listener.onHasOvertime(MAX_SECONDS);
        } else if (!ok || seconds < 1) {
            listener.onFail();
        } else {
            listener.onNormal(seconds);
            listener.onSaving(seconds);
        }
    }

    public void cancel() {
        if (recorder != null) {
            finish();
            listener.onCancel();
        }
    }

    public void release() {
        if (recorder != null) {
            finish();
        }
    }

    private long elapsed() {
        // Capped at the limit, e.g. 61500 ms gives 60, not 61.
        return Math.min(MAX_SECONDS, (SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private boolean finish() {
        handler.removeCallbacks(ticker);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing recorded, or already stopped at the maximum length
            ok = overtime;
        }
        // Released even when stop() threw, so the recorder is always freed.
        recorder.release();
        recorder = null;
        return ok;
    }
}
