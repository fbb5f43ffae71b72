/*
 * Opens a tapped event photo full-screen in TouchActivity, passing the path taken from the
 * activity's photoList.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EventPhotoClickListener implements AdapterView.OnItemClickListener {
    final EventDetailActivity activity;

    EventPhotoClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, TouchActivity.class);
        intent.putExtra("title", "图片");
        // The click position indexes photoList directly, so the clicked view's items must be in
        // the same order as photoList.
        intent.putExtra("path", activity.photoList.get(position));
        activity.startActivity(intent);
    }
}
