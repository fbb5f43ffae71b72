/*
 * Switches the PostView's input mode when one of its panel buttons is tapped.
 */
package com.veldalin.weixiao5412.view.customview;

import android.view.View;

import com.veldalin.weixiao5412.R;

/**
 * 表情按钮和图片按钮
 */
final class ButtonClickListener implements View.OnClickListener {

    final PostView view;

    ButtonClickListener(PostView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // R.id.btn selects mode 1, and any other button selects mode 2.
        PostView.changeMode(view, v.getId() == R.id.btn ? 1 : 2);
    }
}
