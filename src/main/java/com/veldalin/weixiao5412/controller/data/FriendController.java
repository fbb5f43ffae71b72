package com.veldalin.weixiao5412.controller.data;

import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.model.account.AccountManager;

/**
 * 好友: contact lists, user search and friend requests through CoreEngine's Friend calls. Each
 * callback runs on the main thread with the parsed result, or null when the request failed.
 */
public final class FriendController {
    private static final FriendController INSTANCE = new FriendController();

    public static FriendController getInstance() {
        return INSTANCE;
    }

    private static String sid() {
        return AccountManager.getInstance().getSid();
    }

    /** group "friend", "classmate", "parent" or "teacher" -> List<ContactPersonEntity>. */
    public void loadContacts(String classId, String group, DataCallback callback) {
        FriendResponseListener listener = new FriendResponseListener(FriendResponseListener.CONTACTS, callback);
        CoreEngine.getInstance().updateFriendGroup(group, sid(), classId, listener, listener);
    }

    /** Users whose phone is key or whose name contains it -> List<ContactPersonEntity>. */
    public void searchUsers(String key, DataCallback callback) {
        FriendResponseListener listener = new FriendResponseListener(FriendResponseListener.CONTACTS, callback);
        CoreEngine.getInstance().findFriendByMobileOrName(key, listener, listener);
    }

    /** Pending requests to me -> ArrayList<NewFriendEntity>. */
    public void loadNewFriends(DataCallback callback) {
        FriendResponseListener listener = new FriendResponseListener(FriendResponseListener.REQUESTS, callback);
        CoreEngine.getInstance().getFriendRequests(sid(), AccountManager.getInstance().getCid(), listener, listener);
    }

    /** -> FriendResult */
    public void acceptFriend(long uid, DataCallback callback) {
        FriendResponseListener listener = new FriendResponseListener(FriendResponseListener.RESULT, callback);
        CoreEngine.getInstance().acceptFriendRequest(uid, listener, listener);
    }

    /** Asks uid to be my friend with a note -> FriendResult */
    public void addFriend(long uid, String note, DataCallback callback) {
        FriendResponseListener listener = new FriendResponseListener(FriendResponseListener.RESULT, callback);
        CoreEngine.getInstance().addFriend(uid, note, listener, listener);
    }
}
