/*
 * Starts the settings screen from the home screen with request code 2, so its result comes back to
 * MainActivity's onActivityResult.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;

/** Opens settings for request 2; RESULT_OK there means logged out. */
final class SettingClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SettingActivity.class), 2);
    }
}
