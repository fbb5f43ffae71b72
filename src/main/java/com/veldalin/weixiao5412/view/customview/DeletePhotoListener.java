/*
 * Handles the buttons of the PostView's delete-photo dialog for the picture at a fixed grid
 * position.
 */
package com.veldalin.weixiao5412.view.customview;

import android.content.DialogInterface;

import com.veldalin.weixiao5412.controller.util.FileNameUtil;

/**
 * 删除图片确认框: 确定删除, 取消只关闭
 */
final class DeletePhotoListener implements DialogInterface.OnClickListener {

    final PostView view;
    final int position;

    DeletePhotoListener(PostView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // position is used at click time, so imageItems must still hold that index. The item's
        // file is deleted and then the view is told.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            FileNameUtil.deleteFile(view.imageItems.remove(position).path);
            view.onImageRemoved();
        }
    }
}
