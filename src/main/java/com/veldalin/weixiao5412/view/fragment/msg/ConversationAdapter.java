/*
 * Lists chat conversations with one ChatMessage per row, replacing the whole list through setData.
 * Each row shows the peer's name, the message summary, an unread badge and the peer's avatar. The
 * avatar is loaded by ImageLoader with the chat-avatar drawable as its default. The list starts
 * empty, so the rows can bind before the first setData.
 */
package com.veldalin.weixiao5412.view.fragment.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.result.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/** One row per chat: the partner, the last message and the unread count. */
final class ConversationAdapter extends BaseAdapter {
    private final Context context;
    private List<ChatMessage> data = new ArrayList<>();

    ConversationAdapter(Context context) {
        this.context = context;
    }

    void setData(List<ChatMessage> data) {
        // Keeps the caller's list itself rather than copying it, then redraws.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the peer's id, so a conversation keeps its id when the rows are reordered.
        return data.get(position).peer;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        }
        ChatMessage message = data.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(message.peerName);
        ((TextView) view.findViewById(R.id.tv_last)).setText(message.summary(context));
        TextView unread = (TextView) view.findViewById(R.id.tv_unread);
        // The badge shows only for a positive count.
        unread.setVisibility(message.unread > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the badge is hidden, so a recycled row shows the right number
        // once the badge becomes visible.
        unread.setText(String.valueOf(message.unread));
        // The resource passed to getInstance is the default image for the avatar view. The peer's
        // avatar address is loaded into the row's ImageView.
        ImageLoader.getInstance(R.drawable.icon_chat_avatar).display((ImageView) view.findViewById(R.id.iv_avatar), message.peerAvatar, null);
        return view;
    }
}
