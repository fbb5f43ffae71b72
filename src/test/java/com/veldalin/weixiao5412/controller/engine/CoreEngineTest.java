/*
 * Robolectric tests that drive each CoreEngine request kind against the local stub server. Replies
 * are stored by name in replies, and errors or upload failures go to failures. Each test fires its
 * requests and then idles the main looper through TestServer.await until the expected count is
 * reached. The first test logs in so a session id exists, then checks every reply's state, the
 * user returned for the session, that the uploaded file is served back, and the quit message. The
 * second points the app at a dead address and expects both calls to fail.
 */
package com.veldalin.weixiao5412.controller.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.controller.upload.UploadCallback;
import com.veldalin.weixiao5412.model.account.AccountManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CoreEngine's call kinds against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class CoreEngineTest {
    private final Map<String, JSONObject> replies = new HashMap<>();
    /**
     * Holds VolleyErrors, JSON parse exceptions and upload error strings, so its element type is
     * Object.
     */
    private final List<Object> failures = new CopyOnWriteArrayList<>();

    /**
     * Each request gets its own key. A second reply under the same name would overwrite the first.
     */
    private Listener<JSONObject> reply(String name) {
        return response -> replies.put(name, response);
    }

    private final ErrorListener error = failures::add;

    private final UploadCallback upload = new UploadCallback() {
        @Override
        public void onSuccess(String reply) {
            try {
                replies.put("upload", new JSONObject(reply));
            } catch (Exception e) {
                failures.add(e);
            }
        }

        @Override
        public void onFailure(String error) {
            failures.add(error);
        }
    };

    @After
    public void restoreServer() throws Exception {
        // Puts the app back on the stub server after a test that pointed it elsewhere. start
        // reuses the running server and only resets the address.
        TestServer.start();
    }

    @Test
    public void everyCallKindReachesTheServerAndItsReplyTheListener() throws Exception {
        // Logging in stores the session id that the paged and wiki calls below send.
        TestServer.login("13800000001", "123456");
        CoreEngine engine = CoreEngine.getInstance();
        String sid = AccountManager.getInstance().getSid();
        engine.postWithUserId("User", "info", 1, reply("generic"), error);
        engine.getPagedList("User", "info", sid, 0, reply("paged"), error);
        engine.postFields("User", "info", new HashMap<>(), reply("fields"), error);
        engine.getWikiTopics("topics", sid, "1", reply("wiki"), error);
        File photo = File.createTempFile("avatar", ".png");
        // Exactly three bytes, so the download of the served avatar can be checked by its length.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        engine.uploadFile("User", "avatar", 1, 0, 0, 0, photo.getPath(), upload);
        // Waits for all five replies, or stops early on the first failure. The quit call is sent
        // only after this, so it cannot end the session under the others.
        TestServer.await(() -> replies.size() == 5 || !failures.isEmpty());
        assertTrue(failures.toString(), failures.isEmpty());
        for (String name : new String[] {"generic", "paged", "fields", "wiki", "upload"}) {
            // The assertion message carries the name and the whole reply, so a failure shows which
            // call went wrong.
            assertEquals(name + replies.get(name), 1, replies.get(name).getInt("state"));
        }
        // the session's user answered, and the uploaded file is served back
        assertEquals(1, replies.get("fields").getJSONObject("user").getInt("id"));
        String avatar = replies.get("upload").getJSONObject("user").getString("avatar");
        // Fetches the avatar address from the reply directly, which proves the file was stored and
        // is served.
        try (InputStream in = new URL(avatar).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }

        engine.quitProfile(reply("quit"), error);
        TestServer.await(() -> replies.containsKey("quit"));
        assertEquals("已退出", replies.get("quit").getString("msg"));
    }

    @Test
    public void aFailedRequestReachesTheErrorListener() throws Exception {
        // A loopback port where the test expects no server, so both requests fail.
        AppConfig.setServer("http://127.0.0.1:1/");
        CoreEngine.getInstance().postWithUserId("User", "info", 1, reply("generic"), error);
        CoreEngine.getInstance().uploadFile("User", "avatar", 1, 0, 0, 0, "/no/such/file", upload);
        TestServer.await(() -> failures.size() == 2);
        // The order of the two failures is not fixed. Only the post is required to fail with a
        // VolleyError, and the upload's failure may be an error string instead.
        assertTrue(failures.get(0) instanceof VolleyError || failures.get(1) instanceof VolleyError);
        assertTrue(replies.isEmpty());
    }
}
