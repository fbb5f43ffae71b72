/*
 * Keeps its own list of feedback messages. setMessages replaces the whole content and add appends
 * one message, and both trigger a redraw. Each row is a single TextView whose alignment and
 * background colour follow the message's fromUser flag.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.bean.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;

/** The feedback conversation: the user's messages on the right, the school's on the left. */
public class FeedbackAdapter extends BaseAdapter {
    private final Context context;
    private final List<FeedbackMessage> messages = new ArrayList<>();

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<FeedbackMessage> list) {
        // Clearing and refilling the adapter's own list means later changes to the caller's list
        // do not reach the rows until setMessages is called again.
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void add(FeedbackMessage message) {
        messages.add(message);
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false));
        FeedbackMessage message = messages.get(position);
        view.setText(message.content);
        // Gravity and background are set for both sides on every bind, so a recycled row never
        // keeps the other side's look.
        view.setGravity(message.fromUser ? Gravity.END : Gravity.START);
        view.setBackgroundResource(message.fromUser ? R.color.feedback_mine : R.color.feedback_reply);
        return view;
    }
}
