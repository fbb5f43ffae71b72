/*
 * Keeps the chat messages in a list matched by message id. addMessage, updateMessage and
 * updateReadState all either append a new id or replace the row holding that id, then redraw.
 * getItemId returns the message id rather than the position. Each row is bound by direction and by
 * type: 0 shows text, 1 an image, and 2 a voice icon. One MessageClickListener per bind handles
 * the row's clicks and long clicks.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.media.VoicePlayer;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.result.ChatMessage;
import com.veldalin.weixiao5412.view.activity.MsgActivity;
import com.veldalin.weixiao5412.view.customview.FaceParser;

import java.io.File;
import java.util.ArrayList;

/** 聊天消息列表: mine on the right with their send state, the partner's on the left. */
public class MessageAdapter extends BaseAdapter {
    final MsgActivity activity;
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private String avatar;
    VoicePlayer voicePlayer;

    public MessageAdapter(MsgActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the passed list itself, so addMessage and removeMessage also change the caller's list.
     */
    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVoicePlayer(VoicePlayer voicePlayer) {
        this.voicePlayer = voicePlayer;
    }

    /**
     * A linear scan by id that returns -1 when no message has that id.
     */
    private int indexOf(ChatMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).id == message.id) {
                return i;
            }
        }
        return -1;
    }

    /** Appends the message, or replaces the row of the same id (a resend). */
    public void addMessage(ChatMessage message) {
        int i = indexOf(message);
        if (i < 0) {
            messages.add(message);
        } else {
            messages.set(i, message);
        }
        notifyDataSetChanged();
    }

    public void updateMessage(ChatMessage message) {
        addMessage(message);
    }

    public void updateReadState(ChatMessage message) {
        addMessage(message);
    }

    /**
     * Removes the row with the same id, if there is one, and does not redraw by itself.
     */
    public void removeMessage(ChatMessage message) {
        int i = indexOf(message);
        if (i >= 0) {
            messages.remove(i);
        }
    }

    public ChatMessage getLastMessage() {
        // Null for an empty conversation.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Needs setVoicePlayer first; with no player set it does nothing.
     */
    public void release() {
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.stop();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The message id keeps each item's id the same when other rows are inserted or replaced.
        return messages.get(position).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false);
        }
        ChatMessage message = messages.get(position);
        // A new listener per bind ties clicks on a recycled row to the message it now shows.
        MessageClickListener listener = new MessageClickListener(this, message);
        ((LinearLayout) view).setGravity(message.mine ? Gravity.RIGHT : Gravity.LEFT);
        ImageView avatarImage = (ImageView) view.findViewById(R.id.iv_msg_avatar);
        avatarImage.setVisibility(message.mine ? View.GONE : View.VISIBLE);
        if (!message.mine) {
            // Every partner message shows the single avatar URL set through setAvatar.
            ImageLoader.getInstance(R.drawable.icon_chat_avatar).display(avatarImage, avatar, null);
        }
        TextView text = (TextView) view.findViewById(R.id.tv_msg_text);
        text.setVisibility(message.type == 0 ? View.VISIBLE : View.GONE);
        if (message.type == 0) {
            text.setText(FaceParser.getInstance().parse(message.content));
        }
        ImageView image = (ImageView) view.findViewById(R.id.iv_msg_image);
        // The image view is shown for every non-text type, and type 2 gets a fixed voice icon
        // instead of a loaded picture.
        image.setVisibility(message.type == 0 ? View.GONE : View.VISIBLE);
        if (message.type == 1) {
            // A local copy is used when its file exists; otherwise the remote URL is loaded.
            ImageLoader.getInstance(R.drawable.icon_chat_image)
                    .display(image, new File(message.localPath).exists() ? message.localPath : message.remoteUrl, null);
        } else if (message.type == 2) {
            image.setImageResource(R.drawable.icon_chat_voice);
        }
        TextView state = (TextView) view.findViewById(R.id.tv_msg_state);
        // The label appears only on the user's own messages in state 1 or 3. State 1 reads as
        // sending, state 3 reads as failed with a tap to resend, and only state 3 makes the label
        // clickable.
        state.setVisibility(message.mine && (message.state == 1 || message.state == 3) ? View.VISIBLE : View.GONE);
        state.setText(message.state == 1 ? "发送中" : "发送失败,点击重发");
        state.setOnClickListener(message.state == 3 ? listener : null);
        text.setOnLongClickListener(listener);
        image.setOnLongClickListener(listener);
        image.setOnClickListener(listener);
        return view;
    }
}
