/*
 * Builds and sends the app's server calls. Each public method fills a string map of form fields,
 * wraps it with the listener and error callback in a MapJsonRequest, sets a 30-second retry policy
 * and hands it to one shared Volley queue held by the singleton. Most calls go to AppConfig.apiUrl
 * and name the module in an "ac" field, while the wiki calls go to AppConfig.baseUrl with
 * "ac=wiki" appended. Identity fields come either from the caller or from AccountManager and
 * NetWorkService at the moment of the call. Every queued request carries a tag, "CoreEngine"
 * unless the caller supplies one, so cancelRequests can drop a group of pending calls, while file
 * uploads go through UploadTask and never touch the queue.
 */
package com.veldalin.weixiao5412.controller.engine;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.controller.upload.UploadCallback;
import com.veldalin.weixiao5412.controller.upload.UploadTask;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.volley.MapJsonRequest;
import com.veldalin.weixiao5412.model.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * Final and reached through getInstance, so all callers share one queue field and one set of tags
 * to cancel by.
 */
public final class CoreEngine {
    /**
     * Null until the first request is added; it is the only state the engine keeps between calls.
     */
    private RequestQueue requestQueue;

    // Lets the singleton holder create the instance
    CoreEngine() {}

    /**
     * Always sets the fixed tag, so requests added here can only be cancelled together with every
     * other default-tagged request, by passing "CoreEngine" to cancelRequests.
     */
    private <T> void addRequest(Request<T> request) {
        request.setTag("CoreEngine");
        getRequestQueue().add(request);
    }

    /**
     * A null or empty tag falls back to "CoreEngine", the same tag addRequest sets. For example,
     * getWikiPage with requestId null is cancelled by cancelRequests("CoreEngine"), while
     * requestId "w1" needs that tag instead. Volley's cancelAll compares tags with ==, so the
     * caller must pass the same String object it used here, not just an equal one.
     */
    private <T> void addTaggedRequest(Request<T> request, String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "CoreEngine";
        }
        request.setTag(tag);
        // VolleyLog.d prints only when Volley's debug logging is switched on.
        VolleyLog.d("Adding request to queue: %s", request.getTag());
        getRequestQueue().add(request);
    }

    /**
     * Returns the instance kept by the holder class. The package-private constructor stops code
     * outside this package from making a second engine with its own queue.
     */
    public static CoreEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The queue is created lazily on the first request, and later calls reuse it. Until then
     * requestQueue stays null, which cancelRequests relies on. Replies are not cached: every call
     * is a POST to the same URL, which Volley's cache would key alike.
     */
    private RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            // HurlStack sends each request through HttpURLConnection, and this constructor gives
            // the queue Volley's default pool of network dispatcher threads.
            this.requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // Without start() the dispatcher threads never run, and added requests would sit in
            // the queue unsent.
            this.requestQueue.start();
        }
        return this.requestQueue;
    }

    /**
     * Sends the current user's id as uid and the given id as fuid. No session id goes with this
     * call, unlike getFriendRequests.
     */
    public final void acceptFriendRequest(long friendId, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        Map<String, String> params = new HashMap<>();
        params.put("ac", "Friend");
        params.put("op", "accept");
        params.put("uid", AccountManager.getInstance().getUserId() + "");
        params.put("fuid", friendId + "");
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        // The first timeout is 30000 ms, with one retry and a backoff multiplier of 1.0. Volley
        // adds timeout × multiplier before the retry, so the second try waits 60000 ms, and a call
        // that keeps failing reaches the ErrorListener after about 90 seconds at most.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    public final void addFriend(long friendId, String note, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        Map<String, String> params = new HashMap<>();
        params.put("ac", "Friend");
        params.put("op", "add");
        // gid is fixed to "0", and the caller's note goes into the map as given.
        params.put("gid", "0");
        params.put("note", note);
        params.put("uid", AccountManager.getInstance().getUserId() + "");
        params.put("fuid", friendId + "");
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 动态模块 */
    public final void getDynamicModule(Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        Map<String, String> params = new HashMap<>();
        params.put("ac", "Module");
        params.put("op", "dynamic");
        // All four identity fields are read from AccountManager and NetWorkService when the method
        // runs, so the body reflects the account state at that moment. The + "" turns each value
        // into its string form.
        params.put("cid", AccountManager.getInstance().getCid() + "");
        params.put("uid", AccountManager.getInstance().getUserId() + "");
        params.put("sid", NetWorkService.getSid());
        params.put("role", AccountManager.getInstance().getRole() + "");
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }


    /** 取消请求 */
    public final void cancelRequests(Object tag) {
        // Before the first request there is no queue and nothing to cancel. Reading the field
        // directly, rather than calling getRequestQueue, avoids creating and starting a queue just
        // to cancel. Volley delivers neither callback for a cancelled request.
        if (this.requestQueue != null)
            this.requestQueue.cancelAll(tag);
    }

    /** PushService.getKey */
    public final void getPushKey(String sessionId, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        HashMap<String, String>  params = new HashMap<>();
        // The session id comes from the caller rather than NetWorkService, and appcert is always
        // "0".
        params.put("op", "getKey");
        params.put("sid", sessionId);
        params.put("ac", "PushService");
        params.put("appcert", "0");
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 文件上传，参数：模块，方法，用户ID，好友ID，类型，消息ID，文件 */
    public final void uploadFile(String ac, String op, int uid, int fuid, int type, long msgId, String file, UploadCallback callback) {
        // ParamBuilder builds the multipart body, and UploadTask posts it to apiUrl. The upload is
        // not added to the Volley queue, so it gets no tag and no retry policy from this class,
        // and cancelRequests cannot stop it.
        MultipartEntity params = ParamBuilder.buildMultipartEntity(ac, op, uid, fuid, type, msgId, file);
        String url = AppConfig.apiUrl;
        new UploadTask(params, callback).execute(url);
    }

    /** 发送消息 ac, op, uid, fuid, type, msgid, file, message */
    public final void sendChatMessage(String ac, String op, int uid, int fuid, int type, long msgId, String message, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        HashMap<String, String>  params = new HashMap<>();
        // Sends the same ac, op, uid, fuid, type and msgid fields that uploadFile passes to
        // ParamBuilder, but as plain form values together with the message text and an empty file
        // field.
        params.put("ac", ac);
        params.put("op", op);
        params.put("uid", String.valueOf(uid));
        params.put("fuid", String.valueOf(fuid));
        params.put("type", String.valueOf(type));
        params.put("msgid",String.valueOf(msgId));
        params.put("message", message);
        params.put("file", "");
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addRequest(request);
    }


    /** 公用方法（参数：模块，方法，用户ID） */
    public final void postWithUserId(String ac, String op, int uid, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        HashMap<String, String>  params = new HashMap<>();
        // Sends only ac, op and uid, with no session id. postSimpleRequest builds the same three
        // fields.
        params.put("ac", ac);
        params.put("op", op);
        params.put("uid", String.valueOf(uid));
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addRequest(request);
    }

    /** 公用方法（参数：模块，方法，消息ID） */
    public final void postWithMessageId(String ac, String op, long msgId, Listener<JSONObject> listener, ErrorListener error) {
        String url =AppConfig.apiUrl;
        HashMap<String, String>  params = new HashMap<>();
        // No uid or sid is sent, so msgId is the only identifier in the body.
        params.put("ac", ac);
        params.put("op", op);
        params.put("msgid", String.valueOf(msgId));
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addRequest(request);
    }

    /** 获取好友请求 */
    public final void getFriendRequests(String sessionId, String college, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        Map<String, String> params = new HashMap<>();
        params.put("ac", "Friend");
        params.put("op", "requests");
        // uid comes from AccountManager, while sid and cid are taken from the caller's arguments.
        params.put("uid", AccountManager.getInstance().getUserId() + "");
        params.put("sid", sessionId);
        params.put("cid", college);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 回复请求 */
    public final void postAnswerReply(String ac, String op, String sessionId, int aid, int uid, String message, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        HashMap<String, String>  params = new HashMap<>();
        params.put("ac", ac);
        params.put("op", op);
        params.put("sid", sessionId);
        params.put("aid", String.valueOf(aid));
        params.put("uid", String.valueOf(uid));
        // rid is sent as "0" on every call. Apart from ac, op and sid, only aid, uid and message
        // vary.
        params.put("rid", String.valueOf(0));
        params.put("message", message);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addRequest(request);
    }

    /** 分页方法（模块，方法，会话，请求页码） */
    public final void getPagedList(String ac, String op, String sessionId, int page, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        HashMap<String, String>  params = new HashMap<>();
        params.put("ac", ac);
        params.put("op", op);
        params.put("sid", sessionId);
        params.put("page", String.valueOf(page));
        // The page size is fixed at 10, and the page number is sent as given, with no check for
        // zero or negative values.
        params.put("size", String.valueOf(10));
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        this.addRequest(request);
    }


    /** 维基分页 */
    public final void getWikiPage(String op, String sessionId, String college, int page, String requestId, Listener<JSONObject> listener, ErrorListener error) {
        // The wiki module is named in the URL, so this body has no ac field. The college argument
        // is sent as uid, and requestId becomes the queue tag, so this page load can be cancelled
        // on its own.
        String url = AppConfig.baseUrl + "ac=wiki";
        HashMap<String, String>  params = new HashMap<>();
        params.put("op", op);
        params.put("sid", sessionId);
        params.put("uid", college);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, requestId);
    }

    /** 维基请求 */
    public final void getWikiByIds(String ac, String op, String sessionId, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.baseUrl + "ac=wiki";
        // Unlike the hand-built wiki calls, this one passes ac to ParamBuilder along with op and
        // sessionId, on top of the ac already in the URL.
        Map<String, String> params = ParamBuilder.buildParams(ac, op, sessionId);
        MapJsonRequest request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 维基请求（方法，用户ID，子用户ID，标签） */
    public final void getWikiSubuid(String op, String college, String requestId, String subuid, Listener<JSONObject>listener, ErrorListener error) {
        // Sends no session id. The tag comes from the subuid argument, so a null or empty subuid
        // falls back to "CoreEngine".
        String url = AppConfig.baseUrl + "ac=wiki";
        HashMap<String, String>params = new HashMap<>();
        params.put("op", op);
        params.put("uid", college);
        params.put("subuid", requestId);
        MapJsonRequest request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, subuid);
    }

    /** 维基搜索请求 */
    public final void searchWiki(String op, String key, String sessionId, String college, String keyword, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.baseUrl + "ac=wiki";
        HashMap<String, String>  params = new HashMap<>();
        params.put("op", op);
        // key is sent as sid, sessionId as cid and college as uid, so callers have to order their
        // arguments by these field names.
        params.put("sid", key);
        params.put("cid", sessionId);
        params.put("uid", college);
        params.put("keyword", keyword);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 维基话题分页 */
    public final void getWikiTopicPage(String op, String sessionId, String college, String tid, int page, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.baseUrl + "ac=wiki";
        HashMap<String, String>  params = new HashMap<>();
        params.put("op", op);
        params.put("sid", sessionId);
        params.put("uid", college);
        params.put("tid", tid);
        params.put("page", String.valueOf(page));
        // The size is fixed at 10, as in the other paged calls.
        params.put("size", String.valueOf(10));
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Uses the default tag, unlike getWikiPage, so it is only cancelled together with the
        // whole default group.
        addTaggedRequest(request, null);
    }

    /** 维基回复 */
    public final void postWikiReply(String op, String sessionId, String college, String uid, String content, String tid, String pid, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.baseUrl + "ac=wiki";
        HashMap<String, String> params = new HashMap<>();
        params.put("op", op);
        params.put("sid", sessionId);
        // Both cid (from college) and uid (from the uid argument) are sent, with the content under
        // message. tid and pid are passed through as strings.
        params.put("cid", college);
        params.put("uid", uid);
        params.put("message", content);
        params.put("tid", tid);
        params.put("pid", pid);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 发送消息（模块，方法，会话，用户ID，消息） */
    public final void postSessionMessage(String ac, String op, String sessionId, int uid, String message, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        HashMap<String, String>  params = new HashMap<>();
        // Like sendChatMessage, but keyed by session id rather than by friend and message ids.
        params.put("ac", ac);
        params.put("op", op);
        params.put("sid", sessionId);
        params.put("uid", String.valueOf(uid));
        params.put("message", message);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addRequest(request);
    }

    /** 分页请求（模块，方法，会话，页码） */
    public final void getWikiPageSearch(String ac, String op, String sessionId, int page, Listener<JSONObject> listener, ErrorListener error) {
        // Posts to apiUrl rather than the wiki URL, so the module comes only from the ac passed to
        // ParamBuilder with op, session and page.
        String url = AppConfig.apiUrl;
        Map<String, String>params = ParamBuilder.buildParams(ac, op, sessionId, page);
        Request<JSONObject>request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addRequest(request);
    }

    /** 维基请求 */
    public final void getWikiContent(String op, String sessionId, String college, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.baseUrl + "ac=wiki";
        // getWikiTopics builds the same body from the same three arguments and sends it to the
        // same URL, so only the caller's op tells them apart.
        Map<String, String> params = ParamBuilder.buildParams(op, sessionId, college);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 维基请求（方法，会话，用户ID，子用户ID） */
    public final void getWikiSessionSubuid(String op, String sessionId, String uid, String subuid, Listener<JSONObject> listener, ErrorListener error) {
        // Unlike getWikiSubuid, this call sends sid, puts the subuid argument under subuid, and
        // uses the default tag.
        String url = AppConfig.baseUrl + "ac=wiki";
        HashMap<String, String> params = new HashMap<>();
        params.put("op", op);
        params.put("sid", sessionId);
        params.put("uid", uid);
        params.put("subuid", subuid);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 公用方法（参数：模块，方法，用户ID） */
    public final void postSimpleRequest(String ac, String op, int uid, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        HashMap<String, String> params = new HashMap<>();
        // Builds the same body as postWithUserId, and both go through addRequest.
        params.put("ac", ac);
        params.put("op", op);
        params.put("uid", String.valueOf(uid));
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addRequest(request);
    }

    /** 公用方法（参数：模块，方法，参数表），带会话和用户ID */
    public final void postFields(String ac, String op, Map<String, String> fields, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        // Copies the caller's map, so that map is left unchanged; a null map throws
        // NullPointerException here. The puts below run after the copy and overwrite any ac, op,
        // sid or uid the caller included. For example, fields {"uid":"7","page":"2"} sent while
        // user 42 is signed in go out with uid 42 and page 2.
        HashMap<String, String> params = new HashMap<>(fields);
        params.put("ac", ac);
        params.put("op", op);
        params.put("sid", NetWorkService.getSid());
        params.put("uid", AccountManager.getInstance().getUserId() + "");
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addRequest(request);
    }

    /** 通过手机号或实名搜索好友 */
    public final void findFriendByMobileOrName(String key, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        Map<String,String>  params = new HashMap<>();
        // key carries the caller's search text. uid, cid and sid all come from the current account
        // and service state.
        params.put("ac", "Friend");
        params.put("key", key);
        params.put("op", "findByMobileOrName");
        params.put("uid", AccountManager.getInstance().getUserId() + "");
        params.put("cid", AccountManager.getInstance().getCid() + "");
        params.put("sid", NetWorkService.getSid());
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }




    /** 退出登录 */
    public final void quitProfile(Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        Map<String, String> params = new HashMap<>();
        params.put("ac", "Profile");
        params.put("op", "quit");
        // The session id is read from AppConfig.sessionId here, while getDynamicModule, postFields
        // and findFriendByMobileOrName read NetWorkService.getSid().
        params.put("sid", AppConfig.sessionId);
        params.put("uid", AccountManager.getInstance().getUserId() + "");
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 手机号码找回密码 */
    public final void forgetPassword(String mobile, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        HashMap<String, String>  params = new HashMap<>();
        // Sends only the mobile number, with no user or session id, so this call needs no account
        // state.
        params.put("op", "forget");
        params.put("mobile", mobile);
        params.put("ac", "Password");
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 公用请求（模块，方法，会话，用户ID） */
    public final void getWikiCountByIds(String ac, String op, String sessionId, int uid, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        // Goes to apiUrl, with the uid passed to ParamBuilder as an int along with ac, op and the
        // session id.
        Map<String, String> params = ParamBuilder.buildParams(ac, op, sessionId, uid);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addRequest(request);
    }

    /** 维基请求 */
    public final void getWikiTopics(String op, String sessionId, String college, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.baseUrl + "ac=wiki";
        Map<String, String> params = ParamBuilder.buildParams(op, sessionId, college);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 维基请求 */
    public final void getWikiThreads(String op, String sessionId, String college, String extra, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.baseUrl + "ac=wiki";
        // getWikiReplies and getWikiFollowers build the same four-argument body and send it to the
        // same URL, so only the op the caller gives differs.
        Map<String, String> params = ParamBuilder.buildParams(op, sessionId, college, extra);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 维基请求 */
    public final void getWikiReplies(String op, String sessionId, String college, String extra, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.baseUrl + "ac=wiki";
        Map<String, String> params = ParamBuilder.buildParams(op, sessionId, college, extra);
        Request<JSONObject>  request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 好友相关请求 */
    public final void updateFriendGroup(String op, String sessionId, String college, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        Map<String, String>params = new HashMap<>();
        params.put("ac", "Friend");
        // The op comes from the caller, so this one method serves any Friend operation whose body
        // needs uid, sid and cid.
        params.put("op", op);
        params.put("uid", AccountManager.getInstance().getUserId() + "");
        params.put("sid", sessionId);
        params.put("cid", college);
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 重置密码（手机号，验证码，新密码） */
    public final void resetPassword(String mobile, String password, String code, Listener<JSONObject>listener, ErrorListener error) {
        String url = AppConfig.apiUrl;
        // Like forgetPassword, this call reads no account or session state.
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "resetting");
        params.put("mobile", mobile);
        params.put("code", password);
        params.put("password", code);
        params.put("ac", "Password");
        Request<JSONObject> request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }

    /** 维基请求 */
    public final void getWikiFollowers(String op, String sessionId, String college, String extra, Listener<JSONObject> listener, ErrorListener error) {
        String url = AppConfig.baseUrl + "ac=wiki";
        Map<String, String> params = ParamBuilder.buildParams(op, sessionId, college, extra);
        // Declared as MapJsonRequest rather than Request, which changes nothing in how it is
        // tagged or queued.
        MapJsonRequest request = new MapJsonRequest(url, params, listener, error);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        addTaggedRequest(request, null);
    }
}
