package com.veldalin.weixiao5412.controller.data;

import android.content.Intent;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.model.result.NewsTypes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline cache of server replies, one file per (page, type). A list's page counts its requests
 * since the one from offset 0, as the offline readers count their refresh and load-mores; a
 * detail's page is its id.
 */
public final class EventRequestFactory {
    private static final EventRequestFactory INSTANCE = new EventRequestFactory();
    /** Per list type, the offsets of the pages kept since the last request from offset 0. */
    private final Map<Integer, List<Integer>> offsets = new HashMap<>();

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
            saveList(request.getIntExtra("page", 0), NewsTypes.getType(request.getStringExtra("smid")), json);
        } else if ("Action_Get_School_News_Detil".equals(action)) {
            save(Integer.parseInt(request.getStringExtra("newsId")), 1, json);
        } else if ("Action_Get_Event_List".equals(action)) {
            // filters 0-3 are kept as types 2, 15, 16, 17 (EventListRefreshListener)
            int filter = request.getIntExtra("type", 0);
            saveList(request.getIntExtra("start", 0), filter == 0 ? 2 : 14 + filter, json);
        } else if ("Action_Get_Forums_List".equals(action) && !"all".equals(request.getStringExtra("subview"))) {
            // my posts 18, my replies 19 (MyForumsListActivity)
            saveList(request.getIntExtra("page", 0), "me".equals(request.getStringExtra("subview")) ? 18 : 19, json);
        }
    }

    /** A list page from offset: offset 0 starts the pages again, a new offset is the next page. */
    private synchronized void saveList(int offset, int type, String json) {
        List<Integer> kept = offsets.get(type);
        if (offset == 0 || kept == null) {
            kept = new ArrayList<>();
            kept.add(0);
            offsets.put(type, kept);
        }
        if (!kept.contains(offset)) {
            kept.add(offset);
        }
        save(kept.indexOf(offset), type, json);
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
