/*
 * Exercises the forum screens under Robolectric against TestServer. It covers the post list with
 * its counters and paging, the my-posts and my-replies lists with their offline cache, replying to
 * a post with text, a picture and a voice clip, and sending a new post, including one that is
 * refused. Each test logs in on its own. await runs queued NetWorkService intents on every poll
 * before checking its condition, so a request queued by an earlier response is also run. broadcast
 * searches every broadcast recorded so far, so broadcasts sent earlier in the same test also
 * count.
 */
package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.controller.media.AudioPathHelper;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.model.bean.ForumsItem;
import com.veldalin.weixiao5412.model.bean.ForumsReply;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** F1-F4: the forum screens against the stand-in. Each test writes as its own user: alice only reads. */
@RunWith(RobolectricTestRunner.class)
public class ForumsTest {

    /**
     * Unlike ClassHomeTest.open, this returns the activity rather than its controller.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Runs the NetWorkService requests the screens started (Robolectric only records them) until cond holds. */
    private static void await(BooleanSupplier cond) throws Exception {
        // The queue is drained on every poll, not once, because handling one response can start
        // the next request.
        TestServer.await(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(NetWorkService.class, i).create().startCommand(0, 1);
            }
            return cond.getAsBoolean();
        });
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    /**
     * True if any broadcast the application has sent so far had this action, including ones sent
     * before the step under test.
     */
    private static boolean broadcast(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void listShowsPostsCountersAndOpensDetail() throws Exception {
        TestServer.login("13800000001", "123456");
        ForumsListActivity a = open(ForumsListActivity.class, new Intent());
        await(() -> a.forumsList != null);
        // The first page holds ten posts.
        assertEquals(10, a.forumsList.size());
        // alice: 3 posts, 1 reply in the seed
        assertEquals("3", text(a.sendCountText));
        assertEquals("1", text(a.replyCountText));

        // List position 1 opens forumsList item 0, so one header row sits above the posts.
        a.listView.performItemClick(null, 1, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        ForumsItem first = a.forumsList.get(0);
        assertEquals(ForumsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.forumsId, detail.getIntExtra("forumsId", -1));
        assertEquals(first.subject, detail.getStringExtra("subject"));
        assertEquals(first.content, detail.getStringExtra("content"));

        // The replies counter opens the same my-forums screen with subview "post".
        a.findViewById(R.id.ll_huiying).performClick();
        assertEquals("post", shadowOf(a).getNextStartedActivity().getStringExtra("subview"));
    }

    @Test
    public void loadMoreAppendsAndRefreshReplaces() throws Exception {
        TestServer.login("13800000001", "123456");
        ForumsListActivity a = open(ForumsListActivity.class, new Intent());
        await(() -> a.forumsList != null);
        ForumsItem first = a.forumsList.get(0);

        // onLoadMore appends the next page behind the first item, and the adapter count follows
        // the list size.
        new ForumsListRefreshListener(a).onLoadMore();
        await(() -> a.forumsList.size() > 10);
        assertEquals(first, a.forumsList.get(0));
        assertEquals(a.forumsList.size(), a.forumsAdapter.getCount());

        // onRefresh replaces everything with the first page again: ten posts, led by the same post
        // id.
        new ForumsListRefreshListener(a).onRefresh();
        await(() -> a.forumsList.size() == 10);
        assertEquals(first.forumsId, a.forumsList.get(0).forumsId);
    }

    @Test
    public void myPostsAndRepliesWithOfflineCache() throws Exception {
        TestServer.login("13800000001", "123456");
        MyForumsListActivity me = open(MyForumsListActivity.class, new Intent().putExtra("subview", "me"));
        await(() -> me.forums != null);
        // "me" lists only this user's posts: three, each with uid 1.
        assertEquals(3, me.forums.size());
        for (ForumsItem f : me.forums) assertEquals(1, f.uid);

        MyForumsListActivity replied = open(MyForumsListActivity.class, new Intent().putExtra("subview", "post"));
        await(() -> replied.forums != null);
        // "post" lists the posts this user replied to: only post 1.
        assertEquals(1, replied.forums.size());
        assertEquals(1, replied.forums.get(0).forumsId);

        // offline the "me" list comes from the cache of the reply above
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyForumsListActivity offline = open(MyForumsListActivity.class, new Intent().putExtra("subview", "me"));
        await(() -> offline.forums != null);
        assertEquals(3, offline.forums.size());
        // No request was queued, so the offline list came entirely from the cache.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void detailRepliesWithTextPictureAndVoice() throws Exception {
        TestServer.login("13800000003", "123456");
        ForumsListActivity list = open(ForumsListActivity.class, new Intent());
        await(() -> list.forumsList != null);
        // Kept so the list's reply counter can later be checked to grow by exactly three.
        int myReplies = Integer.parseInt(text(list.replyCountText));

        ForumsDetailActivity a = open(ForumsDetailActivity.class, new Intent().putExtra("forumsId", 1)
                .putExtra("subject", "新学期选课交流").putExtra("title", "圈子"));
        await(() -> a.replies.size() >= 2);
        // Opening the detail screen counts as at least one view of the post.
        assertTrue(a.forums.viewNum >= 1);
        int replyNum = a.forums.replyNum;

        // reply to the first reply, with text
        a.listView.performItemClick(null, 2, 1);
        // Position 2 is replies.get(0), so the new reply quotes that reply's content in
        // replyContent.
        EditText input = (EditText) a.findViewById(R.id.et_reply);
        input.setText("同意");
        a.findViewById(R.id.btn_send).performClick();
        await(() -> a.newReplies.size() == 1);
        ForumsReply text = a.newReplies.get(0);
        assertEquals("同意", text.content);
        assertTrue(text.replyContent.endsWith(a.replies.get(0).content));
        // The new reply takes the next floor: with 5 replies before, it becomes "6". Sending also
        // clears the input and broadcasts action_refresh_reply.
        assertEquals("" + (replyNum + 1), text.floor);
        assertEquals("", text(input));
        assertTrue(broadcast("action_refresh_reply"));

        File picture = file("pic.jpg");
        // With only an attachment set, sending uploads it, and the reply's attachment is the
        // returned http URL ending in .jpg.
        a.replyPanel.setAttachment(picture.getPath());
        a.findViewById(R.id.btn_send).performClick();
        await(() -> a.newReplies.size() == 2);
        assertTrue(a.newReplies.get(1).attachment.startsWith("http") && a.newReplies.get(1).attachment.endsWith(".jpg"));

        File voice = file("clip.amr");
        a.replyPanel.setAttachment(voice.getPath());
        a.findViewById(R.id.btn_send).performClick();
        await(() -> a.newReplies.size() == 3);
        String url = a.newReplies.get(2).attachment;
        assertTrue(url.endsWith(".amr"));
        // the recording is kept under the name the server gave it
        assertTrue(new File(AudioPathHelper.getAudioPath(a.userId, FileNameUtil.getFileName(url))).exists());
        assertEquals(replyNum + 3, a.forums.replyNum);
        // The adapter holds one row before the replies, then the loaded replies, then the three
        // new ones.
        assertEquals(1 + a.replies.size() + 3, a.adapter.getCount());

        // The list screen opened at the start is still open, and its reply counter reaches the old
        // value plus three.
        await(() -> text(list.replyCountText).equals("" + (myReplies + 3)));
    }

    @Test
    public void sendPostReturnsOkAndBumpsTheList() throws Exception {
        // A different account from the reply test, so post counts from the two tests do not mix.
        TestServer.login("13800000002", "123456");
        ForumsListActivity list = open(ForumsListActivity.class, new Intent());
        await(() -> list.forumsList != null);
        int myPosts = Integer.parseInt(text(list.sendCountText));

        ForumsSendActivity a = open(ForumsSendActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_title)).setText("篮球赛");
        EditText body = (EditText) a.findViewById(R.id.et_thread);
        body.setText("周六下午三点");
        // With the cursor at the end, the face code is appended after the text.
        body.setSelection(body.length());
        // a face from the panel goes in as its code
        a.findViewById(R.id.btn).performClick();
        a.findViewById(R.id.face_1).performClick();
        assertEquals("周六下午三点[f1]", text(body));
        a.findViewById(R.id.title_bar_right).performClick();
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // The still-open list counts one more post, and the new post is first, with the face code
        // kept as text in its content.
        await(() -> text(list.sendCountText).equals("" + (myPosts + 1)) && "篮球赛".equals(list.forumsList.get(0).subject));
        assertEquals("周六下午三点[f1]", list.forumsList.get(0).content);
    }

    @Test
    public void refusedPostKeepsTheScreenOpen() throws Exception {
        TestServer.login("13800000002", "123456");
        ForumsSendActivity a = open(ForumsSendActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.et_thread)).setText("没有标题");
        a.findViewById(R.id.title_bar_right).performClick();
        await(() -> "请输入标题".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The screen stays open and its progress dialog is no longer showing, so the user can fix
        // the post and send it again.
        assertFalse(a.progressDialog.isShowing());
    }

    /**
     * Writes three bytes into a file with the given name in the cache directory; the tests check
     * the extension of the URL the server returns for it.
     */
    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {1, 2, 3});
        }
        return f;
    }
}
