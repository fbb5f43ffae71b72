package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** The accounts and sessions the stand-in keeps in memory, seeded from the "user" rows. */
final class Store {
    static final List<User> users = new ArrayList<>();
    private static final AtomicInteger ids = new AtomicInteger(1000);

    static final class User {
        public int id;
        public String tel, password, name, realName, avatar = "", sid;
        /** needCheck 1: the class entry waits for an identity check; checkStatus 1 passed, 0 pending, 2 failed */
        public int classId, needCheck, checkStatus = 1;
        public Map<String, String> profile = new HashMap<>();
    }

    static {
        for (String[] row : Seed.rows("user")) {
            User u = new User();
            u.id = Integer.parseInt(row[0]);
            u.tel = row[1];
            u.password = row[2];
            u.name = row[3];
            u.realName = row[4];
            u.classId = Integer.parseInt(row[5]);
            u.needCheck = Integer.parseInt(row[6]);
            u.checkStatus = Integer.parseInt(row[7]);
            users.add(u);
        }
    }

    private Store() {}

    static synchronized User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    static synchronized User byTel(String tel) {
        for (User u : users) if (u.tel.equals(tel)) return u;
        return null;
    }

    static synchronized User bySid(String sid) {
        if (sid == null || sid.isEmpty()) return null;
        for (User u : users) if (sid.equals(u.sid)) return u;
        return null;
    }

    static synchronized String newSession(User u) {
        u.sid = UUID.randomUUID().toString().replace("-", "");
        return u.sid;
    }

    /** The name shown for a user: the real name when there is one; "" for no user. */
    static String name(User u) {
        return u == null ? "" : u.realName == null || u.realName.isEmpty() ? u.name : u.realName;
    }

    static int nextId() {
        return ids.incrementAndGet();
    }
}
