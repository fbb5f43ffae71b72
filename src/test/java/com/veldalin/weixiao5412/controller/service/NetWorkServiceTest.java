/*
 * Robolectric tests of how NetWorkService returns results. Before each test the stub server is
 * started, and one main-looper Handler that copies every message into messages is registered
 * through BaseActivity under two screen class names. receiver() builds a WXResultReceiver that
 * records reply Bundles into bundles. Each test starts the service with an action intent and waits
 * with TestServer.await. The checks cover the login message and stored account, that an intent's
 * receiver replaces the handler, and that failed requests still reply without a payload.
 */
package com.veldalin.weixiao5412.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.view.activity.BaseActivity;
import com.veldalin.weixiao5412.view.activity.LoginActivity;
import com.veldalin.weixiao5412.view.activity.SetAvatarActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How NetWorkService hands replies back: to the screen's handler or to the intent's receiver. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkServiceTest {
    private final List<Message> messages = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();

    @Before
    public void registerScreens() throws Exception {
        TestServer.start();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a Message after handleMessage returns, so a copy is kept
                // instead.
                messages.add(Message.obtain(msg));
            }
        };
        // Both screens share one handler, so replies for either land in messages and are told
        // apart by what.
        new BaseActivity().registerHandler(LoginActivity.class.getName(), handler);
        new BaseActivity().registerHandler(SetAvatarActivity.class.getName(), handler);
    }

    @After
    public void restoreServer() throws Exception {
        // Restores the stub server address after a test that pointed the app at a dead port.
        TestServer.start();
    }

    private void start(Intent intent) {
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as a real start
        // would.
        Robolectric.buildService(NetWorkService.class, intent).create().startCommand(0, 1);
    }

    private Intent action(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), NetWorkService.class).setAction(action);
    }

    private WXResultReceiver receiver() {
        WXResultReceiver receiver = new WXResultReceiver(new Handler(Looper.getMainLooper()));
        // Only the reply Bundle is kept; the result code is ignored.
        receiver.setCallback((code, data) -> bundles.add(data));
        return receiver;
    }

    @Test
    public void loginRepliesToTheScreensHandlerAndStoresTheAccount() throws Exception {
        AccountManager.getInstance().clear();
        // The arbitrary "state" extra 7 must come back unchanged as arg1 of the reply message.
        start(action("Action_Login").putExtra("tel", "13800000002").putExtra("password", "123456").putExtra("state", 7));
        TestServer.await(() -> !messages.isEmpty());
        Message msg = messages.get(0);
        assertEquals(2001, msg.what);
        assertEquals(7, msg.arg1);
        // obj carries the server's reply as a JSON string.
        assertEquals(1, new JSONObject((String) msg.obj).getInt("state"));
        // In the stub server's data, this phone number belongs to user 2. The login stored that
        // account.
        assertEquals(2, AccountManager.getInstance().getUserId());
        assertEquals(AccountManager.getInstance().getSid(), AppConfig.sessionId);
        assertTrue(NetWorkService.getSid().length() > 0);
    }

    @Test
    public void aReceiverInTheIntentGetsTheReplyInsteadOfTheHandler() throws Exception {
        start(action("Action_Login").putExtra("tel", "13800000001").putExtra("password", "123456")
                .putExtra("wx_receiver", receiver()));
        TestServer.await(() -> !bundles.isEmpty());
        assertEquals(1, new JSONObject(bundles.get(0).getString("Action_Login")).getInt("state"));
        // With a receiver present, the handler gets nothing.
        assertTrue(messages.isEmpty());
    }

    @Test
    public void aFailedRequestStillReplies() throws Exception {
        AppConfig.setServer("http://127.0.0.1:1/");
        // Three failing requests: the first two answer through the handler, and the third answers
        // through its receiver.
        start(action("Action_Login").putExtra("tel", "x").putExtra("password", "y"));
        start(action("Action_Set_Avatar").putExtra("path", "/no/such/file"));
        start(action("Action_Get_Account").putExtra("wx_receiver", receiver()));
        TestServer.await(() -> messages.size() == 2 && bundles.size() == 1);
        for (Message msg : messages) {
            // A failed request replies with no payload.
            assertNull(msg.obj);
            assertTrue(msg.what == 2001 || msg.what == 2026);
        }
        // The two codes differ, so the login and avatar requests each replied once, rather than
        // one of them replying twice.
        assertTrue(messages.get(0).what != messages.get(1).what);
        assertNotNull(bundles.get(0));
        // The reply Bundle is keyed by the action name, even on failure.
        assertTrue(bundles.get(0).containsKey("Action_Get_Account"));
    }
}
