package com.veldalin.weixiao5412;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import android.content.Intent;

import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.model.account.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Starts the stubs/ server once per test JVM on a free loopback port and points the app at it. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {}

    public static synchronized void start() throws Exception {
        if (server == null) server = StubServer.start(0);
        AppConfig.setServer("http://127.0.0.1:" + server.port() + "/");
    }

    /** Logs in as the app does (NetWorkService "Action_Login"), which stores the session and the account. */
    public static void login(String tel, String password) throws Exception {
        start();
        AccountManager.getInstance().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetWorkService.class)
                .setAction("Action_Login").putExtra("tel", tel).putExtra("password", password);
        Robolectric.buildService(NetWorkService.class, intent).create().startCommand(0, 1);
        await(() -> AccountManager.getInstance().getUserId() != 0);
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached in time", cond.getAsBoolean());
    }
}
