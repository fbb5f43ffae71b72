package com.veldalin.weixiao5412.model.result;

/** Reply of a friend request or accept. */
public class FriendResult {
    public boolean success;
    public String message;
}
