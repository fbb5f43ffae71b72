/*
 * Holds the views of one layout_wiki_comment_items row, stored in its tag so WikiCommentAdapter
 * can rebind the row without repeating the lookups.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;

final class WikiCommentViewHolder {
	
	TextView nameView;
	TextView messageView;
	TextView replyMessageView;
	TextView timeView;
	ImageView photoView;
	ImageView topLineView;
	ImageView bottomLineView;
	
	/**
	 * Each lookup runs once per inflated row, and the casts assume the layout declares these ids
	 * as TextView or ImageView.
	 */
	public WikiCommentViewHolder(View layout) {
		nameView = (TextView)layout.findViewById(R.id.tv_wiki_comm_list_name);
		timeView = (TextView)layout.findViewById(R.id.tv_wiki_comment_list_time);
		messageView = (TextView)layout.findViewById(R.id.tv_wiki_comm_list_msg);
        replyMessageView = (TextView)layout.findViewById(R.id.tv_wiki_comm_list_msg_reply);
		photoView = (ImageView)layout.findViewById(R.id.iv_know_comment_photo);
		topLineView = (ImageView)layout.findViewById(R.id.iv_top_line);
		bottomLineView = (ImageView)layout.findViewById(R.id.iv_bottom_line);
	}

}
