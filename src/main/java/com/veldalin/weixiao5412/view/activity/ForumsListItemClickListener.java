/*
 * Opens ForumsDetailActivity for the tapped post, passing its id, author uid, subject, content,
 * time, name, reply and view counts, and the list screen's title as extras.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.model.bean.ForumsItem;

final class ForumsListItemClickListener implements
        AdapterView.OnItemClickListener {

    final ForumsListActivity activity;

    ForumsListItemClickListener(ForumsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        Intent detail = new Intent(activity,
                ForumsDetailActivity.class);
        // Indexed by row id rather than by position, so the adapter's id must equal the post's
        // index in forumsList.
        ForumsItem item = activity.forumsList
                .get((int) id);
        detail.putExtra("forumsId", item.forumsId);
        detail.putExtra("uid", item.uid);
        detail.putExtra("title", activity.title);
        detail.putExtra("subject", item.subject);
        detail.putExtra("content", item.content);
        detail.putExtra("time", item.time);
        detail.putExtra("name", item.name);
        detail.putExtra("replynum", item.replyNum);
        detail.putExtra("viewnum", item.viewNum);

        activity.startActivity(detail);
    }
}
