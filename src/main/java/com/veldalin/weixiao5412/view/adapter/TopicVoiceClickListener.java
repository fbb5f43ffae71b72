/*
 * Handles a tap on the topic's voice clip in the header row. It plays or pauses the clip when it
 * is on disk, or downloads it first. The file, path, holder and topic are captured when the header
 * is bound.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.view.View;

import com.veldalin.weixiao5412.controller.util.FileDownloadTask;
import com.veldalin.weixiao5412.model.result.Topic;

import java.io.File;

final class TopicVoiceClickListener implements View.OnClickListener {

    final ReplyListAdapter adapter;
    final File voiceFile;
    final String voicePath;
    final ReplyViewHolder holder;
    final Topic topic;

    TopicVoiceClickListener(ReplyListAdapter adapter, File file,
                            String pathFull, ReplyViewHolder holder, Topic topic) {
        this.adapter = adapter;
        voiceFile = file;
        voicePath = pathFull;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public final void onClick(View v) {

        if (voiceFile.exists()) {
            // With the clip on disk, a tap pauses the shared player if it is playing, or else
            // plays voicePath with the top horn icon. With no player set, the tap does nothing.
            if (adapter.mediaPlayer != null) {
                if (adapter.mediaPlayer.isPlaying()) {
                    adapter.mediaPlayer.pause();
                } else {
                    adapter.mediaPlayer.play(voicePath, false, holder.hornIconTop);
                }
            }
        } else {
            // Missing file: the top spinner replaces the top horn and topic.mediaUrl is downloaded
            // to voicePath.
            holder.progressBarTop.setVisibility(View.VISIBLE);
            holder.hornIconTop.setVisibility(View.GONE);
            FileDownloadTask task = new FileDownloadTask(voicePath,
                    new TopicVoiceDownloadCallback(this));
            task.execute(topic.mediaUrl);
        }
    }
}
