/*
 * Applies recording events to the PostView's timer, voice length label and media panel on the
 * thread whose looper the handler was created on, so it must be constructed on the UI thread.
 */
package com.veldalin.weixiao5412.view.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veldalin.weixiao5412.R;

/**
 * 录音状态回到界面线程: 1 录音秒数, 2 录音完成 (arg1 时长), 3 录音失败或取消
 */
final class MessageHandler extends Handler {

    final PostView view;

    MessageHandler(PostView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.timeTextView.setText(msg.arg1 + view.context.getString(R.string.media_ptt_time));
                break;
            case 2:
                // arg1 carries the duration that RecordTouchListener packed into the message.
                view.mediaDuration = msg.arg1;
                view.pttLengthView.setText(msg.arg1 + view.context.getString(R.string.media_ptt_time));
                view.voiceFlagView.setVisibility(View.VISIBLE);
                view.hideMediaLayout();
                view.refreshMediaView();
                break;
            case 3:
                PostView.discardRecord(view);
                view.refreshMediaView();
                break;
            default:
                break;
        }
    }
}
