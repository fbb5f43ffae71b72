/*
 * Receives the add-friend result from FriendController and reports it to the user.
 */
package com.veldalin.weixiao5412.view.activity;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.result.FriendResult;

/** Shows the server's message; a sent request closes the screen. */
final class AddFriendCallback implements DataCallback {
    final AddFriendActivity activity;

    AddFriendCallback(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object data) {
        // Null means no result reached the callback, so a generic network error is shown and the
        // screen stays open.
        if (data == null) {
            ToastUtil.show(R.string.network_or_server_error);
            return;
        }
        FriendResult result = (FriendResult) data;
        ToastUtil.show(result.message);
        // A refused request keeps the screen open with the note still entered.
        if (result.success) {
            activity.finish();
        }
    }
}
