/*
 * Every message goes into table msg before anything else happens, so its AUTOINCREMENT row id
 * identifies it for later state changes, deletes and resends. Outgoing messages then pass through
 * send, and ChatSendListener reports back through setState, which rewrites the row and notifies
 * listeners; incoming ones come back through ChatReceiveListener into onReceived. The state column
 * carries the whole lifecycle: 1 sending, 2 sent, 3 failed for own messages, 0 unread and 4 read
 * for received ones. chatUser decides whether an arriving message is stored as read or as unread
 * with a notification.
 */
package com.veldalin.weixiao5412.controller.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.result.ChatMessage;
import com.veldalin.weixiao5412.view.activity.MsgActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * 聊天: the history of the logged-in account in SQLite (table msg), sending through CoreEngine
 * (text: sendChatMessage, image and voice: uploadFile, ac "Chat" op "send") and receiving by
 * polling the server (postWithUserId, op "receive") every 10 s. Listeners are told on the main
 * thread; a received message of a chat that is not open raises "MESSAGE_HAS_NEW" and a status-bar
 * notification that opens the chat.
 */
public final class ChatManager {
    private static ChatManager instance;
    /**
     * getInstance compares this by reference to spot a new application object.
     */
    private final Context context;
    /**
     * Opened writable once in the constructor; every query, insert, update and delete here goes
     * through it.
     */
    private final SQLiteDatabase db;
    /**
     * Not synchronized; fire walks a copy of it.
     */
    private final ArrayList<MessageListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so each scheduled poll runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable lets receive cancel the pending poll with removeCallbacks before queuing
     * the next one.
     */
    private final Runnable poller = new Runnable() {
        @Override
        public void run() {
            receive();
        }
    };
    /**
     * -1 at start stands for no open chat.
     */
    private long chatUser = -1L;

    /** A new application (a new test) gets a new manager. */
    public static synchronized ChatManager getInstance() {
        if (instance == null || instance.context != MainApplication.getContext()) {
            instance = new ChatManager(MainApplication.getContext());
        }
        return instance;
    }

    private ChatManager(Context context) {
        this.context = context;
        // Version 1 with an empty upgrade step: onCreate runs only when chat.db does not exist
        // yet.
        db = new SQLiteOpenHelper(context, "chat.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                // Column order matters: query reads rows by position, id 0, owner 1, peer 2
                // through time 11.
                d.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY AUTOINCREMENT, owner INTEGER, peer INTEGER,"
                        + " name TEXT, avatar TEXT, mine INTEGER, type INTEGER, state INTEGER, content TEXT,"
                        + " local TEXT, remote TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * receive treats 0 as no logged-in account.
     */
    private static int uid() {
        return AccountManager.getInstance().getUserId();
    }

    /**
     * onReceived compares each sender with this value; a match is stored read (4) and raises no
     * notification.
     */
    public void setChatUser(long userId) {
        chatUser = userId;
    }

    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Iterates over a copy so a listener may add or remove listeners inside its callback without a
     * ConcurrentModificationException.
     */
    private void fire(ChatMessage message) {
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageChanged(message);
        }
    }

    private ArrayList<ChatMessage> query(String sql, String... args) {
        ArrayList<ChatMessage> list = new ArrayList<>();
        // Ids are bound as decimal strings; the INTEGER affinity of the columns makes them compare
        // as numbers.
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            ChatMessage m = new ChatMessage();
            m.id = c.getLong(0);
            // Column 1 (owner) is not read; each query here already filters by owner or by row id.
            m.peer = c.getLong(2);
            m.peerName = c.getString(3);
            m.peerAvatar = c.getString(4);
            m.mine = c.getInt(5) == 1;
            m.type = c.getInt(6);
            m.state = c.getInt(7);
            m.content = c.getString(8);
            m.localPath = c.getString(9);
            m.remoteUrl = c.getString(10);
            m.time = c.getLong(11);
            // A 13th column exists only in getConversations, where it is the unread count; plain
            // SELECT * rows leave unread at 0.
            m.unread = c.getColumnCount() > 12 ? c.getInt(12) : 0;
            list.add(m);
        }
        c.close();
        return list;
    }

    /** The history with userId, oldest first; the chat is open, so it is read. */
    public ArrayList<ChatMessage> getMessages(long userId) {
        // Runs first, so the returned rows already carry state 4 instead of 0.
        leaveChat(userId);
        return query("SELECT * FROM msg WHERE owner = ? AND peer = ? ORDER BY id", uid() + "", userId + "");
    }

    /** The last message of each chat, newest chat first, with its unread count. */
    public ArrayList<ChatMessage> getConversations() {
        // MAX(id) per peer picks each chat's newest row and the correlated subquery adds its state
        // 0 count. Example: peer 5 with rows 3, 7, 9 in states 4, 0, 0 yields row 9 with unread 2.
        return query("SELECT m.*, (SELECT COUNT(*) FROM msg u WHERE u.owner = m.owner AND u.peer = m.peer AND u.state = 0)"
                + " FROM msg m WHERE m.id IN (SELECT MAX(id) FROM msg WHERE owner = ? GROUP BY peer) ORDER BY m.id DESC", uid() + "");
    }

    /** Marks the chat with userId read. */
    public void leaveChat(long userId) {
        ContentValues values = new ContentValues();
        values.put("state", 4);
        // Only state 0 rows change, so own messages in states 1 to 3 keep their send state.
        db.update("msg", values, "owner = ? AND peer = ? AND state = 0", new String[]{uid() + "", userId + ""});
    }

    public void deleteMessage(ChatMessage message) {
        db.delete("msg", "id = ?", new String[]{message.id + ""});
    }

    /** Conversations are read from the stored messages, so after a delete they already end with last. */
    public static void updateLastMessage(long userId, ChatMessage last) {
    }

    /**
     * Stores the message under the current account and copies the new row id into m, which
     * setState, deleteMessage and resends later match on.
     */
    private ChatMessage save(ChatMessage m) {
        ContentValues v = new ContentValues();
        v.put("owner", uid());
        v.put("peer", m.peer);
        v.put("name", m.peerName);
        v.put("avatar", m.peerAvatar);
        v.put("mine", m.mine ? 1 : 0);
        v.put("type", m.type);
        v.put("state", m.state);
        v.put("content", m.content);
        v.put("local", m.localPath);
        v.put("remote", m.remoteUrl);
        v.put("time", m.time);
        // SQLiteDatabase.insert returns -1 when the row could not be written.
        m.id = db.insert("msg", null, v);
        return m;
    }

    /**
     * Writes remote together with state so a media URL taken from the send reply is stored, then
     * notifies listeners.
     */
    void setState(ChatMessage m, int state) {
        m.state = state;
        ContentValues v = new ContentValues();
        v.put("state", state);
        v.put("remote", m.remoteUrl);
        db.update("msg", v, "id = ?", new String[]{m.id + ""});
        fire(m);
    }

    /**
     * Builds an outgoing message stamped with the current time; onReceived reuses it and overrides
     * mine, remoteUrl, time and state.
     */
    private static ChatMessage create(long peerId, int type, String text, String path, String name, String avatar) {
        ChatMessage m = new ChatMessage();
        m.peer = peerId;
        m.peerName = name;
        m.peerAvatar = avatar;
        m.mine = true;
        m.type = type;
        m.content = text;
        m.localPath = path;
        m.time = System.currentTimeMillis();
        return m;
    }

    public void sendTextMessage(String text, long toUserId, String toUserName, String toUserAvatar) {
        // Saved before sending, so the message is in the history with a row id even if the request
        // fails.
        send(save(create(toUserId, 0, text, null, toUserName, toUserAvatar)));
    }

    /** type 1 image, 2 voice. */
    public void sendMediaMessage(long toUserId, int type, String localPath, String toUserName, String toUserAvatar) {
        send(save(create(toUserId, type, null, localPath, toUserName, toUserAvatar)));
    }

    public void resendTextMessage(long msgId, long toUserId) {
        // Reloads the stored row by id; get(0) needs that row to exist.
        send(query("SELECT * FROM msg WHERE id = ?", msgId + "").get(0));
    }

    public void resendMediaMessage(long msgId, long toUserId) {
        // Media can share this path because send picks text or upload from the stored type.
        resendTextMessage(msgId, toUserId);
    }

    /** Shows the message as sending (state 1), then sent (2) or failed (3) on the reply. */
    private void send(ChatMessage m) {
        // State 1 is written and fired before the request so the screen shows the message as
        // sending.
        setState(m, 1);
        ChatSendListener listener = new ChatSendListener(this, m);
        if (m.type == 0) {
            // Text goes with type 0; the peer id is narrowed to int and the row id is sent along.
            CoreEngine.getInstance().sendChatMessage("Chat", "send", uid(), (int) m.peer, 0, m.id, m.content, listener, listener);
        } else {
            // Image and voice are uploaded from localPath, with the same listener acting as
            // UploadCallback.
            CoreEngine.getInstance().uploadFile("Chat", "send", uid(), (int) m.peer, m.type, m.id, m.localPath, listener);
        }
    }

    /** Asks the server for the messages sent to this account now, and again in 10 s. */
    public void receive() {
        // Cancels any queued poll, so calling receive directly keeps a single 10 s cycle instead
        // of starting a second one.
        handler.removeCallbacks(poller);
        // With no account nothing is requested, but polling goes on and uid is read again on the
        // next round.
        if (uid() != 0) {
            ChatReceiveListener listener = new ChatReceiveListener(this);
            CoreEngine.getInstance().postWithUserId("Chat", "receive", uid(), listener, listener);
        }
        // Rescheduled whether or not a request was sent or succeeds.
        handler.postDelayed(poller, 10000);
    }

    /** Stores the received list [{id, uid, name, avatar, type, message, url, time}]. */
    void onReceived(JSONArray list) {
        // Set if any message in the batch is unread, so at most one broadcast goes out per poll.
        boolean notify = false;
        // A reply without "list" gives null here, and nothing is stored.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            ChatMessage m = create(o.optLong("uid"), o.optInt("type"), o.optString("message"), null,
                    o.optString("name"), o.optString("avatar"));
            m.mine = false;
            m.remoteUrl = o.optString("url");
            // Only a fresh local path is chosen, jpg for images and amr for voice; no file is
            // written here.
            if (m.type != 0) {
                m.localPath = PhotoFileHelper.getMediaFilePath(m.peer, m.type == 1 ? "jpg" : "amr");
            }
            // Server time when present, otherwise the arrival time set by create.
            m.time = o.optLong("time", m.time);
            // A message from the open chat is stored already read (4); any other one is unread
            // (0).
            m.state = m.peer == chatUser ? 4 : 0;
            notify |= m.state == 0;
            // Saved before firing, so listeners receive the message with its row id.
            fire(save(m));
            if (m.state == 0) {
                postNotification(m);
            }
        }
        if (notify) {
            context.sendBroadcast(new Intent("MESSAGE_HAS_NEW"));
        }
    }

    /** One notification per sender (the newest message), opening MsgActivity as from a notification. */
    private void postNotification(ChatMessage m) {
        // The channel is created on every notification; creating an existing channel again leaves
        // it in place.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("chat",
                    context.getString(R.string.chat_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
        // Context, not an Activity.
        Intent intent = new Intent(context, MsgActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("extra_user_id", m.peer).putExtra("extra_user_name", m.peerName)
                .putExtra("extra_user_avatar", m.peerAvatar).putExtra("extra_from_notification", true);
        // Notification id and request code are both the sender id cast to int, so a newer message
        // from the same sender replaces the old notification and FLAG_UPDATE_CURRENT refreshes its
        // extras.
        manager.notify((int) m.peer, new NotificationCompat.Builder(context, "chat").setSmallIcon(R.drawable.icon_new)
                .setContentTitle(m.peerName).setAutoCancel(true)
                .setContentText(m.summary(context))
                .setContentIntent(PendingIntent.getActivity(context, (int) m.peer, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    /** Downloads a received picture to localPath on its own thread. */
    public void downloadImage(final String remoteUrl, final String localPath, final ILoadImageCallback callback) {
        // A new thread per download; onSuccess runs on that thread, not the main thread.
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(remoteUrl).openStream(); OutputStream out = new FileOutputStream(localPath)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // The callback is never called for a failed download.
                    return;
                }
                callback.onSuccess(localPath);
            }
        }.start();
    }
}
