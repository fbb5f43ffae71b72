/*
 * Handles the button picked in the multi-message send dialog. On send, it takes the typed text and
 * every contact in the activity's adapter and passes both to the contact controller in one call.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.jentity.ContactEntity;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

import java.util.List;

final class MultiMsgSendListener implements DialogInterface.OnClickListener {
	final MultiMsgActivity activity;

	MultiMsgSendListener(MultiMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the button is checked, so it closes for every button.
		dialog.dismiss();
		
		switch(which) {
		// Only which == BUTTON_SEND sends. Any other button just dismisses, and an empty message sends
		// nothing.
		case DialogFactory.BUTTON_SEND:
			String msg = activity.getMessageText();
			if (!TextUtils.isEmpty(msg)) {
				List<ContactEntity> data = activity.contactAdapter.getContacts();
				activity.contactController.sendMessage(data, msg);
				// The success toast and finish() follow sendMessage directly; no result from it is
				// checked.
				ToastUtil.show("发送成功!");
				activity.finish();
			}
			break;
		}
	}
}
