package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the campus app's API server, for running and testing the app on this machine.
 * Plain JDK: POST/GET /api with form fields (urlencoded or multipart), dispatched by "ac" to an
 * area's Api; uploads are kept in a temp folder and served back under /files/, as are the seeded
 * pictures of stubs/files. State lives in memory, seeded from stubs/seed.txt. Start: see README.md.
 */
public final class StubServer {
    private static final Map<String, Api> APIS = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Path uploads;

    static void register(String ac, Api api) {
        APIS.put(ac, api);
    }

    static {
        // each area registers its handler here
        register("Chat", new ChatApi()); register("Friend", APIS.get("Chat"));
        register("Class", new ClassApi()); register("Event", APIS.get("Class")); register("Task", APIS.get("Class"));
        register("Forums", new ForumsApi());
        register("User", new UserApi()); register("Profile", APIS.get("User")); register("Password", APIS.get("User"));
        register("Module", new HomeApi()); for (String ac : new String[]{"News", "Feedback", "Version", "PushService"}) register(ac, APIS.get("Module"));
        register("Wiki", new WikiApi()); register("wiki", APIS.get("Wiki")); // wiki calls send ac=wiki in the query
    }

    private StubServer(HttpServer http, Path uploads) {
        this.http = http;
        this.uploads = uploads;
    }

    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, Files.createTempDirectory("stub-uploads"));
        http.createContext("/api", server::api);
        http.createContext("/files/", server::file);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/api");
    }

    private void api(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Map<String, String> params = new HashMap<>();
            Map<String, String> files = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query, params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String ac = params.getOrDefault("ac", "");
            Api api = APIS.get(ac.isEmpty() ? "Wiki" : ac);
            String base = "http://127.0.0.1:" + port() + "/";
            reply = api == null ? Json.fail("unknown ac " + ac) : api.handle(new Req(params, files, base));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Json.fail("server error: " + e);
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        if (name.startsWith("face_")) { // a user's avatar by id: the file of its uploaded avatar
            Store.User u = Store.user(Integer.parseInt(name.substring(5).replaceAll("\\D.*", "")));
            String avatar = u == null ? "" : u.avatar;
            name = avatar.substring(avatar.lastIndexOf('/') + 1);
        }
        for (Path dir : new Path[]{uploads, Seed.FILE.resolveSibling("files")}) { // uploads, then the seeded pictures
            Path f = dir.resolve(name).normalize();
            if (!Files.isRegularFile(f) && name.endsWith(".thumb.jpg")) { // thumbnails are the pictures themselves
                f = dir.resolve(name.substring(0, name.length() - 10)).normalize();
            }
            if (f.startsWith(dir) && Files.isRegularFile(f)) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(f));
                return;
            }
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body on its boundary; text parts become params, file parts are saved. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, String> files) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the next boundary
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null && filename != null) {
                String saved = Store.nextId() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                try (OutputStream out = Files.newOutputStream(uploads.resolve(saved))) {
                    out.write(body, dataStart, Math.max(0, dataEnd - dataStart));
                }
                files.put(name, saved);
            } else if (name != null) {
                params.put(name, new String(body, dataStart, Math.max(0, dataEnd - dataStart), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 2;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
