/*
 * Returns the PostView to mode 4 once a touch on its text box lifts.
 */
package com.veldalin.weixiao5412.view.customview;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击输入框时回到键盘模式
 */
final class EditTouchListener implements View.OnTouchListener {

    final PostView view;

    EditTouchListener(PostView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the lift acts, so one tap changes the mode once rather than on every move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PostView.changeMode(view, 4);
        }
        // 输入框仍然获得焦点
        return false;
    }
}
