/*
 * Ends a reply voice download by showing the clip's length and swapping the spinner back for the
 * horn, unless the row has been bound to another clip since the tap.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.media.VoicePlayer;
import com.veldalin.weixiao5412.controller.util.DownloadCallback;

final class ReplyVoiceDownloadCallback implements DownloadCallback {

    final ReplyVoiceClickListener listener;
    final View view;

    ReplyVoiceDownloadCallback(ReplyVoiceClickListener listener, View v) {
        this.listener = listener;
        view = v;
    }

    @Override
    public final void onDownloaded(String path) {
        Object tag = view.getTag();
        // The tapped voice layout carries the local path of the clip its row shows now, and a
        // mismatch leaves the row untouched. Unlike the topic callback, playback is not started.
        if(listener.voicePath.equals(tag)) {
            int duration = VoicePlayer.getDuration(listener.voicePath);
            listener.holder.pttLengthView.setText(duration + listener.adapter.context.getString(R.string.media_ptt_time));

            listener.holder.progressBar.setVisibility(View.GONE);
            listener.holder.hornIcon.setVisibility(View.VISIBLE);
        }
    }
}
