/*
 * Drives the reply bar at the bottom of the post-detail screen: text input, one attachment and the
 * reply target. An image picked from the gallery is copied into the cache directory, and a voice
 * clip is recorded while the voice button is held. Either one becomes the single attachment, told
 * apart by its .amr extension. The send button checks there is something to send, shows the
 * activity's progress dialog and calls sendReply, which reads input, target and attachment from
 * here.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.media.AudioPathHelper;
import com.veldalin.weixiao5412.controller.media.RecordStateListener;
import com.veldalin.weixiao5412.controller.media.VoiceRecorder;
import com.veldalin.weixiao5412.controller.util.BitmapUtil;
import com.veldalin.weixiao5412.controller.util.LogUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.bean.ForumsReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 详情页底部的回复栏: 文字, 一张图片或一段语音; 回复帖子 (target 为空) 或某条回复
 */
final class ForumsReplyPanel implements View.OnClickListener, View.OnTouchListener, RecordStateListener {

    final ForumsDetailActivity activity;
    final EditText input;
    final TextView attachmentView;
    /**
     * Null while replying to the post itself; otherwise the reply being answered.
     */
    ForumsReply target;
    /**
     * Path of the one attachment; a new image or recording replaces the previous path.
     */
    String attachment;
    private final VoiceRecorder recorder = new VoiceRecorder();
    private String recordPath;

    /**
     * Must be built after the activity's setContentView, since it looks up and wires the bar's
     * views.
     */
    ForumsReplyPanel(ForumsDetailActivity activity) {
        this.activity = activity;
        input = (EditText) activity.findViewById(R.id.et_reply);
        attachmentView = (TextView) activity.findViewById(R.id.tv_attachment);
        attachmentView.setOnClickListener(this);
        activity.findViewById(R.id.btn_reply_image).setOnClickListener(this);
        activity.findViewById(R.id.btn_send).setOnClickListener(this);
        activity.findViewById(R.id.btn_reply_voice).setOnTouchListener(this);
        recorder.setListener(this);
    }

    void replyTo(ForumsReply reply) {
        target = reply;
        input.setHint(reply == null ? activity.getString(R.string.forums_reply_hint)
                : activity.getString(R.string.forums_reply_to, reply.name));
        input.requestFocus();
    }

    /**
     * Returns the attachment only when it is a .amr recording; returns null for an image or no
     * attachment.
     */
    String getAudioPath() {
        return attachment != null && attachment.endsWith(".amr") ? attachment : null;
    }

    /** 图片已上传为 url, 删除图库图片的本地副本 */
    void setSentImage(String url) {
        // Removes the local file at attachment, if there is one; the attachment field itself keeps
        // its value.
        if (attachment != null) {
            new File(attachment).delete();
        }
    }

    void setAttachment(String path) {
        attachment = path;
        attachmentView.setText(path.endsWith(".amr") ? R.string.forums_attach_voice : R.string.forums_attach_image);
        attachmentView.setVisibility(View.VISIBLE);
    }

    void clearAttachment() {
        attachment = null;
        attachmentView.setVisibility(View.GONE);
    }

    /**
     * Clears the text and target only; an attachment stays until clearAttachment.
     */
    void reset() {
        input.setText("");
        replyTo(null);
    }

    /** 图库返回的图片先存为本地文件再上传 */
    void onImageResult(Uri uri) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            // A timestamped name in the cache directory gives each picked image its own file.
            File file = new File(activity.getCacheDir(), "forums_reply" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write(BitmapUtil.readStream(in));
            out.close();
            setAttachment(file.getPath());
        } catch (Exception e) {
            // On failure only a debug log is written, and the previous attachment is kept.
            LogUtil.debug("forums", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            // Sending needs non-blank text or an attachment; whitespace-only text with no
            // attachment is refused with a toast.
            if (TextUtils.isEmpty(input.getText().toString().trim()) && attachment == null) {
                ToastUtil.show(R.string.forums_reply_empty);
                return;
            }
            activity.progressDialog.show();
            activity.sendReply();
        } else if (id == R.id.btn_reply_image) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            activity.startActivityForResult(pick, 1);
        } else {
            // The only other view using this listener is the attachment label, so a tap on it
            // drops the attachment.
            clearAttachment();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A fresh path for each press, so each recording gets its own file.
            recordPath = AudioPathHelper.generatePath();
            recorder.start(recordPath);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            recorder.stop();
            recorder.release();
        }
        // Returns false so the touch is not consumed and the button's own handling still runs.
        return false;
    }

    @Override
    public void onSaving(long duration) {
        // A saved recording becomes the attachment; onHasOvertime does the same for a clip that
        // ran over time.
        setAttachment(recordPath);
    }

    @Override
    public void onFail() {
        // The failed recording's file is deleted, and the attachment is left as it was.
        new File(recordPath).delete();
    }

    @Override
    public void onDeny() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onInit(long duration) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onOvertime() {
    }

    @Override
    public void onNormal(long duration) {
    }

    @Override
    public void onHasOvertime(long duration) {
        setAttachment(recordPath);
    }
}
