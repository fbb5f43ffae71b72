/*
 * Keeps the running Application in a static field so any code can reach a Context, and at start-up
 * points AppConfig at the saved server and loads the saved session id.
 */
package com.veldalin.weixiao5412;

import android.app.Application;
import android.content.Context;

import com.veldalin.weixiao5412.model.account.AccountManager;

public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first; getContext dereferences this field and would throw before it is assigned.
        instance = this;
        // the "server_url" setting wins over -Dweixiao.server and the default
        String server = getSharedPreferences("settings", MODE_PRIVATE).getString("server_url", null);
        if (server != null) {
            AppConfig.setServer(server);
        }
        AppConfig.sessionId = AccountManager.getInstance().getSid();
    }
}
