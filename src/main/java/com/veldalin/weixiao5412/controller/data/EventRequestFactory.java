package com.veldalin.weixiao5412.controller.data;

import android.content.Intent;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.model.result.NewsTypes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Offline cache of server replies, one file per (page, type). A list's page is its request
 * offset / PAGE_SIZE; a detail's page is its id.
 */
public final class EventRequestFactory {
    /** Items per page of the server's lists. */
    public static final int PAGE_SIZE = 10;
    private static final EventRequestFactory INSTANCE = new EventRequestFactory();

    public static EventRequestFactory getInstance() {
        return INSTANCE;
    }

    /** The reply kept for (page, type), or null. */
    public String getCachedResponse(int page, int type) {
        try {
            return new String(Files.readAllBytes(file(page, type).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps a successful reply of a cached action under the key its offline reader uses. */
    public void saveResponse(Intent request, String json) {
        String action = request.getAction();
        if ("Action_Get_School_News".equals(action)) {
            save(request.getIntExtra("page", 0) / PAGE_SIZE, NewsTypes.getType(request.getStringExtra("smid")), json);
        } else if ("Action_Get_School_News_Detil".equals(action)) {
            save(Integer.parseInt(request.getStringExtra("newsId")), 1, json);
        } else if ("Action_Get_Event_List".equals(action)) {
            // filters 0-3 are kept as types 2, 15, 16, 17 (EventListRefreshListener)
            int filter = request.getIntExtra("type", 0);
            save(request.getIntExtra("start", 0) / PAGE_SIZE, filter == 0 ? 2 : 14 + filter, json);
        } else if ("Action_Get_Forums_List".equals(action) && !"all".equals(request.getStringExtra("subview"))) {
            // my posts 18, my replies 19 (MyForumsListActivity)
            save(request.getIntExtra("page", 0) / PAGE_SIZE, "me".equals(request.getStringExtra("subview")) ? 18 : 19, json);
        }
    }

    public void save(int page, int type, String json) {
        try {
            Files.write(file(page, type).toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // the cache is only a fallback
        }
    }

    private static File file(int page, int type) {
        return new File(MainApplication.getContext().getCacheDir(), "reply_" + type + "_" + page + ".json");
    }
}
