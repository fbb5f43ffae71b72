package stubserver;

import java.util.Map;

/** One request to the stand-in: its form fields, its uploaded files and the session's user. */
final class Req {
    private final Map<String, String> params;
    private final Map<String, String> files;
    private final String base;

    Req(Map<String, String> params, Map<String, String> files, String base) {
        this.params = params;
        this.files = files;
        this.base = base;
    }

    String op() {
        return get("op", "");
    }

    String get(String k) {
        return params.get(k);
    }

    String get(String k, String def) {
        String v = params.get(k);
        return v == null ? def : v;
    }

    int getInt(String k, int def) {
        try {
            return Integer.parseInt(params.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The user of the "sid" session, else the user named by "uid". */
    Store.User user() {
        Store.User u = Store.bySid(get("sid"));
        return u != null ? u : Store.user(getInt("uid", -1));
    }

    /** The URL at which an uploaded file part is served back, or null when the part is absent. */
    String upload(String field) {
        String name = files.get(field);
        return name == null ? null : url("files/" + name);
    }

    String url(String path) {
        return base + path;
    }
}
