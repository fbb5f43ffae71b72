/*
 * Adapts a ClassInfo list to single-line platform rows, showing each class name or, when that is
 * null or empty, its start year. The selectable flag picks between the plain layout and the
 * single-choice layout.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.weixiao5412.model.result.ClassInfo;

import java.util.ArrayList;

/** Rows of SetClassActivity: a class name, or a start year for rows that carry only that. Ids are positions. */
public class ClassListAdapter extends BaseAdapter {
    private final ArrayList<ClassInfo> classes;
    private final LayoutInflater inflater;
    private boolean selectable;

    public ClassListAdapter(ArrayList<ClassInfo> classes, Context context) {
        this.classes = classes;
        this.inflater = LayoutInflater.from(context);
    }

    /** Selectable rows show a radio mark. */
    public void setSelectable(boolean selectable) {
        // Takes effect only for rows inflated after the call, because recycled rows keep the
        // layout they were created with; set it before the list is first drawn.
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(selectable ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1, parent, false);
        }
        // Both platform layouts have a TextView root, so the row itself is cast. For example, name
        // "" with startYear "2015" shows 2015.
        ClassInfo info = classes.get(position);
        ((TextView) convertView).setText(info.name == null || info.name.length() == 0 ? info.startYear : info.name);
        return convertView;
    }
}
