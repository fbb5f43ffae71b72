package com.veldalin.weixiao5412.controller.util;

import android.content.Context;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.R;

public final class AppInfo {

    /** versionName of the manifest, "" if unknown */
    public static String getVersionName() {
        Context context = MainApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppTitle() {
        return MainApplication.getContext().getString(R.string.app_name);
    }
}
