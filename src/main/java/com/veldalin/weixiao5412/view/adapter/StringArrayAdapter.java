/*
 * Feeds a ListView from a fixed string array, one item_string row per entry, with the position as
 * the id.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;

/** One fixed-height text row per string (settings lists). */
public class StringArrayAdapter extends BaseAdapter {
    private final String[] items;
    private final Context context;

    public StringArrayAdapter(String[] items, Context context) {
        // The array is held by reference, and its length fixes the row count.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_string must be a TextView, since both new and recycled rows are cast to
        // one.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_string, parent, false));
        view.setText(items[position]);
        return view;
    }
}
