package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wiki (requests with no "ac", or "ac=wiki" in the query): topics, a topic's threads and a
 * thread's comments paged by item offset ("page", "size"), search, replies, thanks / no help.
 * Comments come newest first; a reply to a comment quotes it as "[quote]name: text[/quote]".
 */
final class WikiApi implements Api {
    private final List<Map<String, Object>> threads = new ArrayList<>();
    private final List<Map<String, Object>> posts = new ArrayList<>();
    private final Set<String> rated = new HashSet<>();

    WikiApi() {
        for (String[] t : Seed.rows("wikithread")) {
            threads.add(Json.obj("tid", t[0], "topic", t[1], "uid", Integer.parseInt(t[2]), "dateline", t[3],
                    "likes", Integer.parseInt(t[4]), "nohelp", Integer.parseInt(t[5]), "title", t[6], "summary", t[7]));
        }
        for (String[] p : Seed.rows("wikipost")) {
            posts.add(0, Json.obj("pid", p[0], "tid", p[1], "uid", p[2], "username", Store.name(Store.user(Integer.parseInt(p[2]))),
                    "dateline", p[3], "message", p[4]));
        }
    }

    @Override
    public synchronized Object handle(Req r) {
        String op = r.op(), tid = r.get("tid", "");
        Map<String, Object> thread = null;
        for (Map<String, Object> t : threads) if (t.get("tid").equals(tid)) thread = t;
        List<Object> list = new ArrayList<>();
        switch (op) {
            case "topics":
                for (String[] t : Seed.rows("wikitopic")) list.add(Json.obj("id", t[0], "name", t[1]));
                return Json.ok("list", list);
            case "threads":
            case "search":
                String key = r.get("keyword", "");
                for (Map<String, Object> t : threads) {
                    boolean hit = op.equals("threads") ? t.get("topic").equals(tid)
                            : key.length() > 0 && (t.get("title") + " " + t.get("summary")).contains(key);
                    if (hit) list.add(threadJson(t));
                }
                return Json.ok("list", page(list, r));
            case "comments":
                if (thread == null) return Json.fail("帖子不存在");
                for (Map<String, Object> p : posts) if (p.get("tid").equals(tid)) list.add(p);
                return Json.ok("thread", threadJson(thread), "post", Json.obj("pid", "0", "message", thread.get("summary")),
                        "list", page(list, r));
            case "reply":
                return reply(r, thread);
            case "like":
            case "nohelp":
                Store.User me = r.user();
                if (me == null || thread == null) return Json.fail("请先登录");
                if (!rated.add(me.id + op + tid)) return Json.fail("已经评价过了");
                String count = op.equals("like") ? "likes" : "nohelp";
                thread.put(count, (Integer) thread.get(count) + 1);
                return Json.ok("likes", thread.get("likes"), "nohelp", thread.get("nohelp"));
            default:
                return Json.fail("unknown op " + op);
        }
    }

    private Object reply(Req r, Map<String, Object> thread) {
        Store.User me = r.user();
        String message = r.get("message", "").trim(), pid = r.get("pid", "0");
        if (me == null || thread == null) return Json.fail("请先登录");
        if (message.isEmpty()) return Json.fail("回复内容不能为空");
        if (!pid.equals("0")) {
            Map<String, Object> quoted = null;
            for (Map<String, Object> p : posts) if (p.get("pid").equals(pid)) quoted = p;
            if (quoted == null) return Json.fail("评论不存在");
            if (quoted.get("uid").equals(me.id + "")) return Json.fail("不能回复自己");
            String text = ((String) quoted.get("message")).replaceAll("(?s)\\[quote\\].*?\\[/quote\\]", "");
            message = "[quote]" + Store.name(Store.user(Integer.parseInt((String) quoted.get("uid")))) + ": " + text + "[/quote]" + message;
        }
        posts.add(0, Json.obj("pid", "" + Store.nextId(), "tid", thread.get("tid"), "uid", me.id + "", "username", Store.name(me),
                "dateline", "" + System.currentTimeMillis() / 1000, "message", message));
        return Json.ok();
    }

    private Map<String, Object> threadJson(Map<String, Object> t) {
        Store.User author = Store.user((Integer) t.get("uid"));
        int replies = 0;
        for (Map<String, Object> p : posts) if (p.get("tid").equals(t.get("tid"))) replies++;
        Map<String, Object> json = Json.obj("name", Store.name(author), "avatar", author == null ? "" : author.avatar, "replies", replies);
        json.putAll(t);
        return json;
    }

    private static List<Object> page(List<Object> list, Req r) {
        int from = Math.min(Math.max(0, r.getInt("page", 0)), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + r.getInt("size", 10))));
    }
}
