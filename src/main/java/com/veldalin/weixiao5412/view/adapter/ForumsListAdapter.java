/*
 * Binds ForumsItem objects to item_forums rows through the static bindForums. ForumsDetailAdapter
 * also calls bindForums for its first row, so both screens show a post the same way. A null list
 * counts as empty.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.bean.ForumsItem;
import com.veldalin.weixiao5412.view.customview.FaceParser;

import java.util.ArrayList;

/**
 * 帖子列表; 条目id即列表下标
 */
public class ForumsListAdapter extends BaseAdapter {

    private ArrayList<ForumsItem> data;
    private final Context context;

    public ForumsListAdapter(ArrayList<ForumsItem> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Replaces the list without redrawing.
     */
    public void setData(ArrayList<ForumsItem> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forums, parent, false);
        }
        bindForums(context, convertView, data.get(position));
        return convertView;
    }

    /** 填充一行帖子, 详情页的第一行也用它 */
    static void bindForums(Context context, View row, ForumsItem item) {
        ((TextView) row.findViewById(R.id.tv_subject)).setText(item.subject);
        TextView content = (TextView) row.findViewById(R.id.tv_content);
        // Content goes through FaceParser before it is displayed.
        content.setText(FaceParser.getInstance().parse(item.content));
        // The content view is hidden when the content is null or empty, so a post with only a
        // subject takes less space. Below, name and time are joined by two spaces, so "Wang" and
        // "10:30" show as "Wang  10:30". replyNum and viewNum fill the forums_count format string
        // in that order.
        content.setVisibility(item.content == null || item.content.length() == 0 ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.name + "  " + item.time);
        ((TextView) row.findViewById(R.id.tv_count)).setText(
                context.getString(R.string.forums_count, item.replyNum, item.viewNum));
    }
}
