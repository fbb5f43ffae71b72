/*
 * Opens EventDetailActivity for a tapped event, copying the event's fields and the list screen's
 * title into intent extras.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldalin.weixiao5412.model.bean.EventItem;

final class EventListItemClickListener implements AdapterView.OnItemClickListener {

    final EventListActivity activity;

    EventListItemClickListener(EventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        Intent startDetail = new Intent(activity,
                EventDetailActivity.class);
        // Indexes eventList by the row id rather than by position, so the adapter's id must equal
        // the event's index in eventList.
        EventItem item = activity.eventList
                .get((int) id);
        startDetail.putExtra("eventid", "" + item.id);
        startDetail.putExtra("event_title", item.title);
        // The same status value is sent under both is_over and event_status.
        startDetail.putExtra("is_over", item.status);
        startDetail.putExtra("url", item.url);
        startDetail.putExtra("title", activity.title);
        startDetail.putExtra("event_status", item.status);
        startDetail.putExtra("event_location", item.location);
        startDetail.putExtra("event_mtagtype", item.tagType);
        // The start and end times are joined with a hyphen, so startTime "a" and endTime "b" give
        // "a-b".
        startDetail.putExtra("event_start_end_time", item.startTime + "-"
                + item.endTime);
        activity.startActivity(startDetail);
    }
}
