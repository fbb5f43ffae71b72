/*
 * Opens WikiActivity for a logged-in account against TestServer and checks the topic tabs, the
 * first topic's thread list and the title bar's search. Both tests end by reading the intent the
 * activity started, which must target WikiCommentActivity with the chosen thread's extras.
 */
package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** W1: the wiki home's topic tabs, a topic's threads, and the title bar's search. */
@RunWith(RobolectricTestRunner.class)
public class WikiHomeTest {
    /**
     * A new activity is built before each test, so the dialogs and started intents of one test
     * never reach the next.
     */
    WikiActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.login("13800000001", "123456");
        activity = Robolectric.buildActivity(WikiActivity.class).setup().get();
    }

    @Test
    public void tabsListTheTopicThreadsAndATapOpensTheThread() throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The topics arrive from the server, so the test waits until the pager has all three pages
        // before reading the first title.
        TestServer.await(() -> pager.getAdapter().getCount() == 3);
        assertEquals("学习", pager.getAdapter().getPageTitle(0));
        // The first fragment's root view is its thread list; data rows start after the header
        // views and are there only once the count exceeds headers plus footers.
        ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        int first = list.getHeaderViewsCount();
        TestServer.await(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        // Clicking the first thread must start the comment screen with thread 1's id, title and
        // time as string extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WikiCommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("extra_detail_tid"));
        assertEquals("如何借阅图书馆的书", intent.getStringExtra("extra_detail_title"));
        assertEquals("1700000000", intent.getStringExtra("extra_detail_time"));
    }

    @Test
    public void searchListsMatchingThreadsAndOpensThePickedOne() throws Exception {
        // The right title-bar button opens an input dialog; confirming it replaces that dialog
        // with a results dialog, noticed when the latest dialog is no longer the input one.
        activity.findViewById(R.id.title_bar_right).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("校车");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        ShadowAlertDialog results = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Only one thread matches the search text, and picking it starts thread 4.
        assertEquals(1, results.getItems().length);
        assertEquals("校车时刻表", results.getItems()[0]);
        results.clickOnItem(0);
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("extra_detail_tid"));
    }
}
