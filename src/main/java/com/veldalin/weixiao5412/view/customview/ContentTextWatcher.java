/*
 * Passes each edit of the PostView's text to parseFaceText along with the changed range; the
 * before and after callbacks do nothing.
 */
package com.veldalin.weixiao5412.view.customview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 正文变化时把新输入的表情代码显示为图片
 */
final class ContentTextWatcher implements TextWatcher {

    final PostView view;

    ContentTextWatcher(PostView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // start and count mark the newly inserted characters, as TextWatcher defines them.
        PostView.parseFaceText(view, s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
