package com.veldalin.weixiao5412.model.jentity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 维基帖子: a row of a wiki page or a search result, and the head of its comment screen.
 * dateline is in Unix seconds; the counts are text, as WikiCommentActivity keeps them.
 */
public final class WikiThreadEntity {
    public String tid, title, summary, name, avatar, dateline, likes, nohelp, replies;

    public WikiThreadEntity(JSONObject o) {
        tid = o.optString("tid");
        title = o.optString("title");
        summary = o.optString("summary");
        name = o.optString("name");
        avatar = o.optString("avatar");
        dateline = o.optString("dateline", "0");
        likes = o.optString("likes", "0");
        nohelp = o.optString("nohelp", "0");
        replies = o.optString("replies", "0");
    }

    /** The threads under "list" of a reply. */
    public static List<WikiThreadEntity> list(JSONObject reply) {
        List<WikiThreadEntity> threads = new ArrayList<>();
        JSONArray list = reply.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            threads.add(new WikiThreadEntity(list.optJSONObject(i)));
        }
        return threads;
    }
}
