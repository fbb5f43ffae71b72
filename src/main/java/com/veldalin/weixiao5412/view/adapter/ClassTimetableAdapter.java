/*
 * Turns each TimetableEntity into one TextView cell for a grid, with the period number in front
 * when it is positive. A null cell list gives an empty grid.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.model.result.TimetableEntity;

import java.util.ArrayList;

/** 课程表格子：节次（有时）和课程名 */
public final class ClassTimetableAdapter extends BaseAdapter {
    private ArrayList<TimetableEntity> cells;
    private LayoutInflater inflater;

    public ClassTimetableAdapter(Context context, ArrayList<TimetableEntity> cells) {
        inflater = LayoutInflater.from(context);
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return cells == null ? 0 : cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent so that measure(0, 0) works on it (MyClassActicity.fitGridHeight).
        TextView view = convertView != null ? (TextView) convertView
                : (TextView) inflater.inflate(R.layout.item_class_timetable, null);
        TimetableEntity cell = cells.get(position);
        // For example, period 3 and course "Math" give "3  Math" with two spaces, while a period
        // of 0 or less shows the course name alone.
        view.setText(cell.period > 0 ? cell.period + "  " + cell.courseName : cell.courseName);
        return view;
    }
}
