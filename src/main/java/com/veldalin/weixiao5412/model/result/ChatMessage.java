package com.veldalin.weixiao5412.model.result;

import android.content.Context;

import com.veldalin.weixiao5412.R;

import java.io.Serializable;

/**
 * 聊天消息. type 0 text, 1 image, 2 voice; state 0 received unread, 1 sending, 2 sent, 3 failed,
 * 4 received and read.
 */
public class ChatMessage implements Serializable {
    public long id;
    /** The other user of the chat. */
    public long peer;
    public String peerName;
    public String peerAvatar;
    /** True when this account sent it. */
    public boolean mine;
    public int type;
    public int state;
    public String content;
    public String localPath;
    public String remoteUrl;
    public long time;
    /** Unread count, set on conversation rows only. */
    public int unread;

    /** What a conversation row or a notification shows: the text, or a word for a picture or a voice clip. */
    public String summary(Context context) {
        return type == 1 ? context.getString(R.string.chat_picture) : type == 2 ? context.getString(R.string.chat_voice) : content;
    }

    public boolean belongsTo(long userId) {
        return peer == userId;
    }
}
