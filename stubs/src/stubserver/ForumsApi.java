package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** ac "Forums": the forum list (all / "me" my posts / "post" posts I replied to), a post's replies, send, reply, upload. */
final class ForumsApi implements Api {
    static final int PAGE = 10;
    /** newest first; a post or reply is a Json map with the fields the app reads */
    private final List<Map<String, Object>> posts = new ArrayList<>();
    private final List<Map<String, Object>> replies = new ArrayList<>();

    ForumsApi() {
        for (String[] r : Seed.rows("forum")) {
            posts.add(0, Json.obj("id", Integer.parseInt(r[0]), "uid", Integer.parseInt(r[1]), "subject", r[3],
                    "content", r[4], "time", r[2], "name", Store.name(Store.user(Integer.parseInt(r[1]))), "reply_num", 0, "view_num", 0));
        }
        for (String[] r : Seed.rows("forumreply")) {
            addReply(post(Integer.parseInt(r[1])), Integer.parseInt(r[2]), r[3], r[4], "", "");
        }
    }

    @Override
    public synchronized Object handle(Req r) {
        Store.User me = r.user();
        if (me == null) return Json.fail("请先登录");
        int from = r.getInt("page", 0);
        switch (r.op()) {
            case "upload":
                String url = r.upload("file");
                return url == null ? Json.fail("没有文件") : Json.ok("url", url);
            case "list": {
                String sub = r.get("subview", "all");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> p : posts) {
                    if ("me".equals(sub) ? p.get("uid").equals(me.id) : !"post".equals(sub) || repliedBy(p, me.id)) list.add(p);
                }
                int sent = 0, replied = 0;
                for (Map<String, Object> p : posts) if (p.get("uid").equals(me.id)) sent++;
                for (Map<String, Object> p : replies) if (p.get("uid").equals(me.id)) replied++;
                return Json.ok("send_count", sent, "reply_count", replied, "list", page(list, from));
            }
            case "detail": {
                Map<String, Object> p = post(r.getInt("forumsId", 0));
                if (p == null) return Json.fail("帖子不存在");
                if (from == 0) p.put("view_num", (Integer) p.get("view_num") + 1);
                return Json.ok("reply_count", p.get("reply_num"), "view_count", p.get("view_num"),
                        "list", page(repliesOf(p), from));
            }
            case "send": {
                String subject = r.get("subject", "").trim();
                if (subject.isEmpty()) return Json.fail("请输入标题");
                Map<String, Object> p = Json.obj("id", Store.nextId(), "uid", me.id, "subject", subject,
                        "content", r.get("content", ""), "time", now(), "name", Store.name(me), "reply_num", 0, "view_num", 0,
                        "photos", r.get("photos", ""), "ptt", r.get("ptt", ""));
                posts.add(0, p);
                return Json.ok("data", p);
            }
            case "reply": {
                Map<String, Object> p = post(r.getInt("forumsId", 0));
                String content = r.get("content", "").trim();
                String attachment = r.get("ptt", r.get("photos", ""));
                if (p == null) return Json.fail("帖子不存在");
                if (content.isEmpty() && attachment.isEmpty()) return Json.fail("请输入回复内容");
                String quote = "";
                for (Map<String, Object> q : replies) {
                    if (q.get("id").equals(r.getInt("rid", 0))) quote = q.get("name") + ": " + q.get("content");
                }
                return Json.ok("data", addReply(p, me.id, now(), content, quote, attachment));
            }
            default:
                return Json.fail("unknown op " + r.op());
        }
    }

    private Map<String, Object> addReply(Map<String, Object> p, int uid, String time, String content, String quote, String attachment) {
        int floor = (Integer) p.get("reply_num") + 1;
        p.put("reply_num", floor);
        Map<String, Object> reply = Json.obj("id", Store.nextId(), "forum", p.get("id"), "uid", uid, "name", Store.name(Store.user(uid)),
                "content", content, "reply_content", quote, "time", time, "floor", String.valueOf(floor), "attachment", attachment);
        replies.add(reply);
        return reply;
    }

    private Map<String, Object> post(int id) {
        for (Map<String, Object> p : posts) if (p.get("id").equals(id)) return p;
        return null;
    }

    private List<Map<String, Object>> repliesOf(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : replies) if (q.get("forum").equals(p.get("id"))) list.add(q);
        return list;
    }

    private boolean repliedBy(Map<String, Object> p, int uid) {
        for (Map<String, Object> q : repliesOf(p)) if (q.get("uid").equals(uid)) return true;
        return false;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, int from) {
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
    }

    private static String now() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }
}
