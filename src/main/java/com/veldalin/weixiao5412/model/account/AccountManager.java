package com.veldalin.weixiao5412.model.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.model.result.UserInfo;

import org.json.JSONObject;

/**
 * The logged-in account, kept in SharedPreferences "account": the server's user object as JSON
 * under "user" (keys id, tel, email, qq, msn, name, real_name, avatar, cid, role, class_id,
 * class_name, year, class_status, check_status, need_check, whats_up, gender), the session id
 * under "sid", and the app's one-time flags.
 */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return MainApplication.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** The stored user object, empty when nobody is logged in. */
    public static JSONObject user() {
        try {
            return new JSONObject(prefs().getString("user", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Stores the user object of a login, register or account reply; a non-empty sid replaces the session. */
    public void saveAccount(JSONObject user, String sid) {
        SharedPreferences.Editor editor = prefs().edit().putString("user", user.toString());
        if (sid != null && sid.length() > 0) {
            editor.putString("sid", sid);
            AppConfig.sessionId = sid;
        }
        editor.apply();
    }

    /** Logout: forgets the account and the session, keeps the one-time flags. */
    public void clear() {
        prefs().edit().remove("user").remove("sid").apply();
        AppConfig.sessionId = "";
    }

    public String getSid() {
        return prefs().getString("sid", "");
    }

    private void put(String key, Object value) {
        JSONObject user = user();
        try {
            user.put(key, value);
        } catch (Exception e) {
            return;
        }
        prefs().edit().putString("user", user.toString()).apply();
    }

    public int getUserId() {
        return user().optInt("id");
    }

    /** College (school) id. */
    public String getCid() {
        return user().optString("cid");
    }

    public int getRole() {
        return user().optInt("role");
    }

    public String getTel() {
        return user().optString("tel");
    }

    public String getEmail() {
        return user().optString("email");
    }

    public String getQq() {
        return user().optString("qq");
    }

    public String getClassId() {
        return user().optString("class_id");
    }

    public void setClassId(String classId) {
        put("class_id", classId);
        put("class_status", classId == null || classId.length() == 0 ? 0 : 1);
    }

    public void setClassName(String className) {
        put("class_name", className);
    }

    public void setYear(String year) {
        put("year", year);
    }

    /** 1 passed, 2 failed, other pending. */
    public int getCheckStatus() {
        return user().optInt("check_status");
    }

    /** 1 while a stored account can be refreshed from the server at start. */
    public int getReloginState() {
        return getUserId() != 0 ? 1 : 0;
    }

    public int getShowState() {
        return user().optInt("show_state");
    }

    public static UserInfo getAccount() {
        JSONObject user = user();
        UserInfo info = new UserInfo();
        info.id = user.optInt("id");
        info.classStatus = user.optInt("class_status");
        info.checkStatus = user.optInt("check_status");
        info.whatsUp = user.optString("whats_up");
        info.gender = user.optInt("gender");
        return info;
    }

    public static String getRealName() {
        return user().optString("real_name");
    }

    /** The class name, or a text containing R.string.not_choese when no class is chosen. */
    public static String getClassText() {
        String name = user().optString("class_name");
        return name.length() > 0 ? name : MainApplication.getContext().getString(R.string.not_choese);
    }

    /** True when the school checks identities before class screens open. */
    public static boolean requiresCheck() {
        return user().optInt("need_check") == 1;
    }

    /** A user's avatar by id (one size is served; size is kept for the callers). */
    public static String getAvatarUrl(long uid, int size) {
        return AppConfig.serverUrl + "files/face_" + uid;
    }

    public static void loadAvatar(ImageView view) {
        String avatar = user().optString("avatar");
        loadAvatar(view, avatar.length() > 0 ? avatar : getAvatarUrl(INSTANCE.getUserId(), 2));
    }

    public static void loadAvatar(ImageView view, String url) {
        ImageLoader.getInstance().display(view, url, null);
    }

    public boolean isGuideShown() {
        return prefs().getBoolean("guide_shown", false);
    }

    public void setGuideShown() {
        prefs().edit().putBoolean("guide_shown", true).apply();
    }

    public boolean isWikiGuideShown() {
        return prefs().getBoolean("wiki_guide_shown", false);
    }

    public void markWikiGuideShown() {
        prefs().edit().putBoolean("wiki_guide_shown", true).apply();
    }

    public boolean isMaskingShown() {
        return prefs().getBoolean("masking_shown", false);
    }

    public void setMaskingShown() {
        prefs().edit().putBoolean("masking_shown", true).apply();
    }
}
