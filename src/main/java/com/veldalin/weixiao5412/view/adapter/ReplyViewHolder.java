/*
 * Holds the views of one item_task_reply row, which serves both the topic header and the reply
 * rows. getView shows one half per bind and fills only the views in that half. Every view is
 * looked up once in the constructor, and the holder travels in the row's tag for reuse. The voice
 * click listeners and download callbacks keep a reference to it and update its spinner, horn and
 * length views later.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;

final class ReplyViewHolder {

    final ReplyListAdapter adapter;
    /**
     * nameView through floorView, plus picView and avatarView, are set only when the row shows a
     * reply.
     */
    TextView nameView;
    TextView timeView;
    TextView replyView;
    TextView replyReplyView;
    TextView floorView;
    ImageView picView;
    ImageView avatarView;
    /**
     * avatarTopView, titleView, webView and the *TopView fields are set only for the header row.
     */
    ImageView avatarTopView;
    /**
     * These frame the replies: topLineView on the first reply, lineView between replies and
     * bottomLineView on the last row.
     */
    ImageView topLineView;
    ImageView bottomLineView;
    ImageView lineView;
    TextView titleView;
    TextView contentView;
    WebView webView;
    TextView timeTopView;
    TextView countView;
    TextView nameTopView;
    TextView useTimeTopView;
    /**
     * getView makes exactly one of these two containers visible per bind.
     */
    RelativeLayout topLayout;
    LinearLayout bottomLayout;
    GridView photoGrid;

    /**
     * Reply voice views, updated by ReplyVoiceClickListener and its download callback.
     */
    LinearLayout voiceLayout;
    TextView pttLengthView;
    ProgressBar progressBar;
    ImageView hornIcon;

    /**
     * The same set of voice views for the topic clip, updated by TopicVoiceClickListener and its
     * callback.
     */
    LinearLayout senderVoiceLayout;
    TextView pttLengthTopView;
    ProgressBar progressBarTop;
    ImageView hornIconTop;

    /**
     * The casts assume item_task_reply declares each id with these view types, for example
     * rl_voice as a LinearLayout.
     */
    public ReplyViewHolder(ReplyListAdapter adapter, View view) {
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.tv_name);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        replyView = (TextView) view.findViewById(R.id.tv_reply);
        replyReplyView = (TextView) view.findViewById(R.id.tv_reply_reply);
        floorView = (TextView) view.findViewById(R.id.tv_lou);
        picView = (ImageView) view.findViewById(R.id.iv_pic);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        avatarTopView = (ImageView) view.findViewById(R.id.iv_avatar_top);
        topLineView = (ImageView) view.findViewById(R.id.iv_top);
        bottomLineView = (ImageView) view.findViewById(R.id.iv_bottom);
        lineView = (ImageView) view.findViewById(R.id.iv_line);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        timeTopView = (TextView) view.findViewById(R.id.tv_time_top);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        webView = (WebView) view.findViewById(R.id.wv_content);
        countView = (TextView) view.findViewById(R.id.tv_count);
        nameTopView = (TextView) view.findViewById(R.id.tv_name_top);
        useTimeTopView = (TextView) view.findViewById(R.id.tv_use_time_top);
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
        photoGrid = (GridView) view.findViewById(R.id.gv_photo);

        voiceLayout = (LinearLayout) view.findViewById(R.id.rl_voice);
        pttLengthView = (TextView) view.findViewById(R.id.tv_ptt_length);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_circular);
        hornIcon = (ImageView) view.findViewById(R.id.icon_recive_horn_nor);

        senderVoiceLayout = (LinearLayout) view.findViewById(R.id.ll_sender_voice);
        pttLengthTopView = (TextView) view.findViewById(R.id.tv_ptt_length_top);
        progressBarTop = (ProgressBar) view.findViewById(R.id.progress_circular_top);
        hornIconTop = (ImageView) view.findViewById(R.id.icon_recive_horn_nor_top);
    }
}
