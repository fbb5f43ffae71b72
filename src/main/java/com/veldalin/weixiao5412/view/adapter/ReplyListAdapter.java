/*
 * Backs the topic detail list. Position 0 is a header showing the topic: title, photo grid, html
 * body in a WebView, author, counters and an optional voice clip. Every later position is one
 * reply, read first from replies and then from extraReplies. All rows share one layout and one
 * ReplyViewHolder, and getView turns the header or reply half on for each bind. Voice taps go to
 * TopicVoiceClickListener or ReplyVoiceClickListener, which read the adapter's context and
 * mediaPlayer, and image taps go to listeners that open TouchActivity.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.web.ImageJavascriptInterface;
import com.veldalin.weixiao5412.controller.web.ImageWebViewClient;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.controller.data.GridLayoutHelper;
import com.veldalin.weixiao5412.controller.media.AudioPathHelper;
import com.veldalin.weixiao5412.controller.media.VoicePlayer;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.model.result.Reply;
import com.veldalin.weixiao5412.model.result.Topic;
import com.veldalin.weixiao5412.view.customview.FaceParser;

import java.io.File;
import java.util.ArrayList;

public final class ReplyListAdapter extends BaseAdapter {

    /**
     * context, topic and mediaPlayer are package-visible because the listener and callback classes
     * in this package read them directly.
     */
    Context context;
    Topic topic;
    VoicePlayer mediaPlayer;
    /**
     * Passed to AudioPathHelper.getLocalPath on every voice bind. It stays 0 unless a caller sets
     * it.
     */
    public int mediaType;
    private ArrayList<Reply> replies;
    /**
     * Replies listed after replies; null counts as none.
     */
    private ArrayList<Reply> extraReplies;
    private LayoutInflater inflater;

    private PhotoGridAdapter photoAdapter;
    /**
     * One listener instance is shared by every bind of the header's grid.
     */
    private AdapterView.OnItemClickListener photoClickListener = new PhotoItemClickListener(this);
    /** The topic's html comes from the server: its own scripts are not run beside imagelistner. */
    private static final String NO_SCRIPT = "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'\">";

    public ReplyListAdapter(ArrayList<Reply> replies, Topic topic, Context context) {
        inflater = LayoutInflater.from(context);
        this.replies = replies;
        this.context = context;
        this.topic = topic;
        // Built once over topic.photos, the same list PhotoItemClickListener indexes, so topic
        // must be non-null here.
        photoAdapter = new PhotoGridAdapter(context, topic.photos);
    }

    /**
     * Until a player is set, taps on clips already on disk do nothing.
     */
    public final void setMediaPlayer(VoicePlayer player) {
        mediaPlayer = player;
    }

    /**
     * Neither this setter nor setExtraReplies notifies observers, so callers must call
     * notifyDataSetChanged for the list to show the change.
     */
    public final void setReplies(ArrayList<Reply> replies) {
        this.replies = replies;
    }

    public final void setExtraReplies(ArrayList<Reply> replies) {
        this.extraReplies = replies;
    }

    /**
     * One header row plus every reply and extra reply: 3 replies and 2 extras give 6 rows. When
     * replies is null only the header counts, even if extraReplies has entries.
     */
    @Override
    public final int getCount() {
        if (replies == null) {
            return 1;
        } else {
            int extraReplySize;
            if (extraReplies == null) {
                extraReplySize = 0;
            } else {
                extraReplySize = extraReplies.size();
            }
            return replies.size() + 1 + extraReplySize;
        }
    }

    @Override
    public final Object getItem(int position) {
        // Indexes replies by the raw list position, with no header offset. A null list or a
        // position outside 0..size-1 gives null.
        if (replies == null || position < 0 || position >= replies.size()) {
            return null;
        }
        return replies.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_reply, null);
            holder = new ReplyViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        // Header branch: hides the reply half and fills every top view from topic.
        if (position == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.titleView.setText(topic.title);
            holder.timeTopView.setText(topic.time);

            // With no photos the grid is GONE. Otherwise the adapter and click listener are
            // attached first, and adjustHeight then runs on a grid that already has its adapter.
            if (topic.photos == null || topic.photos.size() == 0) {
                holder.photoGrid.setVisibility(View.GONE);
            } else {
                holder.photoGrid.setVisibility(View.VISIBLE);
                holder.photoGrid.setAdapter(photoAdapter);
                holder.photoGrid.setOnItemClickListener(photoClickListener);
                GridLayoutHelper.adjustHeight(holder.photoGrid);
            }
            holder.webView.setVisibility(View.VISIBLE);

            String text = topic.content;
            WebView webView = holder.webView;
            final String mimeType = "text/html";
            final String encoding = "utf-8";
            // JavaScript stays on so the object added below can be reached from the page as
            // "imagelistner".
            webView.getSettings().setJavaScriptEnabled(true);
            // Empty base and history URLs. NO_SCRIPT is placed ahead of the topic html, so the
            // policy comes before the body.
            webView.loadDataWithBaseURL("", NO_SCRIPT + text, mimeType, encoding, "");
            // Keeps the WebView inside the row from taking focus.
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
            webView.addJavascriptInterface(new ImageJavascriptInterface(context),
                    "imagelistner");
            webView.setWebViewClient(new ImageWebViewClient(webView));

            holder.countView.setText(topic.count + "");
            holder.nameTopView.setText(topic.name);
            holder.useTimeTopView.setText(topic.useTime + "分");
            AccountManager.loadAvatar(holder.avatarTopView, topic.avatar);

            //语音
            if (!TextUtils.isEmpty(topic.mediaUrl) && topic.mediaUrl.endsWith(".amr")) {
                holder.senderVoiceLayout.setVisibility(View.VISIBLE);
                String url = topic.mediaUrl;
                String fileName = FileNameUtil.getFileName(url);
                String pathFull = AudioPathHelper.getLocalPath(mediaType, fileName);
                final File file = new File(pathFull);
                // Length is shown only for a clip already on disk: a getDuration of 7 becomes "7"
                // followed by media_ptt_time. Otherwise the text is cleared until a download fills
                // it.
                if (file.exists()) {
                    int duration = VoicePlayer.getDuration(pathFull);
                    holder.pttLengthTopView.setText(duration + context.getString(R.string.media_ptt_time));
                } else {
                    holder.pttLengthTopView.setText("");
                }
                // Each bind starts idle, with the spinner hidden and the horn shown.
                holder.progressBarTop.setVisibility(View.GONE);
                holder.hornIconTop.setVisibility(View.VISIBLE);
                // The new listener captures this bind's file, path and holder.
                holder.senderVoiceLayout.setOnClickListener(new TopicVoiceClickListener(this, file, pathFull, holder, topic));
            } else {
                holder.senderVoiceLayout.setVisibility(View.GONE);
            }

        } else {            //回复
            // replyPos counts replies from 0, and indices at or past replies.size() read
            // extraReplies. With 3 replies, position 5 gives replyPos 4, which reads extraReplies
            // index 1.
            int replyPos = position - 1;
            holder.topLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            int replySize = replies.size();
            Reply reply;
            if (replyPos < replySize) {
                reply = replies.get(replyPos);
            } else {
                reply = extraReplies.get(replyPos - replySize);
            }

            // The author name is shown with a trailing colon.
            holder.nameView.setText(reply.name + ":");
            holder.timeView.setText(reply.time);
            holder.replyView.setText(FaceParser.getInstance().parse(reply.content));
            holder.replyView.setVisibility(View.VISIBLE);
            // A reply with no replyContent hides the second text line entirely.
            if (StringUtil.isEmpty(reply.replyContent)) {
                holder.replyReplyView.setVisibility(View.GONE);
            } else {
                holder.replyReplyView.setVisibility(View.VISIBLE);
                holder.replyReplyView.setText(FaceParser.getInstance().parse(reply.replyContent));
            }
            // The first reply shows the top line and keeps the separator's space with INVISIBLE;
            // later replies hide the top line and show the separator.
            if (replyPos == 0) {
                holder.topLineView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.topLineView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            }
            // Only the last row of the whole list, whether a reply or an extra, shows the bottom
            // line.
            if (position == getCount() - 1) {
                holder.bottomLineView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLineView.setVisibility(View.GONE);
            }
            // A floor of 12 displays as "12F"; null shows empty text.
            if (reply.floor != null) {
                holder.floorView.setText(reply.floor + "F");
            } else {
                holder.floorView.setText("");
            }
            // A non-empty mediaUrl not ending in .amr is treated as a picture. An .amr url goes to
            // the voice block below instead, so a reply shows at most one of the two.
            if (!StringUtil.isEmpty(reply.mediaUrl) && !reply.mediaUrl.endsWith(".amr")) {
                holder.picView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(R.drawable.img_school_news).display(holder.picView, reply.mediaUrl, new EmptyImageCallback(this));
                holder.picView.setOnClickListener(new ReplyImageClickListener(this, reply));
            } else {
                holder.picView.setVisibility(View.GONE);
            }
            AccountManager.loadAvatar(holder.avatarView, reply.avatar);

            //语音
            if (!TextUtils.isEmpty(reply.mediaUrl) && reply.mediaUrl.endsWith(".amr")) {
                holder.voiceLayout.setVisibility(View.VISIBLE);
                String url = reply.mediaUrl;
                String fileName = FileNameUtil.getFileName(url);
                String pathFull = AudioPathHelper.getLocalPath(mediaType, fileName);
                final File file = new File(pathFull);
                if (file.exists()) {
                    int duration = VoicePlayer.getDuration(pathFull);
                    holder.pttLengthView.setText(duration + context.getString(R.string.media_ptt_time));
                } else {
                    // a recycled row must not keep another clip's length or spinner
                    holder.pttLengthView.setText("");
                }
                holder.progressBar.setVisibility(View.GONE);
                holder.hornIcon.setVisibility(View.VISIBLE);
                // The tag records the clip this row shows now. ReplyVoiceDownloadCallback compares
                // it after a download and skips a row that has been reused for another clip.
                holder.voiceLayout.setTag(pathFull);
                holder.voiceLayout.setOnClickListener(new ReplyVoiceClickListener(this, file, pathFull, holder, reply));
            } else {
                holder.voiceLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
