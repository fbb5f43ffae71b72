/*
 * ForumsDetailAdapter creates one of these per reply row. For an image attachment it opens
 * TouchActivity with the attachment URL. For an .amr voice attachment it plays a local copy,
 * downloading the file first when it is missing. The clicked view is kept in a field, so playback
 * that starts only after a download is still tied to that view.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.veldalin.weixiao5412.controller.media.AudioPathHelper;
import com.veldalin.weixiao5412.controller.util.DownloadCallback;
import com.veldalin.weixiao5412.controller.util.FileDownloadTask;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.model.bean.ForumsReply;
import com.veldalin.weixiao5412.view.activity.TouchActivity;

import java.io.File;

/**
 * 回复附件: 图片打开大图, 语音下载到本地后播放
 */
final class ForumsReplyMediaListener implements View.OnClickListener, DownloadCallback {

    final ForumsDetailAdapter adapter;
    final ForumsReply reply;
    private ImageView voiceView;

    ForumsReplyMediaListener(ForumsDetailAdapter adapter, ForumsReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        if (!reply.attachment.endsWith(".amr")) {
            Intent intent = new Intent(adapter.context, TouchActivity.class);
            intent.putExtra("title", "图片");
            intent.putExtra("path", reply.attachment);
            adapter.context.startActivity(intent);
            return;
        }
        voiceView = (ImageView) v;
        // The path comes from the poster's id and the attachment's file name, so later clicks on
        // the same reply map to the same path and the exists check can skip the download.
        String path = AudioPathHelper.getAudioPath(reply.userId, FileNameUtil.getFileName(reply.attachment));
        // The player is shared across the page, so a click while any clip plays only stops it, and
        // another click is needed to start this one.
        if (adapter.player.isPlaying()) {
            adapter.player.stop();
        } else if (new File(path).exists()) {
            onDownloaded(path);
        } else {
            // The download goes to the computed path, with this listener passed as its callback.
            new FileDownloadTask(path, this).execute(reply.attachment);
        }
    }

    @Override
    public void onDownloaded(String path) {
        adapter.player.play(path, false, voiceView);
    }
}
