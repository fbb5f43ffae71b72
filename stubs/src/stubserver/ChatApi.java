package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ac "Chat" (send, receive: the messages to the session user not fetched yet) and ac "Friend"
 * (add, requests, accept, findByMobileOrName, and the groups friend / classmate / parent / teacher).
 * Seeds: "friend" rows (two user ids), "usertype" rows (user id, user_type: 0 student, 1 staff, 2 parent).
 */
final class ChatApi implements Api {
    private final Set<String> friends = new HashSet<>();
    /** requests {from, to, note} and messages {id, from, to, type, message, url, time} */
    private final List<Map<String, Object>> requests = new ArrayList<>();
    private final List<Map<String, Object>> messages = new ArrayList<>();

    ChatApi() {
        for (String[] r : Seed.rows("friend")) befriend(Integer.parseInt(r[0]), Integer.parseInt(r[1]));
        for (String[] r : Seed.rows("usertype")) Store.user(Integer.parseInt(r[0])).profile.put("user_type", r[1]);
    }

    private void befriend(int a, int b) {
        friends.add(a + "-" + b);
        friends.add(b + "-" + a);
    }

    private static Map<String, Object> person(Store.User u) {
        return Json.obj("uid", u.id, "name", Store.name(u), "avatar", u.avatar);
    }

    @Override
    public synchronized Object handle(Req r) {
        Store.User me = r.user();
        if (me == null) return Json.fail("请先登录");
        Store.User other = Store.user(r.getInt("fuid", -1));
        List<Map<String, Object>> list = new ArrayList<>();
        switch (r.op()) {
            case "send": {
                if (other == null) return Json.fail("用户不存在");
                int type = r.getInt("type", 0);
                String url = type == 0 ? "" : r.upload("file");
                if (url == null || type == 0 && r.get("message", "").isEmpty()) return Json.fail("消息为空");
                Map<String, Object> m = Json.obj("id", Store.nextId(), "from", me.id, "to", other.id, "type", type,
                        "message", r.get("message", ""), "url", url, "time", System.currentTimeMillis());
                messages.add(m);
                return Json.ok("id", m.get("id"), "msgid", r.get("msgid"), "url", url);
            }
            case "receive":
                for (Iterator<Map<String, Object>> it = messages.iterator(); it.hasNext(); ) {
                    Map<String, Object> m = it.next();
                    if (m.get("to").equals(me.id)) {
                        it.remove();
                        Map<String, Object> item = person(Store.user((Integer) m.get("from")));
                        item.putAll(Json.obj("id", m.get("id"), "type", m.get("type"), "message", m.get("message"),
                                "url", m.get("url"), "time", m.get("time")));
                        list.add(item);
                    }
                }
                return Json.ok("list", list);
            case "add":
                if (other == null || other == me) return Json.fail("用户不存在");
                if (friends.contains(me.id + "-" + other.id)) return Json.fail("你们已经是好友");
                requests.removeIf(q -> q.get("from").equals(me.id) && q.get("to").equals(other.id));
                requests.add(Json.obj("from", me.id, "to", other.id, "note", r.get("note", "")));
                return Json.ok("msg", "好友请求已发送");
            case "requests":
                for (Map<String, Object> q : requests) {
                    if (q.get("to").equals(me.id)) {
                        Map<String, Object> p = person(Store.user((Integer) q.get("from")));
                        p.put("note", q.get("note"));
                        list.add(p);
                    }
                }
                return Json.ok("list", list);
            case "accept":
                if (other == null || !requests.removeIf(q -> q.get("from").equals(other.id) && q.get("to").equals(me.id))) {
                    return Json.fail("没有这个好友请求");
                }
                befriend(me.id, other.id);
                return Json.ok("msg", "已添加好友");
            case "findByMobileOrName": {
                String key = r.get("key", "");
                for (Store.User u : Store.users) {
                    if (u != me && (u.tel.equals(key) || u.name.contains(key) || u.realName.contains(key))) list.add(person(u));
                }
                return Json.ok("list", list);
            }
            case "friend":
            case "classmate":
            case "parent":
            case "teacher": {
                int classId = r.getInt("cid", me.classId);
                String type = r.op().equals("teacher") ? "1" : r.op().equals("parent") ? "2" : "0";
                for (Store.User u : Store.users) {
                    boolean in = r.op().equals("friend") ? friends.contains(me.id + "-" + u.id)
                            : u.classId == classId && type.equals(u.profile.getOrDefault("user_type", "0"));
                    if (u != me && in) list.add(person(u));
                }
                return Json.ok("list", list);
            }
            default:
                return Json.fail("unknown op " + r.op());
        }
    }
}
