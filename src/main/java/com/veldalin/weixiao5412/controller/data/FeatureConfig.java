package com.veldalin.weixiao5412.controller.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.model.jentity.ClassConfigEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home menu modules and feature switches the server gives (Module/dynamic), kept on the
 * device under "modules".
 */
public final class FeatureConfig {
    /** Told when load() ends. */
    public interface LoadCallback {
        void onLoaded(boolean ok);
    }

    private static final FeatureConfig INSTANCE = new FeatureConfig();
    private final ArrayList<ClassConfigEntity> modules = new ArrayList<>();
    private boolean homework = true;
    private boolean timetable = true;

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return MainApplication.getContext().getSharedPreferences("feature", Context.MODE_PRIVATE);
    }

    /** Reads the copy kept on the device. */
    public void init() {
        parse(prefs().getString("modules", "{}"));
    }

    /** Reloads from the server in the background. */
    public void update() {
        load(null);
    }

    /** Reloads from the server; a loaded menu is announced with "MESSAGE_HAS_NEW". */
    public void load(final LoadCallback callback) {
        CoreEngine.getInstance().getDynamicModule(response -> {
            boolean ok = response.optInt("state") == 1;
            if (ok) {
                prefs().edit().putString("modules", response.toString()).apply();
                parse(response.toString());
                changed();
            }
            if (callback != null) callback.onLoaded(ok);
        }, error -> {
            if (callback != null) callback.onLoaded(false);
        });
    }

    /** A module's badge was read: its count is cleared here and in the copy kept on the device. */
    void clearNew(String name) {
        try {
            JSONObject o = new JSONObject(prefs().getString("modules", "{}"));
            JSONArray list = o.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                if (name.equals(list.getJSONObject(i).optString("name"))) list.getJSONObject(i).put("new", 0);
            }
            prefs().edit().putString("modules", o.toString()).apply();
            parse(o.toString());
        } catch (Exception e) {
            // the copy on the device stays as it was
        }
        changed();
    }

    /** Tells the home screen the menu or its badges changed. */
    static void changed() {
        Context context = MainApplication.getContext();
        context.sendBroadcast(new Intent("MESSAGE_HAS_NEW").setPackage(context.getPackageName()));
    }

    public synchronized ArrayList<ClassConfigEntity> getModules() {
        return new ArrayList<>(modules);
    }

    public boolean isHomeworkEnabled() {
        return homework;
    }

    public boolean isTimetableEnabled() {
        return timetable;
    }

    /** {list: [{type, name, new}], homework: 0/1, timetable: 0/1} */
    private synchronized void parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            JSONArray list = o.optJSONArray("list");
            modules.clear();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject m = list.getJSONObject(i);
                modules.add(new ClassConfigEntity(m.optString("type"), m.optString("name"), m.optInt("new")));
            }
            homework = o.optInt("homework", 1) == 1;
            timetable = o.optInt("timetable", 1) == 1;
        } catch (Exception e) {
            // keeps what it had
        }
    }
}
