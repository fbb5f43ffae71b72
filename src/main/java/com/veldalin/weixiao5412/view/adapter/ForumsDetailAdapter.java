/*
 * Lays out a thread page as one post row followed by reply rows, with loaded replies first and
 * then the replies added in this session. Row positions are one ahead of reply indexes, and
 * getItem takes a reply index, so getView asks for position - 1. Two view types keep the post
 * layout and the reply layout from being recycled into each other. Image and voice attachments get
 * a ForumsReplyMediaListener that uses this adapter's VoicePlayer, so one player serves every
 * voice reply on the page.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.media.VoicePlayer;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.bean.ForumsItem;
import com.veldalin.weixiao5412.model.bean.ForumsReply;
import com.veldalin.weixiao5412.view.customview.FaceParser;

import java.util.ArrayList;

/**
 * 帖子详情: 第0行是帖子, 其后是已加载的回复和本次新发的回复。getItem(i) 取第 i 条回复。
 */
public class ForumsDetailAdapter extends BaseAdapter {

    final Context context;
    /**
     * One player for the whole page; a voice click made while it is playing only stops it.
     */
    public final VoicePlayer player = new VoicePlayer();
    private ForumsItem forums;
    private final ArrayList<ForumsReply> replies;
    private ArrayList<ForumsReply> newReplies;

    public ForumsDetailAdapter(Context context, ForumsItem forums, ArrayList<ForumsReply> replies,
                               ArrayList<ForumsReply> newReplies) {
        this.context = context;
        this.forums = forums;
        this.replies = replies;
        this.newReplies = newReplies;
    }

    public void setForums(ForumsItem forums) {
        this.forums = forums;
    }

    /**
     * Swaps the new-reply list without redrawing; the rows follow after notifyDataSetChanged.
     */
    public void setNewReplies(ArrayList<ForumsReply> newReplies) {
        this.newReplies = newReplies;
    }

    @Override
    public int getCount() {
        return 1 + replies.size() + newReplies.size();
    }

    @Override
    public Object getItem(int index) {
        // Valid indexes run from 0 to count minus 2. For example, 3 loaded and 2 new replies give
        // a count of 6. Index 3 maps to newReplies.get(0) and index 4 to newReplies.get(1), while
        // index 5 or -1 returns null.
        if (index < 0 || index >= getCount() - 1) {
            return null;
        }
        return index < replies.size() ? replies.get(index) : newReplies.get(index - replies.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the post (type 0), and every other row is a reply (type 1).
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (position == 0) {
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.item_forums, parent, false);
            }
            ForumsListAdapter.bindForums(context, row, forums);
            return row;
        }
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_forums_reply, parent, false);
        }
        ForumsReply reply = (ForumsReply) getItem(position - 1);
        ((TextView) row.findViewById(R.id.tv_name)).setText(reply.name);
        ((TextView) row.findViewById(R.id.tv_time)).setText(reply.time);
        ((TextView) row.findViewById(R.id.tv_floor)).setText(reply.floor + "F");
        ((TextView) row.findViewById(R.id.tv_content)).setText(FaceParser.getInstance().parse(reply.content));
        TextView quote = (TextView) row.findViewById(R.id.tv_quote);
        quote.setText(reply.replyContent);
        quote.setVisibility(TextUtils.isEmpty(reply.replyContent) ? View.GONE : View.VISIBLE);
        ImageView pic = (ImageView) row.findViewById(R.id.iv_pic);
        ImageView voice = (ImageView) row.findViewById(R.id.iv_voice);
        // An attachment ending in .amr is voice, and any other non-empty attachment is an image.
        // An empty attachment hides both views.
        boolean isVoice = !TextUtils.isEmpty(reply.attachment) && reply.attachment.endsWith(".amr");
        boolean isImage = !TextUtils.isEmpty(reply.attachment) && !isVoice;
        pic.setVisibility(isImage ? View.VISIBLE : View.GONE);
        voice.setVisibility(isVoice ? View.VISIBLE : View.GONE);
        if (isImage) {
            ImageLoader.getInstance(R.drawable.img_school_news).display(pic, reply.attachment, null);
            // A new listener is attached on each bind, so a recycled row acts on the reply it now
            // shows.
            pic.setOnClickListener(new ForumsReplyMediaListener(this, reply));
        } else if (isVoice) {
            voice.setOnClickListener(new ForumsReplyMediaListener(this, reply));
        }
        return row;
    }
}
