/*
 * Routes taps on one chat message row to its adapter's activity and voice player, choosing first
 * by the tapped view's id and then by the message type.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.result.ChatMessage;
import com.veldalin.weixiao5412.view.activity.MsgGestureImageActivity;

import java.io.File;

/** A message row: tap the failed state to resend, the picture to view it, the voice to play it; long press for the menu. */
final class MessageClickListener implements View.OnClickListener, View.OnLongClickListener {
    final MessageAdapter adapter;
    final ChatMessage message;

    MessageClickListener(MessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.tv_msg_state) {
            adapter.activity.resend(message);
        } else if (message.type == 1) {
            Intent intent = new Intent(adapter.activity, MsgGestureImageActivity.class);
            intent.putExtra("msg_image", message);
            adapter.activity.startActivity(intent);
        } else if (adapter.voicePlayer.isPlaying()) {
            // While anything plays, a tap only stops it, so a second tap is needed to start this
            // message.
            adapter.voicePlayer.stop();
        } else {
            // The local file is used when it exists, else the remote url. The tapped view must be
            // an ImageView, as it is cast for the player.
            adapter.voicePlayer.play(new File(message.localPath).exists() ? message.localPath : message.remoteUrl,
                    false, (ImageView) v);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.activity.showMessageMenu(message);
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
