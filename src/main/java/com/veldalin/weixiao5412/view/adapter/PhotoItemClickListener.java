/*
 * Opens TouchActivity for a tapped photo in the topic grid, passing the entry of topic.photos at
 * the tapped position as "path". Positions line up because the grid's PhotoGridAdapter is built
 * over that same list.
 */
package com.veldalin.weixiao5412.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.view.activity.TouchActivity;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    final ReplyListAdapter adapter;

    PhotoItemClickListener(ReplyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(adapter.context, TouchActivity.class);
        intent.putExtra("path", adapter.topic.photos.get(position));
        adapter.context.startActivity(intent);
    }
}
