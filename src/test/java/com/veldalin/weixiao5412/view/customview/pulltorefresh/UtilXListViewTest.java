/*
 * Builds an XListView over a two-item adapter, turns on the load-more footer, and counts the
 * listener's refresh and load-more callbacks as the footer is clicked and as synthetic vertical
 * drags are fed straight to onTouchEvent.
 */
package com.veldalin.weixiao5412.view.customview.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilXListViewTest {

    /**
     * Fields rather than locals, since the anonymous listener has to increment them.
     */
    private int refreshes;
    private int loads;

    @Test
    public void pullDownRefreshesAndFooterLoadsOncePerPage() {
        Context context = RuntimeEnvironment.getApplication();
        XListView list = new XListView(context, null);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setPullLoadEnable(true);
        list.setXListViewListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });

        // The last position of the list's adapter is taken as the footer row that
        // setPullLoadEnable(true) shows.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        footer.performClick(); // still loading: no second request
        assertEquals(1, loads);
        // stopLoadMore ends the loading state, so the next footer click starts a new load.
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, loads);
        // An empty page means nothing more to load, so the footer is hidden.
        list.setFooterVisibility(Collections.emptyList());
        assertEquals(View.GONE, footer.getVisibility());

        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_MOVE, 20);
        // The drags start at y 0; a 20-pixel pull is released without a refresh, while the
        // 400-pixel pull below triggers exactly one.
        touch(list, MotionEvent.ACTION_UP, 20); // a short pull only springs back
        assertEquals(0, refreshes);
        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        assertEquals(1, refreshes);
    }

    private static void touch(XListView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event keeps x at 10 and only y changes; it is recycled after use because obtain
        // takes it from a shared pool.
        MotionEvent ev = MotionEvent.obtain(now, now, action, 10, y, 0);
        list.onTouchEvent(ev);
        ev.recycle();
    }
}
