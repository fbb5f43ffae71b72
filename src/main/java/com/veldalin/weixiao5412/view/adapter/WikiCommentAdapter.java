/*
 * Lists wiki comments. Each row shows the author, a message and an optional quoted reply, both
 * parsed from the same raw message, plus the post time, an avatar and separator lines. setComments
 * swaps the whole list and notifies the view; the constructor starts with an empty list, so
 * nothing shows until then. One DateFormat and one ImageLoader serve every row.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.model.jentity.WikiCommentEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class WikiCommentAdapter extends BaseAdapter {

	private Context context;
	private List<WikiCommentEntity> comments;
	private DateFormat dateFormat;
	private ImageLoader imageLoader = null;
	
	public final void setComments(List<WikiCommentEntity> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}
	
	public WikiCommentAdapter(Context context) {
		this.context = context;
		// The pattern uses the device's default locale and time zone.
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		comments = new ArrayList<WikiCommentEntity>();
		imageLoader = ImageLoader.getInstance(R.drawable.img_school_news);
	}
	
	@Override
	public final int getCount() {
		return comments != null ? comments.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for a null or empty list. A position past the end of a non-empty list
		// reaches get and throws.
		return comments == null || comments.isEmpty() ? null : comments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WikiCommentViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_wiki_comment_items, null);
			holder = new WikiCommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (WikiCommentViewHolder)convertView.getTag();
		}
		WikiCommentEntity entity = comments.get(position);
		holder.nameView.setText(entity.getUsername());
		ResponseParser.getInstance();
        // parseMessage and parseReply both read getMessage: the first gives the body and the
        // second the quoted reply, which hides its view when empty.
        String message = ResponseParser.parseMessage(entity.getMessage());

        holder.messageView.setText(message);
		
		ResponseParser.getInstance();
        String reply = ResponseParser.parseReply(entity.getMessage());
        if (StringUtil.isEmpty(reply)) {
            holder.replyMessageView.setVisibility(View.GONE);
        } else {
            holder.replyMessageView.setVisibility(View.VISIBLE);
            holder.replyMessageView.setText(reply);
        }
		// dateline must be a decimal count of seconds, since parseLong throws otherwise. It is
		// scaled to milliseconds, so 90 becomes 90000.
		long date = Long.parseLong(entity.getDateline());
		String strDate = dateFormat.format(new Date(date * 1000));
		holder.timeView.setText(strDate);
		
		// The top line is hidden on the first row and the bottom line on the last, so a single row
		// shows neither.
		holder.topLineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		holder.bottomLineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        long userId = 0;
        // Any failure reading uid, including null or non-numeric text, leaves userId at 0 for the
        // avatar lookup.
        try {
            userId = Long.valueOf(entity.getUid());
        } catch (Exception e) {
        }
        String photoUrl = AccountManager.getAvatarUrl(userId, 2);
        imageLoader.display(holder.photoView, photoUrl, new WikiCommentImageCallback(this));

		return convertView;
		
	}
}
