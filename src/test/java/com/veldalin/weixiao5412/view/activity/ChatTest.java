/*
 * Exercises contacts, one-to-one chat, notifications and sending to many between seed users 1 and
 * 2, switching the signed-in account with TestServer.login so one process plays both sender and
 * receiver. Messages go out through the ChatManager singleton, and the tests poll each message's
 * state: 1 right after sending, 2 once sent, 3 after a failed send. receivedBy logs in as the
 * other side, calls receive, then waits until a message with the given text is stored under the
 * peer, so a send must reach state 2 before the accounts are switched. Message texts carry a
 * per-test nonce so this test's messages can be told apart from others.
 */
package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.controller.chat.ChatManager;
import com.veldalin.weixiao5412.controller.contact.ContactController;
import com.veldalin.weixiao5412.model.jentity.ContactEntity;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;
import com.veldalin.weixiao5412.model.result.ChatMessage;
import com.veldalin.weixiao5412.view.fragment.msg.MsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** M1 contacts and conversations, M2 one-to-one chat, M3 send to many, between seed users 1 and 2; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The seed tel numbers of user ids 1 and 2; chats address users by id and log in by tel.
     */
    static final String ALICE = "13800000001", BOB = "13800000002";
    /**
     * An instance field, so JUnit's new instance per test method gives each test its own nanoTime
     * suffix.
     */
    final String nonce = "#" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static void login(String tel) throws Exception {
        TestServer.login(tel, "123456");
    }

    /**
     * Builds the chat screen for one peer from its id and display name; both the sending and the
     * receiving side open chats this way.
     */
    private static MsgActivity chat(long uid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)
                .putExtra("extra_user_id", uid).putExtra("extra_user_name", name);
        return Robolectric.buildActivity(MsgActivity.class, intent).setup().get();
    }

    private static MultiMsgActivity multi(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiMsgActivity.class).putExtra("extra_send_type", type);
        MultiMsgActivity activity = Robolectric.buildActivity(MultiMsgActivity.class, intent).setup().get();
        // The contact list fills in after the screen is up, so the helper waits until it has rows
        // before a test clicks anything.
        TestServer.await(() -> activity.contactAdapter.getCount() > 0);
        return activity;
    }

    /** Types text in the multi-send dialog opened from the title bar's OK icon and presses send. */
    private static void multiSend(MultiMsgActivity activity, String text) {
        // The OK icon creates sendDialog, so the text field and the positive button can only be
        // reached after this click.
        activity.findViewById(R.id.title_bar_right).performClick();
        ((EditText) activity.sendDialog.findViewById(R.id.edit_multi_msg)).setText(text);
        ((AlertDialog) activity.sendDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper so the toast and finish that follow the send are
        // visible to the asserts.
        ShadowLooper.idleMainLooper();
    }

    private static ChatMessage last(long peer) {
        ArrayList<ChatMessage> list = ChatManager.getInstance().getMessages(peer);
        // Returns null when the peer has no stored messages yet.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private static boolean has(long peer, String text) {
        // Matches message content exactly, so the nonce must be part of the text looked for.
        return ChatManager.getInstance().getMessages(peer).stream().anyMatch(m -> text.equals(m.content));
    }

    /** The other account fetches its messages until one from peer has this text. */
    private static void receivedBy(String tel, long peer, String text) throws Exception {
        login(tel);
        ChatManager.getInstance().receive();
        TestServer.await(() -> has(peer, text));
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row each call, a view outside
        // the list but carrying the row's content for clicks.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void contactsShowConversationWithUnreadAndFriendsAfterFriendScreens() throws Exception {
        login(BOB);
        ChatManager.getInstance().sendTextMessage("M1" + nonce, 1, "张小明", "");
        // Waits for state 2 before logging in as the other account, so the message is on the
        // server when it is fetched.
        TestServer.await(() -> last(1).state == 2);
        login(ALICE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class)
                .putExtra("title", "通讯录");
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        ListView conversations = (ListView) activity.findViewById(R.id.list_conversation);
        TestServer.await(() -> conversations.getAdapter().getCount() > 0);
        ChatMessage conversation = (ChatMessage) conversations.getAdapter().getItem(0);
        assertEquals("M1" + nonce, conversation.content);
        // One unread message from the other account shows as one unread on its conversation, and
        // opening the contacts also broadcasts MESSAGE_HAS_NEW.
        assertEquals(1, conversation.unread);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "MESSAGE_HAS_NEW".equals(i.getAction())));

        // MsgFragment.contactList is static and filled once the contacts load; the first row is
        // the new-friends entry that row 0's click opens below.
        TestServer.await(() -> MsgFragment.contactList.stream().anyMatch(p -> p.getUid() == 2));
        assertEquals("新的朋友", MsgFragment.contactList.get(0).getName());
        ListView contacts = (ListView) activity.findViewById(R.id.list_contact);
        // The search for user 2's row starts at index 4 and moves down until it finds uid 2.
        int bob = 4;
        while (MsgFragment.contactList.get(bob).getUid() != 2) bob++;
        contacts.performItemClick(row(contacts, bob), bob, bob);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2L, started.getLongExtra("extra_user_id", -1));
        contacts.performItemClick(row(contacts, 0), 0, 0);
        assertEquals(NewFriendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatSendsFacesTextAndPictureThatTheOtherAccountReceives() throws Exception {
        login(ALICE);
        MsgActivity activity = chat(2, "李小红");
        activity.findViewById(R.id.btn_face).performClick();
        // The first face inserts its token into the input; the receiving side later finds it as
        // [f1] in front of the nonce.
        activity.findViewById(R.id.face_1).performClick();
        activity.msgInput.append(nonce);
        // With text in the input the send button shows; after sending, the input empties and the
        // voice button is shown again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_send).getVisibility());
        activity.findViewById(R.id.btn_send).performClick();
        TestServer.await(() -> activity.msgAdapter.getCount() == 1 && activity.msgAdapter.getLastMessage().state == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_voice).getVisibility());

        // A 40x30 JPEG written to the app's files dir serves as the gallery pick below.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.findViewById(R.id.btn_msg_take_lib).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Type 1 is a picture message; after the upload its remote URL is an http address the
        // other side can download.
        TestServer.await(() -> activity.msgAdapter.getLastMessage().type == 1 && activity.msgAdapter.getLastMessage().state == 2);
        assertTrue(activity.msgAdapter.getLastMessage().remoteUrl.startsWith("http"));

        // long press on the text opens the copy/delete menu; delete removes it here and in storage
        row(activity.msgList, 0).findViewById(R.id.tv_msg_text).performLongClick();
        // Deleting the text row leaves one message on screen and one in storage, the picture.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg_pop_del).performClick();
        assertEquals(1, activity.msgAdapter.getCount());
        assertEquals(1, ChatManager.getInstance().getMessages(2).size());

        // The delete only removed the local copy, so the other account still receives the face
        // text.
        receivedBy(BOB, 1, "[f1]" + nonce);
        TestServer.await(() -> last(1).type == 1 && last(1).remoteUrl.startsWith("http"));
        // the received picture opens full screen, downloaded, and is saved to DCIM
        MsgActivity bobChat = chat(1, "张小明");
        TestServer.await(() -> bobChat.msgAdapter.getCount() > 0 && bobChat.msgAdapter.getLastMessage().type == 1);
        // Tapping the picture on the last row starts the full-screen viewer, which is built from
        // that started intent.
        row(bobChat.msgList, bobChat.msgAdapter.getCount() - 1).findViewById(R.id.iv_msg_image).performClick();
        MsgGestureImageActivity viewer = Robolectric.buildActivity(MsgGestureImageActivity.class,
                shadowOf(bobChat).getNextStartedActivity()).setup().get();
        TestServer.await(() -> viewer.loaded);
        // Saving goes to external storage, so it is marked mounted before the save click.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        viewer.findViewById(R.id.title_bar_right).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
    }

    @Test
    public void cameraCaptureIsKeptWhenThePhotoScreenIsMadeAgain() throws Exception {
        login(ALICE);
        // take_type 0 starts the camera with an output Uri for the photo meant for user 2.
        Intent take = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class)
                .putExtra("take_type", 0).putExtra("to_user_id", 2L);
        ActivityController<TakePhotoActivity> controller = Robolectric.buildActivity(TakePhotoActivity.class, take).setup();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreating the screen, as on a rotation, must not launch the camera again, and it must
        // keep the output Uri it handed to the first launch.
        TakePhotoActivity again = controller.recreate().get();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data intent; the picture is found only through the
        // remembered output Uri, which is then returned as the result's data.
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        again.findViewById(R.id.btn_bottom_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(output, shadowOf(again).getResultIntent().getData());
    }

    @Test
    public void messageToAClosedChatPostsANotificationThatOpensTheChat() throws Exception {
        login(ALICE);
        ChatManager.getInstance().sendTextMessage("N" + nonce, 2, "李小红", "");
        TestServer.await(() -> last(2).state == 2);
        login(BOB);
        ChatManager.getInstance().receive();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, titled with the sender's name and holding the
        // message text.
        TestServer.await(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("张小明", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("N" + nonce, n.extras.getString(Notification.EXTRA_TEXT));
        // the tap opens the chat, which clears the notification and reads the message
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(0, ChatManager.getInstance().getConversations().get(0).unread);
        TestServer.await(() -> activity.msgAdapter.getCount() == 1);
        // a message into the open chat posts none
        login(ALICE);
        ChatManager.getInstance().sendTextMessage("O" + nonce, 2, "李小红", "");
        TestServer.await(() -> last(2).state == 2);
        login(BOB);
        ChatManager.getInstance().receive();
        // With this chat open, the second message lands on screen and posts no notification.
        TestServer.await(() -> activity.msgAdapter.getCount() == 2);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        activity.onBackPressed();
        // Back from a chat opened this way starts MainActivity and finishes the chat.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendToManyListsTheGroupAndEachCheckedContactReceives() throws Exception {
        login(ALICE);
        // Send type 2 lists a classmates group whose first row is a title, and user 3 is not among
        // its contacts.
        MultiMsgActivity activity = multi(2);
        assertTrue(activity.contactAdapter.getContacts().get(0).isTitleBar);
        assertEquals("我的同学", activity.contactAdapter.getContacts().get(0).getTitle());
        assertTrue(activity.contactAdapter.getContacts().stream().noneMatch(c -> c.person != null && c.person.getUid() == 3));
        multiSend(activity, "M3" + nonce);
        // A successful send shows its toast and closes the screen; the receiver then finds the
        // text under sender 1.
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        TestServer.await(() -> last(2).state == 2);
        receivedBy(BOB, 1, "M3" + nonce);
    }

    @Test
    public void messageIsSendingThenFailedAndResentFromTheFailedRow() throws Exception {
        login(ALICE);
        MsgActivity activity = chat(2, "李小红");
        // Nothing listens on port 1, so the send below fails: state 1 at once, then 3 with the
        // failure toast.
        AppConfig.setServer("http://127.0.0.1:1/");
        activity.msgInput.setText("R" + nonce);
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(1, activity.msgAdapter.getLastMessage().state);
        TestServer.await(() -> activity.msgAdapter.getLastMessage().state == 3);
        assertEquals("发送失败,请稍后再试!", ShadowToast.getTextOfLatestToast());
        // The server is started again so the resend from the failed row can reach it.
        TestServer.start();
        row(activity.msgList, 0).findViewById(R.id.tv_msg_state).performClick();
        assertEquals(1, activity.msgAdapter.getLastMessage().state);
        TestServer.await(() -> activity.msgAdapter.getLastMessage().state == 2);
        // Resending reuses the failed message instead of adding a new one, so the list still holds
        // one row.
        assertEquals(1, activity.msgAdapter.getCount());
        receivedBy(BOB, 1, "R" + nonce);
    }

    @Test
    public void sendingToManySkipsTitleRowsAndUncheckedContacts() throws Exception {
        login(ALICE);
        ContactEntity title = new ContactEntity();
        title.isTitleBar = true;
        ContactEntity bob = new ContactEntity(new ContactPersonEntity(2, "李小红", ""), 2);
        ContactEntity carol = new ContactEntity(new ContactPersonEntity(3, "王老师", ""), 4);
        carol.checked = false;
        // Of the title row, a contact left at its default and one unchecked on purpose, only user
        // 2 gets a conversation, so title rows and unchecked contacts are skipped.
        ContactController.getInstance().sendMessage(Arrays.asList(title, bob, carol), "x");
        ArrayList<ChatMessage> conversations = ChatManager.getInstance().getConversations();
        assertEquals(1, conversations.size());
        assertEquals(2, conversations.get(0).peer);
    }

    @Test
    public void emptyTextSendsNothingToMany() throws Exception {
        login(ALICE);
        MultiMsgActivity activity = multi(1);
        // Empty text sends nothing: the screen stays open and no conversation is created.
        multiSend(activity, "");
        assertFalse(activity.isFinishing());
        assertTrue(ChatManager.getInstance().getConversations().isEmpty());
    }
}
