package com.veldalin.weixiao5412.controller.media;

/** VoiceRecorder's reports, all on the main thread; durations in seconds. */
public interface RecordStateListener {
    /** each second while recording: the time recorded so far */
    void onInit(long duration);

    /** the microphone may not be used */
    void onDeny();

    /** recording has started */
    void onReady();

    /** the recorder failed; the file is useless */
    void onFail();

    /** cancel(): the file is useless */
    void onCancel();

    /** the maximum length is reached; recording has ended */
    void onOvertime();

    /** stop() within the maximum length, before onSaving */
    void onNormal(long duration);

    /** stop() after the maximum length was reached: the file is kept */
    void onHasOvertime(long duration);

    /** stop() within the maximum length: the file is kept */
    void onSaving(long duration);
}
