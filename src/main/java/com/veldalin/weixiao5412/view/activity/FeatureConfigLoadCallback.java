/*
 * Ends the module-config load started from the settings screen. The progress dialog is closed
 * whatever the outcome, then a toast reports either that the modules were loaded or a network or
 * server error.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.FeatureConfig;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

final class FeatureConfigLoadCallback implements FeatureConfig.LoadCallback {
    final SettingActivity activity;
    final Dialog dialog;

    FeatureConfigLoadCallback(SettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLoaded(boolean ok) {
        dialog.dismiss();
        ToastUtil.show(activity.getString(ok ? R.string.modules_loaded : R.string.network_or_server_error));
    }
}
