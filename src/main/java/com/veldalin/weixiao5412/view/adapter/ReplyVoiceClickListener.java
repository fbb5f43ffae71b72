/*
 * Handles a tap on a reply's voice row. It plays or pauses a clip already on disk, or downloads it
 * first. The file, local path, holder and reply are captured when the row is bound.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.view.View;

import com.veldalin.weixiao5412.controller.util.FileDownloadTask;
import com.veldalin.weixiao5412.model.result.Reply;

import java.io.File;

final class ReplyVoiceClickListener implements View.OnClickListener {

    final ReplyListAdapter adapter;
    final File voiceFile;
    final String voicePath;
    final ReplyViewHolder holder;
    final Reply reply;

    ReplyVoiceClickListener(ReplyListAdapter adapter, File file,
                            String pathFull, ReplyViewHolder holder, Reply reply) {
        this.adapter = adapter;
        voiceFile = file;
        voicePath = pathFull;
        this.holder = holder;
        this.reply = reply;
    }

    @Override
    public final void onClick(View v) {

        if (voiceFile.exists()) {
            // With the clip on disk, a tap pauses the shared player if it is playing anything, or
            // else plays this path and hands over the horn icon. With no player set, the tap has
            // no effect.
            if (adapter.mediaPlayer != null) {
                if (adapter.mediaPlayer.isPlaying()) {
                    adapter.mediaPlayer.pause();
                } else {
                    adapter.mediaPlayer.play(voicePath, false, holder.hornIcon);
                }
            }
        } else {
            // Missing file: the spinner replaces the horn and reply.mediaUrl is downloaded to
            // voicePath. The tapped view goes to the callback so it can check the tag later.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.hornIcon.setVisibility(View.GONE);
            FileDownloadTask task = new FileDownloadTask(voicePath,
                    new ReplyVoiceDownloadCallback(this, v));
            task.execute(reply.mediaUrl);
        }
    }
}
