package com.veldalin.weixiao5412.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Spinner items from a string array; getItem(position) is items[position]. */
public class StringSpinnerAdapter extends ArrayAdapter<String> {
    public StringSpinnerAdapter(String[] items, Context context) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
