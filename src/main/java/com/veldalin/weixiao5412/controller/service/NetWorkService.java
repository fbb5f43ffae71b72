package com.veldalin.weixiao5412.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.veldalin.weixiao5412.controller.data.EventRequestFactory;
import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.controller.upload.UploadCallback;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.view.activity.*;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs the screens' requests: started with an action and extras, it posts the extras (under their
 * names) with the action's ac/op through CoreEngine. Files in "paths" (images) and "ptt" (voice)
 * are uploaded first (op "upload") and their URLs sent instead. The reply, or null on failure,
 * goes to the "wx_receiver" ResultReceiver (Bundle key = action) if one came with the intent, else
 * as Message(what = reply code, arg1 = the "state"/"mode" extra, obj = JSON text) to the handler
 * the target screen registered under its class name.
 */
public class NetWorkService extends Service {
    /** action -> {ac, op, reply code, target screen (null: a receiver or the service itself)} */
    static final Map<String, Object[]> ACTIONS = new HashMap<>();

    static {
        add("Action_Login", "User", "login", 2001, LoginActivity.class);
        add("Action_Get_Verify_Code", "User", "sendcode", 2017, PhoneActivity.class);
        add("Action_Verify_Phone_Number", "User", "verifycode", 2019, PhoneActivity.class);
        add("Action_Register", "User", "register", 2003, RegisterActivity.class);
        add("Action_ResetPassword", "User", "password", 2037, ResetPasswordActivity.class);
        add("Action_Set_Contect", "User", "contact", 2005, SetContectActivity.class);
        add("Action_Set_Avatar", "User", "avatar", 2025, SetAvatarActivity.class);
        add("Action_Account_Setting", "User", "profile", 2013, AccountSettingActivity.class);
        add("Action_Get_Account", "User", "info", 2015, null);
        add("Action_Get_Start_Year", "Class", "years", 2007, SetClassActivity.class);
        add("Action_Get_Classes", "Class", "list", 2007, SetClassActivity.class);
        add("Action_Get_My_Classes", "Class", "mine", 2052, SetClassActivity.class);
        add("Action_Get_ADD_Classes", "Class", "addable", 2008, SetClassActivity.class);
        add("Action_Get_My_Class", "Class", "info", 3, null);
        add("Action_Get_My_Class_Member", "Class", "members", 107, null);
        add("Action_Get_Event_List", "Event", "list", 2021, EventListActivity.class);
        add("Action_Join_Event", "Event", "join", 2022, EventDetailActivity.class);
        add("Action_Send_Task", "Task", "send", 2029, TaskSendActivity.class);
        add("Action_Get_Event_Detail", "Event", "detail", 2027, EventDetailActivity.class);
        add("Action_Get_Event_Tab", "Event", "tab", 2024, EventDetailActivity.class);
        add("Action_Get_Task_List", "Task", "list", 2031, TaskListActivity.class);
        add("Action_Get_Task_Detail", "Task", "detail", 2033, TaskDetailActivity.class);
        add("Action_Get_Timetable", "Class", "timetable", 2043, ClassTableActivity.class);
        add("Action_Get_Class_Threads", "Class", "threads", 2045, ClassThreadActivity.class);
        add("Action_Get_School_News", "News", "list", 2009, NewsListActivity.class);
        add("Action_Get_School_News_Detil", "News", "detail", 2011, NewsDetailActivity.class);
        add("Action_Get_Forums_List", "Forums", "list", 2035, MyForumsListActivity.class);
        add("Action_Get_Forums_Detail", "Forums", "detail", 2039, ForumsDetailActivity.class);
        add("Action_Send_Forums", "Forums", "send", 2041, ForumsSendActivity.class);
        add("Action_Reply_Forums", "Forums", "reply", 2042, ForumsDetailActivity.class);
    }

    static void add(String action, String ac, String op, int code, Class<?> target) {
        ACTIONS.put(action, new Object[] {ac, op, code, target});
    }

    /** The session of the logged-in account. */
    public static String getSid() {
        return AccountManager.getInstance().getSid();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTIONS.containsKey(intent.getAction())) {
            request(intent);
        }
        return START_NOT_STICKY;
    }

    void request(Intent intent) {
        Map<String, String> fields = new HashMap<>();
        ArrayDeque<String[]> files = new ArrayDeque<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    fields.put(key, String.valueOf(value));
                }
            }
            String[] paths = extras.getStringArray("paths");
            for (int i = 0; paths != null && i < paths.length; i++) {
                files.add(new String[] {"photos", paths[i]});
            }
            if (extras.getString("ptt") != null) {
                files.add(new String[] {"ptt", fields.remove("ptt")});
            }
        }
        if ("Action_Set_Avatar".equals(intent.getAction())) {
            files.add(new String[] {"avatar", fields.remove("path")});
        }
        upload(intent, fields, files);
    }

    /** Uploads the files one by one, then posts the fields; the avatar upload is itself the request. */
    void upload(final Intent intent, final Map<String, String> fields, final ArrayDeque<String[]> files) {
        final Object[] action = ACTIONS.get(intent.getAction());
        if (files.isEmpty()) {
            CoreEngine.getInstance().postFields((String) action[0], (String) action[1], fields, new Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    reply(intent, response.toString());
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    reply(intent, null);
                }
            });
            return;
        }
        final String[] file = files.poll();
        final boolean avatar = "avatar".equals(file[0]);
        CoreEngine.getInstance().uploadFile((String) action[0], avatar ? "avatar" : "upload",
                AccountManager.getInstance().getUserId(), 0, "ptt".equals(file[0]) ? 2 : 1, 0, file[1], new UploadCallback() {
            @Override
            public void onSuccess(String reply) {
                if (avatar) {
                    reply(intent, reply);
                    return;
                }
                String url = "";
                try {
                    url = new JSONObject(reply).getString("url");
                } catch (Exception e) {
                    reply(intent, reply);
                    return;
                }
                String sent = fields.get(file[0]);
                fields.put(file[0], sent == null ? url : sent + "," + url);
                upload(intent, fields, files);
            }

            @Override
            public void onFailure(String error) {
                reply(intent, null);
            }
        });
    }

    /** Hands a reply (null when the request failed) to the requesting screen. */
    void reply(Intent intent, String json) {
        String name = intent.getAction();
        Object[] action = ACTIONS.get(name);
        int code = (Integer) action[2];
        Class<?> target = (Class<?>) action[3];
        JSONObject reply = null;
        try {
            reply = new JSONObject(json);
        } catch (Exception e) {
            // null or not JSON: the screen's reply check reports it
        }
        if (reply != null && reply.optInt("state") == 1) {
            EventRequestFactory.getInstance().saveResponse(intent, json);
            // a reply carrying the account refreshes the stored one
            if ("User".equals(action[0]) && reply.optJSONObject("user") != null) {
                AccountManager.getInstance().saveAccount(reply.optJSONObject("user"), reply.optString("sid"));
            }
        }
        ResultReceiver receiver = intent.getParcelableExtra("wx_receiver");
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString(name, json);
            receiver.send(code, bundle);
            return;
        }
        if (code == 2025 && json == null) {
            code = 2026;
        } else if (code == 2013 && !intent.hasExtra("userType")) {
            target = AccountEditActivity.class;
        } else if (code == 2035 && "all".equals(intent.getStringExtra("subview"))) {
            target = ForumsListActivity.class;
        }
        Handler handler = target == null ? null : BaseActivity.getHandler(target.getName());
        if (handler != null) {
            handler.obtainMessage(code, intent.getIntExtra("state", intent.getIntExtra("mode", 0)), 0, json).sendToTarget();
        }
    }
}
