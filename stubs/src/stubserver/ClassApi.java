package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;

/**
 * My class: ac "Class" (info, members, timetable, threads, years, list, mine, addable, quit), "Event"
 * (list, detail, join, tab) and "Task" (upload, send, list, detail). Seeded from the rows class,
 * timetable, notice, task, taskreply, event, eventjoin, eventpic, eventcomment.
 */
final class ClassApi implements Api {
    private static final List<Map<String, Object>> tasks = new ArrayList<>();
    private static final Map<Integer, Set<Integer>> joins = new HashMap<>();

    static {
        for (String[] t : Seed.rows("task")) {
            tasks.add(task(Integer.parseInt(t[0]), t[1], Store.user(Integer.parseInt(t[2])), Long.parseLong(t[3]),
                    Integer.parseInt(t[4]), t[5], t[6], new ArrayList<>(), ""));
        }
        for (String[] j : Seed.rows("eventjoin")) {
            joins.computeIfAbsent(Integer.parseInt(j[0]), k -> new HashSet<>()).add(Integer.parseInt(j[1]));
        }
    }

    public Object handle(Req r) throws Exception {
        String ac = r.get("ac", ""), op = r.op();
        Store.User me = r.user();
        if (me == null) return Json.fail("请先登录");
        synchronized (ClassApi.class) {
            return ac.equals("Event") ? event(r, op, me) : ac.equals("Task") ? task(r, op, me) : klass(r, op, me);
        }
    }

    static String className(int id) {
        for (String[] c : Seed.rows("class")) if (c[0].equals(String.valueOf(id))) return c[1];
        return "";
    }

    private static Object klass(Req r, String op, Store.User me) {
        String cid = r.get("cid", String.valueOf(me.classId));
        List<Object> list = new ArrayList<>();
        if (op.equals("quit")) {
            me.classId = 0;
            return Json.ok("msg", "已退出");
        } else if (op.equals("years")) {
            Set<String> years = new TreeSet<>();
            for (String[] c : Seed.rows("class")) years.add(c[2]);
            for (String y : years) list.add(Json.obj("start_year", y));
        } else if (op.equals("list") || op.equals("mine") || op.equals("addable")) {
            for (String[] c : Seed.rows("class")) {
                boolean mine = c[0].equals(String.valueOf(me.classId));
                if (op.equals("list") ? c[2].equals(r.get("start_year")) : op.equals("mine") == mine) {
                    list.add(Json.obj("id", c[0], "name", c[1], "start_year", c[2], "year", c[3],
                            "member_count", members(c[0]).size()));
                }
            }
        } else if (op.equals("members")) {
            for (Store.User u : members(cid)) list.add(Json.obj("avatar", u.avatar, "username", Store.name(u)));
            return Json.ok("message", Json.obj("count", list.size(), "list", list));
        } else if (op.equals("threads")) {
            for (String[] n : Seed.rows("notice")) {
                if (n[0].equals(cid)) list.add(0, Json.obj("subject", n[2], "message", n[3], "dateline", Long.parseLong(n[1])));
            }
        } else if (op.equals("timetable") || op.equals("info")) {
            List<Object> week = new ArrayList<>();
            for (int d = 1; d <= 7; d++) {
                List<String> day = new ArrayList<>(Collections.nCopies(10, ""));
                for (String[] t : Seed.rows("timetable")) {
                    if (t[0].equals(cid) && t[1].equals(String.valueOf(d))) day = Arrays.asList(t[2].split(",", -1));
                }
                week.add(day);
            }
            if (op.equals("timetable")) return Json.ok("message", Json.obj("timetable", week));
            Map<String, Object> news = Json.obj();
            for (String[] n : Seed.rows("notice")) {
                if (n[0].equals(cid)) news = Json.obj("subject", n[2], "dateline", Long.parseLong(n[1]));
            }
            int count = 0, time = 0;
            long latestTask = 0;
            for (Map<String, Object> t : tasks) {
                if (t.get("cid").equals(cid)) {
                    count++;
                    time += (Integer) t.get("use_time");
                    latestTask = Math.max(latestTask, (Long) t.get("dateline"));
                }
            }
            String intro = "", pic = "";
            for (String[] c : Seed.rows("class")) {
                if (c[0].equals(cid)) {
                    intro = c[4];
                    pic = c[5].isEmpty() ? "" : r.url("files/" + c[5]);
                }
            }
            return Json.ok("message", Json.obj("class", Json.obj("intro", intro, "pic", pic),
                    "homework", Json.obj("count", count, "expectedtime", time), "news", news, "timetable", week,
                    // the "new" marks: latest notice and task times, and the classmate count
                    "new", Json.obj("班级公告", news.getOrDefault("dateline", 0L), "作业", latestTask,
                            "同学", members(cid).size())));
        } else {
            return Json.fail("unknown op " + op);
        }
        return Json.ok("list", list);
    }

    private static Object event(Req r, String op, Store.User me) {
        int eid = r.getInt("eid", 0);
        Set<Integer> joined = joins.computeIfAbsent(eid, k -> new HashSet<>());
        String[] ev = null;
        for (String[] e : Seed.rows("event")) if (e[0].equals(String.valueOf(eid))) ev = e;
        List<Object> list = new ArrayList<>();
        if (op.equals("list")) {
            // type 0 all, 1 in progress, 2 over, 3 joined by me; pages of "size" from "start"
            int type = r.getInt("type", 0), start = r.getInt("start", 0), size = r.getInt("size", 10);
            for (String[] e : Seed.rows("event")) {
                boolean mine = joins.getOrDefault(Integer.parseInt(e[0]), Collections.emptySet()).contains(me.id);
                if (type == 0 || (type == 3 ? mine : e[1].equals(String.valueOf(type)))) {
                    List<Object> pics = pictures(r, e[0]);
                    list.add(Json.obj("id", Integer.parseInt(e[0]), "title", e[6], "pic", pics.isEmpty() ? "" : pics.get(0),
                            "location", e[4], "status", Integer.parseInt(e[1]), "tag_type", 0,
                            "start_time", e[2], "end_time", e[3]));
                }
            }
            return Json.ok("list", list.subList(Math.min(start, list.size()), Math.min(start + size, list.size())));
        }
        if (ev == null) return Json.fail("活动不存在");
        if (op.equals("detail")) {
            return Json.ok("event", Json.obj("content", ev[5], "status", Integer.parseInt(ev[1]),
                    "joined", joined.contains(me.id) ? 1 : 0));
        }
        if (op.equals("join")) {
            if (r.getInt("type", 1) == 0) {
                joined.remove(me.id);
                return Json.ok("msg", "已退出活动");
            }
            if (ev[1].equals("2")) return Json.fail("活动已结束");
            joined.add(me.id);
            return Json.ok("msg", "已参加活动");
        }
        String type = r.get("list_type", "");
        if (type.equals("member")) {
            for (int uid : joined) list.add(Json.obj("username", Store.name(Store.user(uid)), "avatar", Store.user(uid).avatar));
        } else if (type.equals("pic")) {
            for (Object url : pictures(r, ev[0])) list.add(Json.obj("url", url));
        } else {
            for (String[] c : Seed.rows("eventcomment")) {
                if (c[0].equals(String.valueOf(eid))) {
                    list.add(Json.obj("username", Store.name(Store.user(Integer.parseInt(c[1]))), "content", c[3],
                            "time", time(Long.parseLong(c[2]))));
                }
            }
        }
        return Json.ok("type", type, "list", list);
    }

    private static Object task(Req r, String op, Store.User me) {
        if (op.equals("upload")) {
            String url = r.upload("file");
            return url == null ? Json.fail("没有文件") : Json.ok("url", url);
        }
        if (op.equals("send")) {
            if (r.get("title", "").trim().isEmpty()) return Json.fail("请输入标题");
            if (r.getInt("use_time", 0) <= 0) return Json.fail("请输入用时");
            String photos = r.get("photos", "");
            tasks.add(task(Store.nextId(), r.get("cid", String.valueOf(me.classId)), me, System.currentTimeMillis() / 1000,
                    r.getInt("use_time", 0), r.get("title"), r.get("thread", ""),
                    photos.isEmpty() ? new ArrayList<>() : Arrays.asList(photos.split(",")), r.get("ptt", "")));
            return Json.ok("msg", "发布成功");
        }
        List<Object> list = new ArrayList<>();
        if (op.equals("list")) {
            for (Map<String, Object> t : tasks) if (t.get("cid").equals(r.get("cid", String.valueOf(me.classId)))) list.add(0, t);
            return Json.ok("list", list);
        }
        for (Map<String, Object> t : tasks) {
            if (String.valueOf(t.get("id")).equals(r.get("tid"))) {
                int floor = 0;
                for (String[] p : Seed.rows("taskreply")) {
                    if (p[0].equals(r.get("tid"))) {
                        Store.User u = Store.user(Integer.parseInt(p[1]));
                        list.add(Json.obj("name", Store.name(u), "time", time(Long.parseLong(p[2])), "content", p[3],
                                "floor", ++floor, "media", p[4], "avatar", u.avatar));
                    }
                }
                return Json.ok("topic", t, "list", list);
            }
        }
        return Json.fail("作业不存在");
    }

    private static Map<String, Object> task(int id, String cid, Store.User u, long dateline, int useTime, String title,
                                            String content, List<String> photos, String media) {
        int replies = 0;
        for (String[] p : Seed.rows("taskreply")) if (p[0].equals(String.valueOf(id))) replies++;
        return Json.obj("id", id, "cid", cid, "title", title, "time", time(dateline), "dateline", dateline,
                "content", content, "photos", photos, "count", replies, "name", Store.name(u), "use_time", useTime,
                "avatar", u.avatar, "media", media);
    }

    /** The URLs of an event's seeded pictures ("eventpic" rows, files of stubs/files). */
    private static List<Object> pictures(Req r, String eid) {
        List<Object> urls = new ArrayList<>();
        for (String[] p : Seed.rows("eventpic")) if (p[0].equals(eid)) urls.add(r.url("files/" + p[1]));
        return urls;
    }

    private static List<Store.User> members(String cid) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : Store.users) if (String.valueOf(u.classId).equals(cid)) list.add(u);
        return list;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
