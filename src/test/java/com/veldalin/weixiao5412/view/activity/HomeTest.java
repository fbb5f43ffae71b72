/*
 * Covers the home screen's server-driven menu and its badges, the class entry's gating by check
 * status and class, the settings rows including leaving the class and logging out, the about
 * screen's update check and local html pages, feedback, news with paging, pull refresh and offline
 * cache, and the image viewer's drag, pinch zoom and save. Screens run against TestServer; await
 * runs queued NetWorkService intents on every poll before testing its condition. ok confirms the
 * latest AlertDialog and idles the main looper so work posted by the button runs. touch, matrix
 * and assertFits build the gestures and the checks on layout.
 */
package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.controller.chat.ChatManager;
import com.veldalin.weixiao5412.controller.data.FeatureConfig;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.jentity.ClassConfigEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** H1-H6: home, settings, about, feedback, news and the image viewer against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Robolectric application, used by every helper for component names, services, assets and
     * directories.
     */
    private static final Application APP = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(APP, type)).setup().get();
    }

    /** Runs the NetWorkService requests the screens started until cond holds. */
    private static void await(BooleanSupplier cond) throws Exception {
        TestServer.await(() -> {
            Intent i;
            while ((i = shadowOf(APP).getNextStartedService()) != null) {
                Robolectric.buildService(NetWorkService.class, i).create().startCommand(0, 1);
            }
            return cond.getAsBoolean();
        });
    }

    /**
     * Waits until the latest toast's text equals the given text exactly.
     */
    private static void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Taps the positive button of the latest dialog, then runs what that tap posted to the main
     * looper.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeMenuFromServerOpensEveryModule() throws Exception {
        // A second account sends user 1 a message and waits until it is stored with state 2,
        // before switching back to user 1.
        TestServer.login("13800000002", "123456");
        ChatManager.getInstance().sendTextMessage("H1", 1, "张小明", "");
        TestServer.await(() -> ChatManager.getInstance().getMessages(1).get(0).state == 2);
        TestServer.login("13800000001", "123456");
        MainActivity a = open(MainActivity.class, new Intent());
        // The server's menu has seven modules.
        await(() -> a.adapter.getCount() == 7);
        assertEquals("张小明", ((TextView) a.findViewById(R.id.tv_real_name)).getText().toString());
        ListView menu = (ListView) a.findViewById(R.id.list_view);
        // bob's message, polled by the home screen (MESSAGE_HAS_NEW), badges the contacts entry
        await(() -> a.adapter.getView(1, null, menu).findViewById(R.id.tv_menu_new).getVisibility() == View.VISIBLE);
        // Menu rows are 56dp tall.
        assertFits(menu, 56);
        // the notice badge (2 unread) goes once the notice list is opened
        assertEquals(View.VISIBLE, a.adapter.getView(2, null, menu).findViewById(R.id.tv_menu_new).getVisibility());
        open(NewsListActivity.class, new Intent().putExtra("title", "校园公告"));
        await(() -> a.adapter.getView(2, null, menu).findViewById(R.id.tv_menu_new).getVisibility() == View.GONE);
        // init reads the menu again without the server; index 2 now has a newCount of 0, so the
        // cleared badge was saved on the device.
        FeatureConfig.getInstance().init(); // a start without the server reads the menu kept on the device
        assertEquals(0, FeatureConfig.getInstance().getModules().get(2).newCount);
        // Each of the seven rows starts an activity the package manager can resolve, with the
        // row's name as its title.
        for (int p = 0; p < 7; p++) {
            menu.performItemClick(null, p, p);
            Intent i = shadowOf(a).getNextStartedActivity();
            assertNotNull(APP.getPackageManager().resolveActivity(i, 0));
            assertEquals(((ClassConfigEntity) a.adapter.getItem(p)).getName(), i.getStringExtra("title"));
        }
        a.findViewById(R.id.title_bar_right).performClick();
        // The title bar's right button starts settings for a result, with request code 2.
        assertEquals(2, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void classEntryGatedByCheckStatusAndClass() throws Exception {
        TestServer.login("13800000001", "123456");
        MainActivity a = open(MainActivity.class, new Intent());
        ClassConfigEntity entry = new ClassConfigEntity("class", "我的班级", 0);
        // The same JSON object is changed and saved again at each step. With need_check 1, a
        // check_status of 2 toasts failure, 0 toasts wait, and 1 opens the class picker.
        JSONObject u = AccountManager.user().put("need_check", 1);
        AccountManager.getInstance().saveAccount(u.put("check_status", 2), null);
        MainActivity.openClassConfig(a, entry);
        assertEquals(a.getString(R.string.tip_check_fail), ShadowToast.getTextOfLatestToast());
        AccountManager.getInstance().saveAccount(u.put("check_status", 0), null);
        MainActivity.openClassConfig(a, entry);
        assertEquals(a.getString(R.string.please_wait_check), ShadowToast.getTextOfLatestToast());
        AccountManager.getInstance().saveAccount(u.put("check_status", 1), null);
        MainActivity.openClassConfig(a, entry);
        assertEquals(ChooseClassActivity.class.getName(), started(a));

        // Without a check and with an empty class_id, a dialog appears, and confirming it leads to
        // the account editor; with class_id "1" the class home opens directly.
        AccountManager.getInstance().saveAccount(u.put("need_check", 0).put("class_id", ""), null);
        MainActivity.openClassConfig(a, entry);
        ok();
        assertEquals(AccountEditActivity.class.getName(), started(a));
        AccountManager.getInstance().saveAccount(u.put("class_id", "1"), null);
        MainActivity.openClassConfig(a, entry);
        assertEquals(MyClassActicity.class.getName(), started(a));
    }

    /** The list is at least as tall as all its rows of rowDp each, so none is cut off. */
    private static void assertFits(ListView list, int rowDp) {
        // At density 1.5, 7 rows of 56dp need 7 × 84 = 588 px plus 6 dividers. The (int) cast
        // truncates the height of each row before it is multiplied.
        int rows = list.getAdapter().getCount();
        float density = APP.getResources().getDisplayMetrics().density;
        assertTrue(list.getLayoutParams().height >= rows * (int) (rowDp * density) + (rows - 1) * list.getDividerHeight());
    }

    @Test
    public void settingsRowsQuitSchoolAndLogoutBackThroughSplash() throws Exception {
        TestServer.login("13800000009", "123456"); // erin: the only user who leaves her class
        MainActivity home = open(MainActivity.class, new Intent());
        home.findViewById(R.id.title_bar_right).performClick();
        // Kept so the settings result can be delivered to the home screen by hand later.
        Intent toSettings = shadowOf(home).getNextStartedActivityForResult().intent;
        SettingActivity s = open(SettingActivity.class, new Intent());
        ListView top = (ListView) s.findViewById(R.id.lv_setting_top);
        ListView center = (ListView) s.findViewById(R.id.lv_setting_center);
        ListView bottom = (ListView) s.findViewById(R.id.lv_setting_bottom);
        for (ListView list : new ListView[]{top, center, bottom}) {
            assertFits(list, 48);
        }
        // Each row holds a list, a position and the activity that position opens; the click passes
        // id 0.
        Object[][] rows = {{top, 0, AccountShowActivity.class}, {top, 1, SetContectActivity.class},
                {center, 2, ResetPasswordActivity.class}, {bottom, 0, AboutActivity.class},
                {bottom, 1, FeedbackActivity.class}, {bottom, 2, WebViewActivity.class}};
        for (Object[] r : rows) {
            ((ListView) r[0]).performItemClick(null, (Integer) r[1], 0);
            assertEquals(((Class<?>) r[2]).getName(), started(s));
        }
        // Bottom row 3 reloads the modules; row 4 asks for confirmation, then leaves the class and
        // clears the stored class id.
        bottom.performItemClick(null, 3, 3);
        awaitToast(s.getString(R.string.modules_loaded));
        bottom.performItemClick(null, 4, 4);
        ok();
        awaitToast(s.getString(R.string.quit_school_done));
        assertEquals("", AccountManager.getInstance().getClassId());

        // Top row 3 asks for confirmation and logs out: the user id becomes 0 and settings
        // finishes with RESULT_OK.
        top.performItemClick(null, 3, 3);
        ok();
        assertEquals(0, AccountManager.getInstance().getUserId());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
        // Home receives that result and restarts the splash with action "relogin".
        shadowOf(home).receiveResult(toSettings, Activity.RESULT_OK, null);
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("relogin", back.getAction());
    }

    @Test
    public void aboutUpdateCheckAndLocalPages() throws Exception {
        TestServer.start();
        String pkg = APP.getPackageName();
        // An update is offered at version 1.0.0 but none at 1.1.0, so the server's version is
        // above 1.0.0 and not above 1.1.0.
        shadowOf(APP.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "1.0.0";
        AboutActivity a = open(AboutActivity.class, new Intent().putExtra("title", "关于"));
        assertEquals("1.0.0", ((TextView) a.findViewById(R.id.txtVersion)).getText().toString());
        View icon = a.findViewById(R.id.icon_update);
        a.findViewById(R.id.rl_update).performClick();
        // The update dialog is shown, and the update icon becomes visible.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.VISIBLE, icon.getVisibility());

        shadowOf(APP.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "1.1.0";
        a.findViewById(R.id.rl_update).performClick();
        awaitToast(a.getString(R.string.update_none));
        assertEquals(View.GONE, icon.getVisibility());

        a.findViewById(R.id.rl_copyright).performClick();
        WebViewActivity web = open(WebViewActivity.class, shadowOf(a).getNextStartedActivity());
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/html/server.html", shadowOf(view).getLastLoadedUrl());
        for (String page : new String[]{"server", "calltips", "help"}) {
            assertNotNull(APP.getAssets().open("html/" + page + ".html"));
        }
    }

    @Test
    public void feedbackSentKeptAndEmptyRefused() throws Exception {
        TestServer.login("13800000002", "123456");
        FeedbackActivity f = open(FeedbackActivity.class, new Intent().putExtra("title", "意见反馈"));
        EditText input = (EditText) f.findViewById(R.id.et_feedback);
        assertFalse(f.sendButton.isEnabled());
        input.setText("  ");
        // Text of only spaces gets the empty-content toast and adds no message.
        f.sendButton.performClick();
        awaitToast("反馈内容不能为空");
        assertEquals(0, f.messageAdapter.getCount());

        input.setText("食堂中午太挤");
        f.sendButton.performClick();
        // One accepted send makes two rows and clears the input; a fresh screen loads the same
        // two, so they are kept.
        await(() -> f.messageAdapter.getCount() == 2);
        assertEquals("", input.getText().toString());
        FeedbackActivity again = open(FeedbackActivity.class, new Intent());
        await(() -> again.messageAdapter.getCount() == 2);
    }

    @Test
    public void newsPagingDetailAndOfflineCache() throws Exception {
        TestServer.login("13800000001", "123456");
        NewsListActivity n = open(NewsListActivity.class, new Intent().putExtra("title", "校园新闻"));
        // The first page shows ten items, with 新闻12 first.
        await(() -> n.newsList != null && n.newsList.size() == 10);
        assertEquals("新闻12", n.newsList.get(0).title);
        // The refresh header is the list's first child and has zero height while the list is at
        // rest.
        assertEquals(0, n.newsListView.getChildAt(0).getHeight()); // no refresh header at rest
        Object first = n.newsList;
        // A 400 px downward drag triggers a refresh, which replaces newsList with a new object;
        // the identity check detects that.
        touch(n.newsListView, MotionEvent.ACTION_DOWN, 10, 100);
        touch(n.newsListView, MotionEvent.ACTION_MOVE, 10, 500);
        touch(n.newsListView, MotionEvent.ACTION_UP, 10, 500);
        await(() -> n.newsList != first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time no detail screen has started, so lifting the finger did
        // not count as a tap on an item.
        assertNull(shadowOf(n).getNextStartedActivity()); // the pull opened no news
        Object page = n.newsList;
        new NewsListRefreshListener(n).onLoadMore();
        await(() -> n.newsList.size() == 12);
        // Loading more appends the remaining two items into the same list object, for twelve in
        // all.
        assertSame(page, n.newsList);
        // Another load finds nothing more and shows the add_list_empty toast.
        new NewsListRefreshListener(n).onLoadMore(); // nothing more: kept as a page of its own
        awaitToast(n.getString(R.string.add_list_empty));

        // Position 1 maps to item 0, because the refresh header is the first row.
        n.newsListView.performItemClick(null, 1, 0);
        Intent toDetail = shadowOf(n).getNextStartedActivity();
        NewsDetailActivity d = open(NewsDetailActivity.class, toDetail);
        await(() -> d.news != null);
        assertTrue(d.news.content.contains("新闻12的正文"));

        ConnectivityManager cm = (ConnectivityManager) APP.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, the first page, the second page and the detail all come from the cache,
        // and the detail content is the same as online.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsListActivity off = open(NewsListActivity.class, new Intent().putExtra("title", "校园新闻"));
        await(() -> off.newsList != null && off.newsList.size() == 10);
        new NewsListRefreshListener(off).onLoadMore();
        await(() -> off.newsList.size() == 12);
        NewsDetailActivity offDetail = open(NewsDetailActivity.class, toDetail);
        await(() -> offDetail.news != null);
        assertEquals(d.news.content, offDetail.news.content);
    }

    /**
     * xy holds one x,y pair for each pointer, and pointer ids count up from 0. Every time, state,
     * precision, device, edge, source and flag argument is fixed, so only the action and the
     * coordinates vary between calls.
     */
    private static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Reads one of the nine values of the image matrix: index 0 is the x scale, 2 the x
     * translation and 5 the y translation.
     */
    private static float matrix(TouchActivity t, int index) {
        float[] values = new float[9];
        t.imageMatrix.getValues(values);
        return values[index];
    }

    @Test
    public void imageViewerDragZoomAndSave() throws Exception {
        File png = new File(APP.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 1600 × 1200 picture, wider than it is tall.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TouchActivity t = open(TouchActivity.class, new Intent().putExtra("path", png.getPath()));
        await(() -> t.imageView.getVisibility() == View.VISIBLE);
        View save = t.findViewById(R.id.title_bar_right);
        assertEquals(View.VISIBLE, save.getVisibility());

        float x = matrix(t, 2), scale = matrix(t, 0);
        View area = (View) t.imageView.getParent();
        // Vertically centred: the y offset equals (area height − 1200 × scale) / 2, within half a
        // pixel.
        assertEquals((area.getHeight() - 1200 * scale) / 2, matrix(t, 5), 0.5);
        // the same picture loaded before the screen is laid out is fitted and centred the same way
        ActivityController<TouchActivity> early = Robolectric.buildActivity(TouchActivity.class,
                new Intent(APP, TouchActivity.class).putExtra("path", png.getPath())).create();
        // Only create has run: wait until the bitmap is loaded and no message with what 1 is
        // pending, then finish the lifecycle and compare the y offset with the screen laid out
        // first.
        await(() -> early.get().bitmap != null && !early.get().handler.hasMessages(1));
        early.start().resume().visible();
        await(() -> early.get().imageView.getVisibility() == View.VISIBLE);
        assertEquals(matrix(t, 5), matrix(early.get(), 5), 0.5);
        touch(t.imageView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(t.imageView, MotionEvent.ACTION_MOVE, 60, 10);
        // A one-finger drag of 50 px moves the x offset by 50; lifting the finger puts it back to
        // where it started.
        assertEquals(x + 50, matrix(t, 2), 0.01);
        touch(t.imageView, MotionEvent.ACTION_UP, 60, 10);
        assertEquals(x, matrix(t, 2), 0.01);

        touch(t.imageView, MotionEvent.ACTION_DOWN, 10, 10);
        // The second pointer lands 20 px from the first, then moves to 40 px away; twice the
        // distance gives twice the scale.
        touch(t.imageView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 30, 10);
        touch(t.imageView, MotionEvent.ACTION_MOVE, 10, 10, 50, 10);
        touch(t.imageView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 50, 10);
        assertEquals(2 * scale, matrix(t, 0), 0.01);

        save.performClick();
        assertEquals(t.getString(R.string.tips_save_png), ShadowToast.getTextOfLatestToast());
        // Save writes the picture to weixiao/pic.png on external storage and shows the save toast.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "weixiao/pic.png").exists());
    }
}
