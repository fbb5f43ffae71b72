/*
 * Maps a tap on the settings screen's bottom list to an action by position: the first three open
 * screens, the fourth calls loadFeatureConfig, and any later position shows the quit-school
 * dialog.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Bottom list: about, feedback, help, reload the modules, quit school. */
final class SettingBottomItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingBottomItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        if (position == 0) {
            intent = new Intent(activity, AboutActivity.class);
        } else if (position == 1) {
            intent = new Intent(activity, FeedbackActivity.class);
        } else if (position == 2) {
            intent = new Intent(activity, WebViewActivity.class).putExtra("type", 3);
        } else if (position == 3) {
            SettingActivity.loadFeatureConfig(activity);
        } else {
            SettingActivity.showQuitSchoolDialog(activity);
        }
        // Positions 3 and above act in place and leave intent null, so nothing is started for
        // them.
        if (intent != null) {
            // The screen title is read from bottomItems at the same position, so that array must
            // stay in the order of the branches above.
            activity.startActivity(intent.putExtra("title", SettingActivity.bottomItems[position]));
        }
    }
}
