/*
 * Adapts the recorder's state callbacks into messages on the PostView's handler, so the screen
 * changes happen on the handler's thread rather than the recorder's.
 */
package com.veldalin.weixiao5412.view.customview;

import com.veldalin.weixiao5412.controller.media.RecordStateListener;

/**
 * 录音状态交给 MessageHandler: 1 录音秒数, 2 保存 (时长), 3 失败/取消/无权限
 */
final class RecordTouchListener implements RecordStateListener {

    final PostView view;

    RecordTouchListener(PostView view) {
        this.view = view;
    }

    private void send(int what, long seconds) {
        // The long duration is cast to int to fit in arg1; obtainMessage takes a pooled message
        // already aimed at the handler.
        view.handler.sendMessage(view.handler.obtainMessage(what, (int) seconds, 0));
    }

    @Override
    public void onInit(long duration) {
        send(1, duration);
    }

    @Override
    public void onDeny() {
        send(3, 0);
    }

    /**
     * onReady, onOvertime and onNormal post nothing, so the screen does not change on them.
     */
    @Override
    public void onReady() {
    }

    @Override
    public void onFail() {
        send(3, 0);
    }

    @Override
    public void onCancel() {
        send(3, 0);
    }

    @Override
    public void onOvertime() {
    }

    @Override
    public void onNormal(long duration) {
    }

    @Override
    public void onHasOvertime(long duration) {
        send(2, duration);
    }

    @Override
    public void onSaving(long duration) {
        send(2, duration);
    }
}
