/*
 * Walks through homework under Robolectric against TestServer, as one seeded account. It covers
 * the send screen's three input checks, which queue no request, publishing a task with a voice
 * clip attached, the list growing once the send result reaches it, and a task's detail list of
 * replies with its web content. The screens are opened and their queued NetWorkService requests
 * run through the helpers imported from ClassHomeTest.
 */
package com.veldalin.weixiao5412.view.activity;

import static com.veldalin.weixiao5412.view.activity.ClassHomeTest.open;
import static com.veldalin.weixiao5412.view.activity.ClassHomeTest.runServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C3 homework: the checks before sending, publishing with a voice clip, the list and a task's replies. */
@RunWith(RobolectricTestRunner.class)
public class ClassTaskTest {

    @Before
    public void setUp() throws Exception {
        // Every step here runs as this one seeded account.
        TestServer.login("13800000003", "123456");
    }

    /**
     * Fills title, body and use time, then taps the title bar's right button, which is the send
     * action.
     */
    private static void send(TaskSendActivity s, String title, String body, String useTime) {
        ((EditText) s.findViewById(R.id.et_title)).setText(title);
        ((EditText) s.findViewById(R.id.et_thread)).setText(body);
        ((EditText) s.findViewById(R.id.et_use_time)).setText(useTime);
        s.findViewById(R.id.title_bar_right).performClick();
    }

    @Test
    public void publishShowsInTheListAndTheDetailShowsReplies() throws Exception {
        TaskListActivity list = open(TaskListActivity.class, new Intent().putExtra("cid", "1").putExtra("title", "作业")).get();
        runServices();
        TestServer.await(() -> list.tasks != null);
        int before = list.tasks.size();

        list.findViewById(R.id.title_bar_right).performClick();
        Intent sendIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        TaskSendActivity s = open(TaskSendActivity.class, sendIntent).get();
        send(s, "", "做题", "20");
        assertEquals(s.getString(R.string.tip_please_input_title), ShadowToast.getTextOfLatestToast());
        send(s, "物理作业", "", "20");
        assertEquals(s.getString(R.string.tip_please_input_thread), ShadowToast.getTextOfLatestToast());
        send(s, "物理作业", "做题", "0");
        assertEquals(s.getString(R.string.tip_please_input_use_time), ShadowToast.getTextOfLatestToast());
        // An empty title, an empty body and a use time of 0 each get their own toast. No service
        // has been queued, so none of the failed checks sent a request.
        assertTrue(shadowOf(s.getApplication()).peekNextStartedService() == null);

        File clip = File.createTempFile("clip", ".amr");
        // The clip only needs the AMR file header; setMediaPath attaches it the way a recording
        // would.
        Files.write(clip.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        s.postView.setMediaPath(clip.getPath());
        send(s, "物理作业", "完成练习册第3页", "20");
        runServices();
        // After the send request finishes, the screen closes itself with RESULT_OK.
        TestServer.await(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

        // The same sendIntent is delivered back as the result, which makes the list reload;
        // runServices runs that reload.
        shadowOf(list).receiveResult(sendIntent, Activity.RESULT_OK, null);
        runServices();
        TestServer.await(() -> list.tasks.size() == before + 1);
        assertEquals("物理作业", list.tasks.get(0).title);
        // The new task is first in the list, and its media URL keeps the .amr extension of the
        // uploaded clip.
        assertTrue(list.tasks.get(0).mediaUrl.endsWith(".amr"));

        // the seeded task 1 has two replies; the last one closes the list with its bottom line
        list.listView.performItemClick(null, before, before);
        TaskDetailActivity d = open(TaskDetailActivity.class, shadowOf(list).getNextStartedActivity()).get();
        runServices();
        TestServer.await(() -> d.adapter != null);
        // Row 0 is the task itself and rows 1 and 2 are its two replies.
        assertEquals(3, d.adapter.getCount());
        // A throwaway parent, only so the adapter can inflate its rows.
        FrameLayout parent = new FrameLayout(d);
        View last = d.adapter.getView(2, null, parent);
        assertEquals(View.VISIBLE, last.findViewById(R.id.iv_bottom).getVisibility());
        assertEquals(View.GONE, d.adapter.getView(1, null, parent).findViewById(R.id.iv_bottom).getVisibility());
        // the task's html from the server runs no scripts of its own; the picture taps are evaluated into it
        WebView web = d.adapter.getView(0, null, parent).findViewById(R.id.wv_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith(
                "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'\">"));
        // Robolectric's WebView loads nothing, so the test calls the client's onPageFinished
        // itself, and the screen then evaluates the script that wires up the picture taps.
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("imagelistner.openImage"));
    }
}
