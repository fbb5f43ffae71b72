package com.veldalin.weixiao5412.view.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/** Base of the screens with support fragments; the same title bar as BaseActivity. */
public class BaseFragmentActivity extends FragmentActivity {
    public void setTitleBar(String title, int rightImageRes, View.OnClickListener rightClick) {
        BaseActivity.setTitleBar(this, title, rightImageRes, rightClick);
    }
}
