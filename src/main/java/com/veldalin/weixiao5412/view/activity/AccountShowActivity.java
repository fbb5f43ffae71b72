/*
 * Shows the stored account read from AccountController and AccountManager. The fields are filled
 * in onResume rather than onCreate, so changes saved in the editor show as soon as that screen
 * closes; the title-bar button is this screen's only click source.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.AccountController;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.entity.AccountInfo;

/**
 * Shows the stored profile (opened from settings with "title"); the title-bar button opens
 * AccountEditActivity, and the profile is shown again on return.
 */
public class AccountShowActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_show);
        // The right button shows only because both an image and this listener are passed.
        setTitleBar(getIntent().getStringExtra("title"), R.drawable.icon_account_edit, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any gender other than 1 shows as female; the birthday is joined without padding, e.g.
        // 2001, 3, 7 gives 2001-3-7.
        AccountInfo account = AccountController.getAccount();
        ((TextView) findViewById(R.id.tv_real_name)).setText(account.realName);
        ((TextView) findViewById(R.id.tv_gender)).setText(account.gender == 1 ? R.string.male : R.string.female);
        ((TextView) findViewById(R.id.tv_birthday)).setText(account.birthYear + "-" + account.birthMonth + "-" + account.birthDay);
        ((TextView) findViewById(R.id.tv_class)).setText(AccountManager.getClassText());
        ((TextView) findViewById(R.id.tv_whatsup)).setText(account.whatsUp);
        ((TextView) findViewById(R.id.tv_tel)).setText(AccountManager.getInstance().getTel());
        AccountManager.loadAvatar((ImageView) findViewById(R.id.iv_avatar));
    }

    @Override
    public void onClick(View v) {
        // The editor gets its title string as the "title" extra, the same way this screen got its
        // own.
        Intent intent = new Intent(this, AccountEditActivity.class);
        intent.putExtra("title", getString(R.string.account_edit));
        startActivity(intent);
    }
}
