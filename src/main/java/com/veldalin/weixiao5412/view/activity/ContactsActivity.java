/*
 * Sets the title from the "title" extra and places MsgFragment in R.id.fl_content.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Bundle;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.view.fragment.msg.MsgFragment;

/** 通讯录: hosts MsgFragment (conversations and contacts). */
public class ContactsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        setTitleBar(getIntent().getStringExtra("title"), -1, null);
        // After recreation the fragment manager restores the fragment itself, so adding only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MsgFragment()).commit();
        }
    }
}
