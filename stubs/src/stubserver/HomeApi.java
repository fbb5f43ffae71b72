package stubserver;

import java.util.*;

/**
 * Home: ac "Module" (dynamic: the home menu), "News" (list by offset, 10 a page; detail),
 * "Feedback" (send), "Version" (check) and "PushService" (getKey). News rows from seed "news".
 */
final class HomeApi implements Api {
    private static final String NOTICE = "校园公告";
    /** Notices each user has seen (by opening the notice list). */
    private static final Map<Integer, Integer> noticesSeen = new HashMap<>();

    public Object handle(Req r) throws Exception {
        String ac = r.get("ac", ""), op = r.op();
        Store.User me = r.user();
        synchronized (HomeApi.class) {
            if (ac.equals("Version")) {
                String[] v = Seed.rows("version").get(0);
                return Json.ok("version", v[0], "url", r.url("files/weixiao-" + v[0] + ".apk"), "desc", v[1]);
            }
            if (me == null) return Json.fail("请先登录");
            if (ac.equals("Module")) {
                int unseen = news(NOTICE).size() - noticesSeen.getOrDefault(me.id, 0);
                return Json.ok("homework", 1, "timetable", 1, "list", Arrays.asList(
                        module("class", "我的班级", 0), module("contacts", "通讯录", 0), module("news", NOTICE, unseen),
                        module("news", "校园新闻", 0), module("forums", "论坛", 0), module("wiki", "百科", 0),
                        module("event", "活动", 0)));
            }
            if (ac.equals("News") && op.equals("list")) {
                List<String[]> rows = news(r.get("smid", ""));
                if (NOTICE.equals(r.get("smid"))) noticesSeen.put(me.id, rows.size());
                List<Object> list = new ArrayList<>();
                int from = Math.max(0, r.getInt("page", 0));
                for (int i = from; i < Math.min(from + 10, rows.size()); i++) {
                    list.add(Json.obj("id", Integer.parseInt(rows.get(i)[0]), "title", rows.get(i)[3], "time", rows.get(i)[2]));
                }
                return Json.ok("list", list);
            }
            if (ac.equals("News") && op.equals("detail")) {
                for (String[] n : Seed.rows("news")) {
                    if (n[0].equals(r.get("newsId"))) {
                        return Json.ok("news", Json.obj("id", Integer.parseInt(n[0]), "title", n[3], "time", n[2], "content", "<p>" + n[4] + "</p>"));
                    }
                }
                return Json.fail("新闻不存在");
            }
            if (ac.equals("Feedback") && op.equals("send")) {
                String msg = r.get("message", "").trim();
                if (msg.isEmpty()) return Json.fail("反馈内容不能为空");
                return Json.ok("reply", "感谢您的反馈，我们会尽快处理。");
            }
            if (ac.equals("PushService") && op.equals("getKey")) {
                return Json.ok("key", "push-" + me.id + "-" + r.get("sid"));
            }
            return Json.fail("unknown op " + ac + "/" + op);
        }
    }

    private static Map<String, Object> module(String type, String name, int count) {
        return Json.obj("type", type, "name", name, "new", count);
    }

    /** Newest first: rows id, list title, time, title, content. */
    private static List<String[]> news(String listTitle) {
        List<String[]> out = new ArrayList<>();
        for (String[] n : Seed.rows("news")) if (n[1].equals(listTitle)) out.add(0, n);
        return out;
    }
}
