/*
 * Turns taps on face panel cells into edits of the PostView's text box.
 */
package com.veldalin.weixiao5412.view.customview;

import android.view.View;

/**
 * 表情格的 tag 是表情代码, 插入到光标处; 无 tag 的格是删除键
 */
final class FaceClickListener implements View.OnClickListener {

    final PostView view;

    FaceClickListener(PostView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Object code = v.getTag();
        if (code == null) {
            PostView.sendDeleteKey(view);
        } else {
            // getSelectionStart is -1 when the box has no cursor; clamping to 0 inserts at the
            // start instead of failing.
            int cursor = Math.max(view.contentEdit.getSelectionStart(), 0);
            view.contentEdit.getText().insert(cursor, code.toString());
        }
    }
}
