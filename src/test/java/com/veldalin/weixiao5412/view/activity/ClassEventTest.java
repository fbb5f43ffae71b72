/*
 * Checks the event list and detail screens as seed user 1, reusing ClassHomeTest's open and
 * runServices helpers. setUp logs in and opens the list; load runs one action, pumps the recorded
 * service requests, waits until allButton is enabled, then returns the ids held in eventList, so
 * each assertion compares a whole page or filter result in order. The server's data gives a first
 * page of 10 events and 12 in total, and the filters narrow these to fixed id lists.
 */
package com.veldalin.weixiao5412.view.activity;

import static com.veldalin.weixiao5412.view.activity.ClassHomeTest.open;
import static com.veldalin.weixiao5412.view.activity.ClassHomeTest.runServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.model.bean.EventItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C2 events: paging, the four filters, the detail with join/quit and its tabs, the pictures. */
@RunWith(RobolectricTestRunner.class)
public class ClassEventTest {
    /**
     * Opened fresh by setUp for each test, so every test starts from the first page with no
     * filter.
     */
    private EventListActivity list;

    @Before
    public void setUp() throws Exception {
        TestServer.login("13800000001", "123456");
        list = open(EventListActivity.class, new Intent().putExtra("title", "活动")).get();
    }

    private List<Integer> load(Runnable action) throws Exception {
        action.run();
        runServices();
        // A load counts as done once allButton is enabled again, and only then is eventList read.
        TestServer.await(list.allButton::isEnabled);
        List<Integer> ids = new ArrayList<>();
        for (EventItem e : list.eventList) ids.add(e.id);
        return ids;
    }

    @Test
    public void loadMoreAppendsRefreshReplacesAndFiltersNarrow() throws Exception {
        // An empty action just reads the first page that opening the screen loaded: 10 events.
        assertEquals(10, load(() -> { }).size());
        EventListRefreshListener refresh = new EventListRefreshListener(list);
        // Load more appends the next page, 10 plus 2 giving 12, and the adapter shows every item
        // in eventList.
        assertEquals(12, load(refresh::onLoadMore).size());
        assertEquals(list.eventList.size(), list.eventAdapter.getCount());
        // Refresh replaces the list with the first page again instead of adding to it.
        assertEquals(10, load(refresh::onRefresh).size());
        assertEquals(List.of(1, 4, 7), load(() -> list.nowButton.performClick()));
        assertEquals(List.of(3, 5, 8, 10, 12), load(() -> list.overButton.performClick()));
        assertEquals(List.of(1, 3), load(() -> list.mineButton.performClick()));
    }

    @Test
    public void offlineTheCachedPagesComeBack() throws Exception {
        load(() -> { });
        EventListRefreshListener refresh = new EventListRefreshListener(list);
        load(refresh::onLoadMore);
        // Both pages are loaded before the network is cut, so the cache holds them and refresh and
        // load more still give 10 and 12 events.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(10, load(refresh::onRefresh).size());
        assertEquals(12, load(refresh::onLoadMore).size());
    }

    @Test
    public void detailJoinsQuitsAndLoadsItsTabs() throws Exception {
        load(() -> list.nowButton.performClick());
        // Position 1 with id 0 is clicked; under the now filter it is event 1, which the signed-in
        // user has joined.
        list.listView.performItemClick(null, 1, 0); // id 0: event 1, which alice joined
        Intent detail = shadowOf(list).getNextStartedActivity();
        EventDetailActivity d = open(EventDetailActivity.class, detail).get();
        runServices();
        TestServer.await(() -> d.eventDetail != null);
        Button join = d.findViewById(R.id.btn_join);
        // A joined event shows the quit label on its join button.
        assertEquals("退出活动", join.getText().toString());

        d.findViewById(R.id.ll_member).performClick();
        runServices();
        TestServer.await(() -> d.memberList != null);
        // Opening the member tab loads its list: two members of event 1.
        assertEquals(2, d.memberList.size());

        join.performClick();
        runServices();
        // Join toggles: the first click quits and the label switches back to join, the second
        // joins again.
        TestServer.await(() -> !d.isJoined);
        assertEquals("参加活动", join.getText().toString());
        join.performClick();
        runServices();
        TestServer.await(() -> d.isJoined);

        d.findViewById(R.id.ll_comment).performClick();
        runServices();
        TestServer.await(() -> d.commentList != null);
        // Opening the comment tab loads one comment for this event.
        assertEquals(1, d.commentList.size());
    }

    @Test
    public void photoTabShowsTheEventPicturesAndATapOpensTheViewer() throws Exception {
        load(() -> { });
        // The first event's cover URL points at a file under the server's /files/.
        assertTrue(list.eventList.get(0).url.endsWith("/files/event1_a.png"));
        list.listView.performItemClick(null, 1, 0); // event 1
        EventDetailActivity d = open(EventDetailActivity.class, shadowOf(list).getNextStartedActivity()).get();
        d.findViewById(R.id.ll_photo).performClick();
        runServices();
        TestServer.await(() -> d.photoList != null);
        assertEquals(2, d.photoList.size());
        // the grid's item at a cell is the picture that the cell shows
        assertEquals(d.photoList.get(1), ((GridView) d.findViewById(R.id.gv_photo)).getItemAtPosition(1));
        ((GridView) d.findViewById(R.id.gv_photo)).performItemClick(null, 1, 1);
        TouchActivity t = open(TouchActivity.class, shadowOf(d).getNextStartedActivity()).get();
        // Clicking grid cell 1 opens the viewer on the second picture, which loads into an 80
        // pixel wide bitmap.
        assertTrue(t.imagePath.endsWith("/files/event1_b.png"));
        TestServer.await(() -> t.imageView.getVisibility() == View.VISIBLE);
        assertEquals(80, t.bitmap.getWidth());
    }
}
