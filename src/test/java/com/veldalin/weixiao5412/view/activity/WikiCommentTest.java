/*
 * Drives WikiCommentActivity under Robolectric against the in-process TestServer, logging in as
 * different accounts to post, reply to and thank a thread, to page its comment list, and to check
 * what the screen refuses. The helpers open the activity with a wiki page's extras and wait for
 * its first load, fill the reply box and press send, tap a row counted past the list's header
 * views, and read adapter items. The server answers asynchronously, so every check on adapter rows
 * or thanks first passes a condition to TestServer.await.
 */
package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.model.jentity.WikiCommentEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** W2: a thread's comments, replies, thanks; and the rules paging, own comment and empty reply rest on. */
@RunWith(RobolectricTestRunner.class)
public class WikiCommentTest {

    @Before
    public void setUp() throws Exception {
        // Only the server is started here; each test logs in itself because the first test
        // switches accounts halfway.
        TestServer.start();
    }

    /** Opens a thread with the extras a wiki page sends, once its first comments are shown. */
    private WikiCommentActivity open(String tid, String likes) throws Exception {
        // The extra keys are the same ones WikiHomeTest reads off the intent the home list starts,
        // and the likes value sets the thanks count the header starts from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WikiCommentActivity.class)
                .putExtra("extra_detail_tid", tid).putExtra("extra_detail_title", "t")
                .putExtra("extra_detail_time", "1700000000").putExtra("extra_detail_likes", likes)
                .putExtra("extra_detail_nohelp", "0").putExtra("extra_detail_avatar", "");
        WikiCommentActivity activity = Robolectric.buildActivity(WikiCommentActivity.class, intent).setup().get();
        // Waiting until loadingLayout is GONE means callers count adapter rows only after the
        // first page's answer is on screen.
        TestServer.await(() -> activity.loadingLayout.getVisibility() == View.GONE);
        return activity;
    }

    private static void send(WikiCommentActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_reply)).setText(text);
        activity.findViewById(R.id.btn_send).performClick();
    }

    private static void tapComment(WikiCommentActivity activity, int index) {
        ListView list = activity.listView;
        // ListView positions include header views, so data index 0 sits at position
        // getHeaderViewsCount(); getView builds a fresh row to hand over as the clicked view.
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static WikiCommentEntity comment(WikiCommentActivity activity, int index) {
        // Adapter items are indexed by data position, without the header offset that tapComment
        // adds.
        return (WikiCommentEntity) activity.adapter.getItem(index);
    }

    @Test
    public void replyToTheThreadAndToAnotherUsersCommentThenThank() throws Exception {
        // The first account posts a top-level comment so that the second account has another
        // user's comment to reply to.
        TestServer.login("13800000002", "123456");
        WikiCommentActivity bob = open("3", "1");
        send(bob, "食堂几点关门？");
        TestServer.await(() -> bob.adapter.getCount() == 1);

        TestServer.login("13800000001", "123456");
        WikiCommentActivity alice = open("3", "1");
        // Tapping someone else's comment points the reply bar at that comment, and the sent reply
        // carries the quoted original, shown in tv_wiki_comm_list_msg_reply.
        tapComment(alice, 0);
        assertEquals("回复 李小红:", ((TextView) alice.findViewById(R.id.tv_reply)).getText().toString());
        send(alice, "晚上九点");
        TestServer.await(() -> alice.adapter.getCount() == 2);
        // Row 0 is the reply just sent, so the newest comment comes first.
        View row = alice.adapter.getView(0, null, alice.listView);
        assertEquals("晚上九点", ((TextView) row.findViewById(R.id.tv_wiki_comm_list_msg)).getText().toString());
        assertEquals("李小红: 食堂几点关门？", ((TextView) row.findViewById(R.id.tv_wiki_comm_list_msg_reply)).getText().toString());

        // The thanks count goes from the 1 given as the likes extra to 2.
        alice.findViewById(R.id.ll_detail_ths).performClick();
        TestServer.await(() -> "感谢 2".equals(alice.thsView.getText().toString()));
        WikiCommentActivity again = open("3", "1"); // from the list loaded before the thanks
        // The extra still says 1, so the 2 shown here comes from the server's answer, not from the
        // intent.
        assertEquals("感谢 2", again.thsView.getText().toString());
    }

    @Test
    public void loadMoreContinuesFromTheOffsetShown() throws Exception {
        TestServer.login("13800000001", "123456");
        WikiCommentActivity activity = open("1", "3");
        // Thread 1 has 12 comments and the first page shows 10; onLoadMore asks for the rest after
        // those 10 and appends them.
        assertEquals(10, activity.adapter.getCount());
        activity.onLoadMore();
        TestServer.await(() -> activity.adapter.getCount() == 12);
        // Index 0 holds comment 12 and index 11 comment 1: newest first across both pages.
        assertEquals("第12条评论", comment(activity, 0).getMessage());
        assertEquals("第1条评论", comment(activity, 11).getMessage());
        activity.onRefresh();
        // onRefresh reloads the first page and replaces the list instead of appending, so the
        // count drops back from 12 to 10.
        TestServer.await(() -> activity.adapter.getCount() == 10);
    }

    @Test
    public void myOwnCommentAndAnEmptyReplyAreNotSent() throws Exception {
        TestServer.login("13800000001", "123456");
        WikiCommentActivity activity = open("1", "3");
        tapComment(activity, 0); // 第12条评论 is alice's
        // A tap on one's own comment only raises a toast and leaves the reply target hidden.
        assertEquals(activity.getString(R.string.tip_cant_reply_yourself), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_reply).getVisibility());
        send(activity, "");
        assertEquals(activity.getString(R.string.tip_please_input_reply), ShadowToast.getTextOfLatestToast());
        // After the empty-text toast, no load is showing and no row was added, so nothing was
        // posted.
        assertTrue(activity.loadingLayout.getVisibility() == View.GONE && activity.adapter.getCount() == 10);
    }
}
