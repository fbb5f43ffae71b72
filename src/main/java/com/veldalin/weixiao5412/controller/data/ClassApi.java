package com.veldalin.weixiao5412.controller.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldalin.weixiao5412.MainApplication;

import org.json.JSONObject;

/**
 * The "new" marks of the class sections ("班级公告", "作业", "同学"): the class reply tells the
 * time of each section's latest content, a visit remembers the time seen.
 */
public final class ClassApi {

    private static SharedPreferences prefs() {
        return MainApplication.getContext().getSharedPreferences("class_new", Context.MODE_PRIVATE);
    }

    /** Stores the latest times of the class reply's "new" object (section -> seconds). */
    public static void update(String classId, JSONObject message) {
        JSONObject latest = message.optJSONObject("new");
        if (latest == null) return;
        SharedPreferences.Editor editor = prefs().edit();
        for (String section : new String[]{"班级公告", "作业", "同学"}) {
            editor.putLong("latest_" + classId + section, latest.optLong(section));
        }
        editor.apply();
    }

    public static boolean hasNewContent(String classId, String section) {
        return prefs().getLong("latest_" + classId + section, 0)
                > prefs().getLong("seen_" + classId + section, 0);
    }

    public static void recordVisit(String classId, String section) {
        prefs().edit().putLong("seen_" + classId + section,
                prefs().getLong("latest_" + classId + section, 0)).apply();
    }
}
