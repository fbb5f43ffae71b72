/*
 * Converts the server's JSON reply text into model objects for events, homework tasks and their
 * replies, classes, wiki comments, forums and news. The parse methods keep no state and share no
 * fields, so they can be called in any order. A few are instance methods reached through
 * getInstance. Unreadable text generally gives an empty list, 0, "", null or an empty object
 * rather than an exception.
 */
package com.veldalin.weixiao5412.controller.data;

import com.veldalin.weixiao5412.model.bean.ForumsItem;
import com.veldalin.weixiao5412.model.bean.ForumsListResult;
import com.veldalin.weixiao5412.model.bean.ForumsReply;
import com.veldalin.weixiao5412.model.result.ClassInfo;
import com.veldalin.weixiao5412.model.result.Reply;
import com.veldalin.weixiao5412.model.result.Topic;
import com.veldalin.weixiao5412.model.bean.EventItem;
import com.veldalin.weixiao5412.model.result.NewsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the server's JSON replies into the app's objects. Each area adds its own parse methods.
 * Replies carry "state" (1 = ok) and "msg"; list data sits under "list".
 */
public final class ResponseParser {
    /**
     * The shared instance; the class has no fields, so sharing it carries no state between calls.
     */
    private static final ResponseParser INSTANCE = new ResponseParser();

    public static ResponseParser getInstance() {
        return INSTANCE;
    }

    /** Events: {"list":[{id,title,pic,location,status,tag_type,start_time,end_time}]}. */
    public static ArrayList<EventItem> parseEventList(String json) {
        ArrayList<EventItem> result = new ArrayList<>();
        // listOf turns unreadable text or a missing "list" into an empty array, so this loop then
        // runs zero times.
        JSONArray list = listOf(json);
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            EventItem item = new EventItem();
            item.id = o.optInt("id");
            item.title = o.optString("title");
            // The picture url is read from the key "pic".
            item.url = o.optString("pic");
            item.location = o.optString("location");
            item.status = o.optInt("status");
            item.tagType = o.optInt("tag_type");
            item.startTime = o.optString("start_time");
            item.endTime = o.optString("end_time");
            result.add(item);
        }
        return result;
    }

    /** Homework: {"list":[task]}, task as parseTopic reads it. */
    public static ArrayList<Topic> parseTaskList(String json) {
        ArrayList<Topic> result = new ArrayList<>();
        JSONArray list = listOf(json);
        for (int i = 0; i < list.length(); i++) {
            // Each task object goes through parseTopic, so single topics and task lists share one
            // field mapping.
            result.add(parseTopic(list.optJSONObject(i)));
        }
        return result;
    }

    /** {id,title,time,content,photos:[url],count,name,use_time,avatar,media}. */
    public static Topic parseTopic(JSONObject o) {
        Topic topic = new Topic();
        topic.id = o.optString("id");
        topic.title = o.optString("title");
        topic.time = o.optString("time");
        topic.content = o.optString("content");
        JSONArray photos = o.optJSONArray("photos");
        // Photos are appended in reply order; a missing "photos" array adds none.
        for (int i = 0; photos != null && i < photos.length(); i++) {
            topic.photos.add(photos.optString(i));
        }
        topic.count = o.optInt("count");
        topic.name = o.optString("name");
        topic.useTime = o.optInt("use_time");
        topic.avatar = o.optString("avatar");
        topic.mediaUrl = o.optString("media");
        return topic;
    }

    /** A task's replies: {"list":[{name,time,content,reply_content,floor,media,avatar}]}. */
    public static ArrayList<Reply> parseReplies(String json) {
        ArrayList<Reply> result = new ArrayList<>();
        JSONArray list = listOf(json);
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Reply reply = new Reply();
            reply.name = o.optString("name");
            reply.time = o.optString("time");
            reply.content = o.optString("content");
            reply.replyContent = o.optString("reply_content");
            // floor stays null when the key is absent, so a reply without a floor can be told
            // apart from floor 0; a present but non-numeric value gives 0.
            reply.floor = o.has("floor") ? o.optInt("floor") : null;
            reply.mediaUrl = o.optString("media");
            reply.avatar = o.optString("avatar");
            result.add(reply);
        }
        return result;
    }

    /**
     * Serves the event, task and reply parsers: a parse failure or a missing "list" yields a fresh
     * empty array instead of an exception.
     */
    private static JSONArray listOf(String json) {
        try {
            return new JSONObject(json).getJSONArray("list");
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** The server's "msg" text, "" when absent or unreadable. */
    public String getMessage(String json) {
        try {
            return new JSONObject(json).optString("msg");
        } catch (Exception e) {
            return "";
        }
    }

    /** Classes or start years: list of {id, name, start_year, year, member_count}. */
    public ArrayList<ClassInfo> parseClassList(String json) {
        ArrayList<ClassInfo> result = new ArrayList<>();
        try {
            // getJSONArray throws on a missing list, so such a reply gives an empty result.
            JSONArray list = new JSONObject(json).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                ClassInfo info = new ClassInfo();
                info.id = o.optString("id");
                info.startYear = o.optString("start_year");
                // Rows that lack name or year fall back to start_year; e.g. a row holding only
                // start_year "x" gets name "x" and year "x".
                info.name = o.optString("name", info.startYear);
                info.year = o.optString("year", info.startYear);
                info.memberCount = o.optInt("member_count");
                result.add(info);
            }
        } catch (Exception e) {
            // a broken reply gives the rows read so far
        }
        // Rows read before a malformed one are kept, because the catch falls through to return the
        // partial list.
        return result;
    }

    /** Classes the user can still add; same shape as parseClassList. */
    public ArrayList<ClassInfo> parseUnregisteredClassList(String json) {
        // Delegates entirely, so any change to parseClassList's keys affects both lists.
        return parseClassList(json);
    }

    /** Wiki comment body without its "[quote]..[/quote]" part. */
    public static String parseMessage(String raw) {
        // (?s) lets a quote span line breaks, and the lazy .*? removes two quotes separately
        // without eating the text between them; e.g. "[quote]a[/quote]ok" becomes "ok".
        return raw == null ? "" : raw.replaceAll("(?s)\\[quote\\].*?\\[/quote\\]", "").trim();
    }

    /** The quoted comment a wiki reply answers, "" when none. */
    public static String parseReply(String raw) {
        // The closing tag is searched from start, so a stray [/quote] before the opening tag is
        // ignored; no opening tag or no closing tag gives end -1.
        int start = raw == null ? -1 : raw.indexOf("[quote]"), end = start < 0 ? -1 : raw.indexOf("[/quote]", start);
        // 7 is the length of "[quote]", so the text starts right after the tag;
        // "x[quote]hi[/quote]" gives start 1, end 10 and the result "hi".
        return end < 0 ? "" : raw.substring(start + 7, end);
    }

    /** Forum list: {send_count, reply_count, list:[{id, uid, subject, content, time, name, reply_num, view_num}]}. */
    public static ForumsListResult parseForumsList(String json) {
        ForumsListResult result = new ForumsListResult();
        // forumsList is created up front so it is non-null even when the text can't be parsed or
        // has no list; counts read before such a failure are kept.
        result.forumsList = new ArrayList<>();
        try {
            JSONObject o = new JSONObject(json);
            result.sendCount = o.optInt("send_count");
            result.replyCount = o.optInt("reply_count");
            JSONArray list = o.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject f = list.getJSONObject(i);
                ForumsItem item = new ForumsItem();
                item.forumsId = f.optInt("id");
                item.uid = f.optInt("uid");
                item.subject = f.optString("subject");
                item.content = f.optString("content");
                item.time = f.optString("time");
                item.name = f.optString("name");
                item.replyNum = f.optInt("reply_num");
                item.viewNum = f.optInt("view_num");
                result.forumsList.add(item);
            }
        } catch (Exception e) {
            // a broken reply gives the rows read so far
        }
        return result;
    }

    /** A page of forum replies: {list:[reply]}, see parseForumsReply. */
    public static ArrayList<ForumsReply> parseForumsReplies(String json) {
        ArrayList<ForumsReply> result = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(json).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                // Each element is taken as text and parsed again by parseForumsReply; an element
                // that is not an object gives a reply with empty fields.
                result.add(parseForumsReply(list.getString(i)));
            }
        } catch (Exception e) {
            // a broken reply gives the rows read so far
        }
        return result;
    }

    /**
     * 0 when the text is unreadable or "reply_count" is absent.
     */
    public static int parseReplyCount(String json) {
        try {
            return new JSONObject(json).optInt("reply_count");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads "view_count", whereas forum list items use "view_num"; 0 on bad text or a missing key.
     */
    public static int parseViewCount(String json) {
        try {
            return new JSONObject(json).optInt("view_count");
        } catch (Exception e) {
            return 0;
        }
    }

    /** The "data" object of a reply as JSON text, null when absent. */
    public static String parseData(String json) {
        try {
            // A "data" value that is missing or not an object also gives null.
            return new JSONObject(json).getJSONObject("data").toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** One forum reply: {id, uid, name, content, reply_content, time, floor, attachment}. */
    public static ForumsReply parseForumsReply(String json) {
        ForumsReply reply = new ForumsReply();
        // Fields read before a parse failure stay set; the rest keep ForumsReply's defaults.
        try {
            JSONObject o = new JSONObject(json);
            reply.id = o.optInt("id");
            reply.userId = o.optLong("uid");
            reply.name = o.optString("name");
            reply.content = o.optString("content");
            reply.replyContent = o.optString("reply_content");
            reply.time = o.optString("time");
            // floor is kept as text here, unlike Reply.floor, which is a nullable number.
            reply.floor = o.optString("floor");
            reply.attachment = o.optString("attachment");
        } catch (Exception e) {
            // fields stay empty
        }
        return reply;
    }

    /** News list: list of {id, title, time}; never null. */
    public static ArrayList<NewsEntity> parseNewsList(String json) {
        ArrayList<NewsEntity> result = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(json).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                // Rows share parseNews with parseNewsDetail, so both read the same keys.
                result.add(parseNews(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            // a broken reply gives the rows read so far
        }
        return result;
    }

    /** News detail: {news: {id, title, time, content}}. */
    public NewsEntity parseNewsDetail(String json) {
        try {
            // The detail sits under "news"; a missing or non-object value gives an empty
            // NewsEntity instead of null.
            return parseNews(new JSONObject(json).getJSONObject("news"));
        } catch (Exception e) {
            return new NewsEntity();
        }
    }

    /**
     * Reads id, title, time and content; a row without content gets "".
     */
    private static NewsEntity parseNews(JSONObject o) {
        NewsEntity news = new NewsEntity();
        news.newsId = o.optInt("id");
        news.title = o.optString("title");
        news.time = o.optString("time");
        news.content = o.optString("content");
        return news;
    }
}
