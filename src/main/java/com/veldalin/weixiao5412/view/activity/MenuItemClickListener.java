/*
 * Opens the class configuration behind a tapped menu row, taking the entry from the home screen's
 * adapter at that position.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.model.jentity.ClassConfigEntity;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires every adapter item to be a ClassConfigEntity; any other type throws
        // ClassCastException here.
        MainActivity.openClassConfig(activity, (ClassConfigEntity) activity.adapter.getItem(position));
    }
}
