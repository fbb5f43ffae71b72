/*
 * Handles the three buttons of the avatar screen. The camera and gallery buttons hand off to an
 * external picker, and its result comes back through the activity's onActivityResult. The done
 * button sends the path in activity.tempPath to NetWorkService under the action
 * "Action_Set_Avatar". The loading dialog shown here stays up until something dismisses it, and
 * AvatarHandler does that on message codes 2025 and 2026.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.BitmapUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

/**
 * Handles the camera, gallery and done buttons. Camera and gallery record the image source in
 * BitmapUtil.imageSource and start their picker with request codes 1001 and 1002 respectively.
 */
final class AvatarClickListener implements View.OnClickListener {
    final SetAvatarActivity activity;

    AvatarClickListener(final SetAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.btn_camera) {
            final Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            BitmapUtil.imageSource = 1;
            activity.startActivityForResult(intent,
                    1001);
        } else if (id == R.id.btn_photo) {
            // The bundle only stages the crop size and the 1:1 aspect ratio. Each value is copied
            // straight into an intent extra below, so with an avatarSize of 200 the picker is
            // asked for a 200 by 200 square crop.
            final Bundle bundle = new Bundle();
            bundle.putInt("outputX", activity.avatarSize);
            bundle.putInt("outputY", activity.avatarSize);
            bundle.putInt("aspectX", 1);
            bundle.putInt("aspectY", 1);
            final Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", bundle.getInt("aspectX"));
            intent.putExtra("aspectY", bundle.getInt("aspectY"));
            intent.putExtra("outputX", bundle.getInt("outputX"));
            intent.putExtra("outputY", bundle.getInt("outputY"));
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // "return-data" requests that the cropped bitmap come back inside the result intent.
            intent.putExtra("return-data", true);
            BitmapUtil.imageSource = 2;
            activity.startActivityForResult(intent,
                    1002);
        } else if (id == R.id.btn_done) {
            // With a null tempPath the method stops after a tip. It shows no dialog and starts no
            // service, so no upload begins without a path.
            if (activity.tempPath == null) {
                ToastUtil.show(R.string.tip_please_set_avatar);
                return;
            }
            // The dialog is shown before the service starts, so it is already visible when a fast
            // reply reaches the handler.
            activity.loadingDialog.show();
            final Intent intent = new Intent(activity,
                    NetWorkService.class);
            intent.setAction("Action_Set_Avatar");
            intent.putExtra("path", activity.tempPath);
            activity.startService(intent);
        }
    }
}
