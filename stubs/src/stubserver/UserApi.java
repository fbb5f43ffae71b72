package stubserver;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts: ac "User" (codes, register, login, password, contact, avatar, profile, info), and the
 * app's own "Profile" (quit) and "Password" (forget, resetting). A code a real server would send
 * by SMS is printed to the console.
 */
final class UserApi implements Api {
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> verified = new ConcurrentHashMap<>();
    /** Request field -> key of the app's stored user object ("_class" is not kept: the name follows "cid"). */
    private static final String[][] PROFILE = {{"year", "birth_year"}, {"month", "birth_month"}, {"day", "birth_day"},
            {"sex", "gender"}, {"spacenote", "whats_up"}, {"userType", "user_type"},
            {"start_year", "start_year"}, {"student_id", "student_id"}, {"blood", "blood"}, {"sheng", "sheng"},
            {"shi", "shi"}, {"qu", "qu"}, {"shengAddress", "shengAddress"}, {"shiAddress", "shiAddress"},
            {"quAddress", "quAddress"}, {"idnumber", "idnumber"}, {"description", "description"},
            {"qq", "qq"}, {"msn", "msn"}, {"email", "email"}};

    public Object handle(Req r) throws Exception {
        String op = r.op();
        if (op.equals("sendcode") || op.equals("forget")) {
            String tel = r.get(op.equals("forget") ? "mobile" : "tel", "");
            if (op.equals("sendcode") == (Store.byTel(tel) != null)) {
                return Json.fail(op.equals("forget") ? "该手机号未注册" : "该手机号已注册");
            }
            String code = String.valueOf(1000 + new Random().nextInt(9000));
            codes.put(tel, code);
            System.out.println("SMS to " + tel + ": 验证码 " + code);
            return Json.ok("msg", "验证码已发送");
        }
        if (op.equals("verifycode") || op.equals("resetting")) {
            String tel = r.get(op.equals("resetting") ? "mobile" : "tel", "");
            if (!r.get("code", "").equals(codes.get(tel))) return Json.fail("验证码错误");
            codes.remove(tel);
            if (op.equals("verifycode")) {
                verified.put(tel, true);
                return Json.ok("msg", "验证成功");
            }
            Store.byTel(tel).password = r.get("password");
            return Json.ok("msg", "密码已重置");
        }
        if (op.equals("register")) {
            String tel = r.get("tel", "");
            if (verified.remove(tel) == null) return Json.fail("请先验证手机号");
            if (Store.byTel(tel) != null) return Json.fail("该手机号已注册");
            Store.User u = new Store.User();
            u.id = Store.nextId();
            u.tel = tel;
            u.name = r.get("user_name");
            u.password = r.get("password");
            u.realName = "";
            synchronized (Store.class) {
                Store.users.add(u);
            }
            return Json.ok("msg", "注册成功", "sid", Store.newSession(u), "user", user(u));
        }
        if (op.equals("login")) {
            Store.User u = Store.byTel(r.get("tel", ""));
            if (u == null) return Json.fail("用户不存在");
            if (!u.password.equals(r.get("password"))) return Json.fail("密码错误");
            return Json.ok("msg", "登录成功", "sid", Store.newSession(u), "user", user(u));
        }
        Store.User u = r.user();
        if (u == null) return Json.fail("请先登录");
        switch (op) {
            case "quit":
                u.sid = null;
                return Json.ok("msg", "已退出");
            case "password":
                if (!u.password.equals(r.get("old_password"))) return Json.fail("原密码错误");
                u.password = r.get("new_password");
                return Json.ok("msg", "密码修改成功");
            case "avatar":
                String url = r.upload("file");
                if (url == null) return Json.fail("没有收到图片");
                u.avatar = url;
                break;
            case "contact":
            case "profile":
                for (String[] p : PROFILE) {
                    if (r.get(p[0]) != null) u.profile.put(p[1], r.get(p[0]));
                }
                if (r.get("real_name") != null) u.realName = r.get("real_name");
                if (r.get("cid") != null) u.classId = r.getInt("cid", 0);
                break;
            case "info":
                break;
            default:
                return Json.fail("unknown op " + op);
        }
        return Json.ok("msg", "保存成功", "user", user(u));
    }

    /** The user object the app stores (model.account.AccountManager keys). */
    static Map<String, Object> user(Store.User u) {
        Map<String, Object> m = Json.obj("id", u.id, "tel", u.tel, "name", u.name, "real_name", u.realName,
                "avatar", u.avatar, "cid", "1", "role", 0, "class_id", u.classId > 0 ? String.valueOf(u.classId) : "",
                "class_status", u.classId > 0 ? 1 : 0, "check_status", u.checkStatus, "need_check", u.needCheck);
        m.put("class_name", ClassApi.className(u.classId));
        m.putAll(u.profile);
        return m;
    }
}
