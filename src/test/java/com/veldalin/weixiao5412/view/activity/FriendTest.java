/*
 * Exercises the friend screens under Robolectric against TestServer. One account finds a user by
 * name and sends a request with a note; the other account sees that note, accepts the request, and
 * it is gone on a fresh load. The tests also search one's own friends from the contacts list to
 * open a chat, and check that a one-character search is refused before any request. open passes
 * only a title extra and leaves it to buildActivity to set the component.
 */
package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.view.fragment.msg.MsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** M4-M6: find a user and ask, accept a request, search my friends; and a search too short. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    @Before
    public void setUp() throws Exception {
        // Only the server is started; each test logs in itself, and the short-search test sends no
        // request, so it needs no login.
        TestServer.start();
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String title) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("title", title)).setup().get();
    }

    /**
     * Passes a real row view from the adapter, so item-click code that reads the clicked view gets
     * one.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void findAUserAskWithANoteAndTheAcceptedRequestIsGone() throws Exception {
        TestServer.login("13800000003", "123456");
        SearchUserActivity search = open(SearchUserActivity.class, "查找用户");
        ((EditText) search.findViewById(R.id.edit_text)).setText("张小明");
        // The handler is called directly with a null view, as if the search button had been
        // tapped.
        search.search(null);
        TestServer.await(() -> search.adapter != null);
        assertEquals(1, search.adapter.getCount());
        // The add button on the only result row starts AddFriendActivity for that user.
        search.adapter.getView(0, null, search.listView).findViewById(R.id.btn_add).performClick();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("张小明", ((TextView) add.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) add.findViewById(R.id.et_note)).setText("我是王老师");
        add.send(null);
        TestServer.await(add::isFinishing);

        // Switch to the user who received the request.
        TestServer.login("13800000001", "123456");
        NewFriendActivity requests = open(NewFriendActivity.class, "新的朋友");
        TestServer.await(() -> requests.friendAdapter != null);
        assertEquals("我是王老师", requests.friends.get(0).getNote());
        requests.friendAdapter.getView(0, null, requests.friendList).findViewById(R.id.btn_accept).performClick();
        // Accepting removes the request from the list; the first broadcast recorded in this test
        // is ACTION_ACCEPT.
        TestServer.await(() -> requests.friends.isEmpty());
        assertEquals("ACTION_ACCEPT", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // A fresh screen loads the request list again and finds it empty, so the server dropped
        // the request.
        NewFriendActivity again = open(NewFriendActivity.class, "新的朋友");
        TestServer.await(() -> again.friendAdapter != null);
        assertTrue(again.friends.isEmpty());
    }

    @Test
    public void searchMyFriendsByNameAndOpenTheChat() throws Exception {
        TestServer.login("13800000001", "123456");
        ContactsActivity contacts = open(ContactsActivity.class, "通讯录");
        // The classmates load after the four fixed rows; fixed row 1 opens the friend search.
        TestServer.await(() -> MsgFragment.contactList.size() > 4);
        tap((ListView) contacts.findViewById(R.id.list_contact), 1);
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.edit_text)).setText("李");
        // Typing filters the loaded friends at once: the count is read without waiting, so no
        // request is involved.
        assertEquals(1, search.adapter.getCount());
        tap((ListView) search.findViewById(R.id.list_view), 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2L, chat.getLongExtra("extra_user_id", -1));
    }

    @Test
    public void aSearchShorterThanTwoCharactersIsNotSent() {
        SearchUserActivity search = open(SearchUserActivity.class, "查找用户");
        ((EditText) search.findViewById(R.id.edit_text)).setText("张");
        // A single character gets the tip toast, the loading layout stays hidden and no adapter is
        // ever created.
        search.search(null);
        assertEquals(search.getString(R.string.tip_please_input_2_or_more), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.loadingLayout.getVisibility());
        assertNull(search.adapter);
    }
}
