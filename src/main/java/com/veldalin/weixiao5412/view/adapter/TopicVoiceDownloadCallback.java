/*
 * Completes a topic voice download. It reads the clip length from voicePath, swaps the spinner
 * back for the horn and, when a player is set, starts playback at once.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.media.VoicePlayer;
import com.veldalin.weixiao5412.controller.util.DownloadCallback;

final class TopicVoiceDownloadCallback implements DownloadCallback {

    final TopicVoiceClickListener listener;

    TopicVoiceDownloadCallback(TopicVoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDownloaded(String path) {
        // Updates the holder captured at tap time with no tag check. A duration of 7 shows as "7"
        // followed by media_ptt_time.
        int duration = VoicePlayer.getDuration(listener.voicePath);
        listener.holder.pttLengthTopView.setText(duration +
                listener.adapter.context.getString(R.string.media_ptt_time));
        listener.holder.progressBarTop.setVisibility(View.GONE);
        listener.holder.hornIconTop.setVisibility(View.VISIBLE);

        if (listener.adapter.mediaPlayer != null) {
            listener.adapter.mediaPlayer.play(listener.voicePath, false, listener.holder.hornIconTop);
        }
    }
}
