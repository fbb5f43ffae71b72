/*
 * Binds EventItem objects to item_event_list rows: the title, a start-end time string, the
 * location, a status label taken from the event_status string array, and a picture shown through
 * the ImageLoader passed in. A null event list counts as empty.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.bean.EventItem;

import java.util.ArrayList;

/** 活动列表 */
public final class EventListAdapter extends BaseAdapter {
    private ArrayList<EventItem> events;
    private ImageLoader imageLoader;

    public EventListAdapter(ArrayList<EventItem> events, ImageLoader imageLoader) {
        this.events = events;
        this.imageLoader = imageLoader;
    }

    /**
     * Only replaces the reference; the rows show the new list after notifyDataSetChanged.
     */
    public void setData(ArrayList<EventItem> events) {
        this.events = events;
    }

    @Override
    public int getCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    // EventListItemClickListener indexes eventList by this id.
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_list, parent, false);
        }
        // The time line joins start and end with a hyphen, so "09:00" and "11:00" show as
        // "09:00-11:00".
        EventItem item = events.get(position);
        ((TextView) convertView.findViewById(R.id.tv_event_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_event_time)).setText(item.startTime + "-" + item.endTime);
        ((TextView) convertView.findViewById(R.id.tv_event_location)).setText(item.location);
        // Status values above 2 are clamped to index 2, so a status of 5 shows the same label as
        // 2. The array therefore needs at least three entries.
        String[] states = parent.getResources().getStringArray(R.array.event_status);
        ((TextView) convertView.findViewById(R.id.tv_event_status)).setText(states[Math.min(item.status, 2)]);
        imageLoader.display((ImageView) convertView.findViewById(R.id.iv_event), item.url, null);
        return convertView;
    }
}
