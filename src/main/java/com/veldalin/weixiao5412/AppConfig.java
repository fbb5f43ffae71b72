package com.veldalin.weixiao5412;

import com.veldalin.weixiao5412.view.activity.ContactsActivity;
import com.veldalin.weixiao5412.view.activity.EventListActivity;
import com.veldalin.weixiao5412.view.activity.ForumsListActivity;
import com.veldalin.weixiao5412.view.activity.MyClassActicity;
import com.veldalin.weixiao5412.view.activity.NewsListActivity;
import com.veldalin.weixiao5412.view.activity.WikiActivity;

import java.util.HashMap;
import java.util.Map;

/** The app's fixed settings and the server address. */
public final class AppConfig {
    public static final String APP_NAME = "微校";
    public static final String schoolName = "微校示范学校";
    public static final String fileNamePrefix = "weixiao";
    public static final int splashResId = R.drawable.splash;
    /** Server root when neither the "server_url" setting nor -Dweixiao.server is given. */
    static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /** Server root; files are served under root + "files/". */
    public static String serverUrl;
    public static String apiUrl;
    /** apiUrl with '?', so CoreEngine's wiki calls can append "ac=wiki". */
    public static String baseUrl;
    /** The session of the logged-in account (mirrors AccountManager's "sid"). */
    public static String sessionId = "";

    /** Home menu module type (ClassConfigEntity.getType()) -> screen. */
    public static final Map<String, Class<?>> ENTRY_ACTIVITIES = new HashMap<>();

    static {
        ENTRY_ACTIVITIES.put("class", MyClassActicity.class);
        ENTRY_ACTIVITIES.put("contacts", ContactsActivity.class);
        ENTRY_ACTIVITIES.put("news", NewsListActivity.class);
        ENTRY_ACTIVITIES.put("forums", ForumsListActivity.class);
        ENTRY_ACTIVITIES.put("wiki", WikiActivity.class);
        ENTRY_ACTIVITIES.put("event", EventListActivity.class);
        setServer(System.getProperty("weixiao.server", DEFAULT_SERVER));
    }

    /** Points the app at a server root such as "http://127.0.0.1:8080/". */
    public static void setServer(String root) {
        System.setProperty("weixiao.server", root);
        serverUrl = root;
        apiUrl = root + "api";
        baseUrl = apiUrl + "?";
    }
}
