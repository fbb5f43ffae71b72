/*
 * Tests the splash screen's routing, moving Robolectric's main looper forward so the splash's
 * delayed steps run. On a first run the guide appears after a delay; closing it stores a
 * guide-shown flag and shows the login and register buttons, and later launches show the buttons
 * at once. A logged-in user goes to the home screen, or to account settings when the saved profile
 * has only an id.
 */
package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.model.account.AccountManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A1: the splash screen, its first-run guide and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    private static SplashScreenActivity splash(String action) {
        // The intent action picks the path: null in the first test, "relogin" for every later
        // launch.
        return Robolectric.buildActivity(SplashScreenActivity.class, new Intent(action)).setup().get();
    }

    private static String next(SplashScreenActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunGuideThenLoginOrRegister() {
        SplashScreenActivity a = splash(null);
        View guide = a.findViewById(R.id.scrool_layout), buttons = a.findViewById(R.id.rl_btn);
        assertEquals(View.GONE, guide.getVisibility());
        // The guide is hidden at first and appears after two seconds of main-looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, guide.getVisibility());

        a.findViewById(R.id.btn_start).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // The flag is stored through AccountManager, and the later splash launch reads it back.
        assertTrue(AccountManager.getInstance().isGuideShown());
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(a));
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(PhoneActivity.class.getName(), next(a));

        // the guide is shown once: a new user then sees the buttons at once
        SplashScreenActivity again = splash("relogin");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_btn).getVisibility());
    }

    @Test
    public void loggedInUserGoesHomeOrToTheFirstProfile() throws Exception {
        TestServer.login("13800000001", "123456");
        // Marking the guide as shown lets the splash go straight to routing.
        AccountManager.getInstance().setGuideShown();
        SplashScreenActivity a = splash("relogin");
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), next(a));
        // After starting the home screen, the splash finishes itself.
        assertTrue(a.isFinishing());

        // no real name yet: the profile is incomplete
        AccountManager.getInstance().saveAccount(new JSONObject().put("id", 1), null);
        SplashScreenActivity b = splash("relogin");
        ShadowLooper.idleMainLooper();
        assertEquals(AccountSettingActivity.class.getName(), next(b));
    }
}
