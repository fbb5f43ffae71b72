/*
 * Feeds a ListView from a list of news entries that setData can swap, inflating item_news rows.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.result.NewsEntity;

import java.util.ArrayList;

/** News rows: title and time. Item ids are list positions. */
public class NewsAdapter extends BaseAdapter {
    /**
     * Used only to inflate rows.
     */
    private final Context context;
    private ArrayList<NewsEntity> list;

    public NewsAdapter(ArrayList<NewsEntity> list, Context context) {
        this.context = context;
        setData(list);
    }

    public void setData(ArrayList<NewsEntity> list) {
        // null becomes an empty list, so getCount returns 0 instead of failing. setData does not
        // notify the list; the caller calls notifyDataSetChanged to redraw.
        this.list = list != null ? list : new ArrayList<NewsEntity>();
    }

    /** Rows hold no pictures or loaders: nothing to free. */
    public void release() {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both text fields are overwritten below, so no old
        // values show.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        NewsEntity news = list.get(position);
        ((TextView) view.findViewById(R.id.tv_news_title)).setText(news.title);
        ((TextView) view.findViewById(R.id.tv_news_time)).setText(news.time);
        return view;
    }
}
