/*
 * Contact record of user id, display name and avatar, set only by the constructor; Serializable
 * lets it pass through Java serialization, for example as an Intent extra.
 */
package com.veldalin.weixiao5412.model.jentity;

import java.io.Serializable;

/** 联系人 */
public class ContactPersonEntity implements Serializable {
    private long uid;
    private String name;
    private String avatar;

    public ContactPersonEntity(long uid, String name, String avatar) {
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
