/*
 * A friend request: the requester's id, name and avatar, plus the note sent with it.
 */
package com.veldalin.weixiao5412.model.jentity;

/** 好友请求 */
public class NewFriendEntity extends ContactPersonEntity {
    private String note;

    public NewFriendEntity(long uid, String name, String avatar, String note) {
        super(uid, name, avatar);
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
