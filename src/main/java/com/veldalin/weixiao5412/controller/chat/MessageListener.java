package com.veldalin.weixiao5412.controller.chat;

import com.veldalin.weixiao5412.model.result.ChatMessage;

/** Told on the main thread of every stored, sent or received message. */
public interface MessageListener {
    void onMessageChanged(ChatMessage message);
}
