/*
 * Reacts on the UI thread to the outcome of the avatar upload. On code 2025 the activity checks
 * the response string. If the check passes, the current user's cached avatar in sizes 0, 1 and 2
 * is evicted from the ImageLoader so later loads fetch the new picture; then the bitmap is saved
 * and the screen closes. On code 2026 a toast shows the message object's text, or a generic
 * network error when it is null. Both codes dismiss the loading dialog that the done button
 * opened.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;

final class AvatarHandler extends Handler {
    final SetAvatarActivity activity;

    AvatarHandler(final SetAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(final Message message) {
        int uid = 0;
        String tag = null;
        switch (message.what) {
        case 2025:
            activity.loadingDialog.dismiss();
            final String res = (String) message.obj;
            // A failed check only dismisses the dialog and leaves the screen open.
            if (activity.checkResponse(res)) {
                uid = AccountManager.getInstance().getUserId();
                // drop the cached avatar in every size
                tag = AccountManager.getAvatarUrl(uid, 0);
                ImageLoader.getInstance(R.drawable.img_school_news)
                        .removeCache(tag);
                tag = AccountManager.getAvatarUrl(uid, 1);
                ImageLoader.getInstance(R.drawable.img_school_news)
                        .removeCache(tag);
                tag = AccountManager.getAvatarUrl(uid, 2);
                ImageLoader.getInstance(R.drawable.img_school_news)
                        .removeCache(tag);
                // When needsConfirm is true, MainActivity is started before finish, so the user
                // lands there instead of on whatever lies below this screen.
                if (activity.needsConfirm) {
                    final Intent intent = new Intent(activity,
                            MainActivity.class);
                    activity.startActivity(intent);
                }
                SetAvatarActivity.saveAvatar(activity.avatarBitmap);
                ToastUtil.show(R.string.tip_set_avatar_ok);
                activity.finish();
            }
            break;
        case 2026:
            activity.loadingDialog.dismiss();
            if (message.obj != null) {
                ToastUtil.show(message.obj.toString());
            } else {
                ToastUtil.show(activity.getString(R.string.network_or_server_error));
            }
            break;
        default:
            break;
        }
        // Calling super last still lets any callback attached to the message run after the switch.
        super.dispatchMessage(message);
    }
}
