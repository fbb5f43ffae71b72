/*
 * Fans a single text out to the contacts picked in a list, sending it to each one as a separate
 * chat message through ChatManager.
 */
package com.veldalin.weixiao5412.controller.contact;

import com.veldalin.weixiao5412.controller.chat.ChatManager;
import com.veldalin.weixiao5412.model.jentity.ContactEntity;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;

import java.util.List;

/** 联系人操作 */
public final class ContactController {
    private static final ContactController INSTANCE = new ContactController();

    public static ContactController getInstance() {
        return INSTANCE;
    }

    /** Sends text to every checked contact of the list; group title rows are skipped. */
    public void sendMessage(List<ContactEntity> contacts, String text) {
        for (ContactEntity contact : contacts) {
            // Title rows are checked first; each selected person gets a separate stored message
            // and request, so one failed send leaves the others alone.
            if (!contact.isTitleBar && contact.checked) {
                ContactPersonEntity person = contact.person;
                ChatManager.getInstance().sendTextMessage(text, person.getUid(), person.getName(), person.getAvatar());
            }
        }
    }
}
