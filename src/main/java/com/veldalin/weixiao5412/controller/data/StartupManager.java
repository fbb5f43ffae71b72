package com.veldalin.weixiao5412.controller.data;

import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;

import java.io.File;

/** Work done once when the app starts. */
public final class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();
    /** The push channel key of this session (PushService/getKey), "" until given. */
    public String pushKey = "";

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    /** Makes the weixiao folder pictures are saved in; a logged-in user gets the push key. */
    public void init() {
        new File(FileNameUtil.getSdcardPath(), "weixiao").mkdirs();
        if (AccountManager.getInstance().getUserId() != 0) {
            CoreEngine.getInstance().getPushKey(AppConfig.sessionId, response -> pushKey = response.optString("key"), error -> { });
        }
    }
}
