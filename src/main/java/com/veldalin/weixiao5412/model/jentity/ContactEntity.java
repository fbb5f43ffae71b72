/*
 * One row of a multi-recipient list: either a group title (isTitleBar with title) or a contact
 * with a role. Rows start checked, so every contact is included until it is unticked.
 */
package com.veldalin.weixiao5412.model.jentity;

/** 多人发送列表的一行: a group title or a contact, checked by default. */
public class ContactEntity {
    public boolean isTitleBar;
    public boolean checked = true;
    public ContactPersonEntity person;
    private int role;
    private String title;

    public ContactEntity() {
    }

    public ContactEntity(ContactPersonEntity person, int role) {
        this.person = person;
        this.role = role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
