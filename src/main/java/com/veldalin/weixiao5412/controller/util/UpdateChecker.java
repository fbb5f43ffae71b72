/*
 * Asks the server for the latest version and records the reply in the shared UpdateStatus
 * singleton. It then notifies the About screen's handler, if one is registered. Finally it either
 * offers the download in a confirm dialog or, only when showResult is set, toasts that no update
 * exists or that the request failed. isNewer compares dotted version strings numerically, part by
 * part.
 */
package com.veldalin.weixiao5412.controller.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.update.UpdateStatus;
import com.veldalin.weixiao5412.view.activity.AboutActivity;
import com.veldalin.weixiao5412.view.activity.BaseActivity;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

/** Asks the server for the newest version (Version/check) and offers its download. */
public final class UpdateChecker {
    private final Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /** A new version is always offered; showResult also reports "up to date" and failures. */
    public void checkUpdate(final boolean showResult) {
        // The request carries the current user id; the first callback gets the parsed JSON reply,
        // the second any network or parse error.
        CoreEngine.getInstance().postSimpleRequest("Version", "check", AccountManager.getInstance().getUserId(), response -> {
            String version = response.optString("version");
            UpdateStatus status = UpdateStatus.getInstance();
            status.version = version;
            status.url = response.optString("url");
            // An update counts only when the server sends state 1 and a version numerically newer
            // than the installed one: state 1 with "2.0" against "1.9" is true, while state 0 is
            // false whatever the version.
            status.setUpdateAvailable(response.optInt("state") == 1 && isNewer(version, AppInfo.getVersionName()));
            // When getHandler returns null, no message is sent; otherwise message 1 lets that
            // screen reread UpdateStatus, which is already filled in by this point.
            Handler about = BaseActivity.getHandler(AboutActivity.class.getName());
            if (about != null) about.sendEmptyMessage(1);
            if (status.isUpdateAvailable()) {
                DialogFactory.createConfirmDialog(context, context.getString(R.string.update_found, version),
                        context.getString(R.string.cancel), context.getString(R.string.ok), (dialog, which) -> {
                            // Any button other than BUTTON_FIRST opens the stored url through
                            // ACTION_VIEW.
                            if (which != DialogFactory.BUTTON_FIRST) context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(status.url)));
                        }).show();
            } else if (showResult) {
                ToastUtil.show(context.getString(R.string.update_none));
            }
        }, error -> {
            if (showResult) ToastUtil.show(context.getString(R.string.network_or_server_error));
        });
    }

    /** "1.10" is newer than "1.9"; a missing part counts as 0. */
    static boolean isNewer(String latest, String current) {
        // Parts are compared left to right as integers, and the shorter version is padded with
        // zeros: "1.10" against "1.9" compares 10 with 9 and returns true, while "1.0" against "1"
        // matches at every part and returns false.
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0, y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    /**
     * Non-numeric or out-of-range parts such as "beta" count as 0 instead of throwing.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
