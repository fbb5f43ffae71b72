/*
 * Drives the account screens under Robolectric against TestServer: each test opens a screen, types
 * into its fields, clicks, then pumps the recorded service requests and polls for the outcome.
 * Robolectric only records started services, so any click that talks to the server must be
 * followed by runServices before TestServer.await can ever see its result. smsCode captures
 * System.out while a click makes the server print a code, and both registration and the
 * forgotten-password path reuse it. setUp starts the server before each test; tests then clear
 * AccountManager or log in through TestServer so the shared account singleton starts from a known
 * state.
 */
package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.controller.data.AccountController;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.model.account.AccountManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A2-A8: the account screens against the stand-in, with the wrong-code, wrong-password and empty-field paths. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each screen has a server to reach; signing in is left to the
        // tests that need it.
        TestServer.start();
    }

    /**
     * setClass is applied to the caller's intent, so its action and extras are kept while the
     * component is forced to type; setup() takes the activity through create, start and resume, so
     * views can be found and clicked at once.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Casts to EditText, so an id naming another kind of view throws ClassCastException rather
     * than typing nothing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // Reads through TextView, which EditText extends, so it also reads back typed fields such
        // as et_weixin in the contact test.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the NetWorkService requests the screens started (Robolectric only records them). */
    private static void runServices() {
        Intent i;
        // getNextStartedService removes each intent it returns, so the loop drains the queue, and
        // requests started while a service runs are picked up by the same loop. Each one is run on
        // a fresh NetWorkService with flags 0 and start id 1.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(NetWorkService.class, i).create().startCommand(0, 1);
        }
    }

    private static void awaitToast(String text) throws Exception {
        // Compares with text.equals so a null latest toast, before any toast is shown, simply
        // keeps the wait going.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a view that makes the server "send an SMS" and returns the code printed on its console. */
    private static String smsCode(View button) throws Exception {
        // The real stream is kept so the finally block restores it even when the wait times out;
        // otherwise later output would keep landing in this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, so the wait below can see the
        // code as soon as it is printed.
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            button.performClick();
            runServices();
            TestServer.await(() -> console.toString().contains("验证码 "));
        } finally {
            System.setOut(out);
        }
        // Takes the first four digits after the marker; with two codes printed during the click,
        // the first one wins.
        Matcher m = Pattern.compile("验证码 (\\d{4})").matcher(console.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void registerByPhoneThenFirstProfile() throws Exception {
        // Clearing the account means the tel and profile checks at the end can only pass through
        // this registration.
        AccountManager.getInstance().clear();
        PhoneActivity phone = open(PhoneActivity.class, new Intent());
        type(phone, R.id.et_phone_num, "13912345678");
        String code = smsCode(phone.getCodeButton);
        awaitToast("验证码已发送");
        // Right after the code is sent the button shows the countdown, starting at 60.
        assertEquals("(60)", phone.getCodeButton.getText().toString());

        // Picks a code that cannot match the real one: a real code of 4821 types 1111, a real code
        // of 1111 types 2222.
        type(phone, R.id.et_verify_code, code.equals("1111") ? "2222" : "1111");
        phone.verifyButton.performClick();
        runServices();
        awaitToast("验证码错误");
        // A wrong code must start nothing, which is why the next-activity queue is still empty
        // here.
        assertNull(shadowOf(phone).getNextStartedActivity());

        type(phone, R.id.et_verify_code, code);
        phone.verifyButton.performClick();
        runServices();
        // Peeking waits without consuming; the get on the next line then removes the
        // started-for-result intent so its tel extra can be read.
        TestServer.await(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals("13912345678", next.getStringExtra("tel"));

        // Opening the register screen with that same intent hands it the verified tel.
        RegisterActivity register = open(RegisterActivity.class, next);
        type(register, R.id.et_user_name, "dave");
        type(register, R.id.et_password, "abcdef");
        type(register, R.id.et_confirm_password, "abcdef");
        register.registerButton.performClick();
        runServices();
        TestServer.await(register::isFinishing);
        // RESULT_OK is the result the phone screen gets back once registration finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("13912345678", AccountManager.getInstance().getTel());
        // Registration alone leaves the profile incomplete; filling the real name on the setting
        // screen below completes it and moves on to the avatar step.
        assertFalse(AccountController.isProfileComplete());

        AccountSettingActivity setting = open(AccountSettingActivity.class, new Intent());
        type(setting, R.id.et_real_name, "赵大卫");
        setting.findViewById(R.id.btn_done).performClick();
        runServices();
        TestServer.await(setting::isFinishing);
        assertEquals(SetAvatarActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AccountController.isProfileComplete());
    }

    @Test
    public void loginForTheSplashAfterWrongPasswordAndEmptyField() throws Exception {
        AccountManager.getInstance().clear();
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Marks the splash screen as the caller, the case in which a successful login is checked
        // to finish with RESULT_OK rather than to open another screen.
        shadowOf(login).setCallingActivity(new ComponentName(login, SplashScreenActivity.class));
        type(login, R.id.et_tel, "13800000002");
        login.findViewById(R.id.btn_login).performClick();
        // With only the tel filled, the empty-field toast shows at once, before any service runs,
        // so the check happens before a request is sent.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "bad");
        login.findViewById(R.id.btn_login).performClick();
        runServices();
        awaitToast("密码错误");
        // A wrong password keeps the login screen open for another try.
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        runServices();
        TestServer.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // User id 2 belongs to the second seed tel; a non-empty sid shows the session from the
        // login reply was kept by NetWorkService.
        assertEquals(2, AccountManager.getInstance().getUserId());
        assertTrue(NetWorkService.getSid().length() > 0);
    }

    @Test
    public void loginOnOtherDeviceShowsTheReasonAndOpensHome() throws Exception {
        // The login_on_other_device action carries a description that the screen shows; a login
        // from this state opens MainActivity instead of returning a result.
        LoginActivity login = open(LoginActivity.class, new Intent("login_on_other_device").putExtra("description", "已在其他设备登录"));
        assertEquals("已在其他设备登录", text(login, R.id.tv_description));
        type(login, R.id.et_tel, "13800000001");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        runServices();
        TestServer.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordThenResetTheForgottenOne() throws Exception {
        // Signs in directly through TestServer, skipping the login screen, so the change-password
        // screen has an account to act on.
        TestServer.login("13800000003", "123456");
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, new Intent().putExtra("title", "修改密码"));
        type(reset, R.id.et_old_password, "000000");
        type(reset, R.id.et_new_password, "654321");
        type(reset, R.id.et_confirm_password, "654321");
        reset.resetButton.performClick();
        runServices();
        // The wrong old password is rejected by the server with its own toast, and the screen
        // stays open for the retry below.
        awaitToast("原密码错误");
        type(reset, R.id.et_old_password, "123456");
        reset.resetButton.performClick();
        runServices();
        TestServer.await(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // forgotten: an SMS code and the old password again, which then logs in
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_tel, "13800000003");
        // Tapping the forgot link sends the code and, once done, shows the reset layout that holds
        // the code field.
        String code = smsCode(login.findViewById(R.id.tv_forget));
        TestServer.await(() -> login.resetLayout.getVisibility() == View.VISIBLE);
        type(login, R.id.et_code, code);
        type(login, R.id.et_password, "123456");
        // The reset keeps the password typed here, which is the current one, so the login click
        // that follows signs in with it as user 3.
        login.findViewById(R.id.btn_reset).performClick();
        awaitToast("密码已重置");
        login.findViewById(R.id.btn_login).performClick();
        runServices();
        TestServer.await(login::isFinishing);
        assertEquals(3, AccountManager.getInstance().getUserId());
    }

    @Test
    public void showAndEditTheProfile() throws Exception {
        TestServer.login("13800000001", "123456");
        // The ActivityController is kept so the show screen can be paused and resumed later, which
        // is when it reloads the edited profile.
        ActivityController<AccountShowActivity> shown = Robolectric.buildActivity(AccountShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountShowActivity.class).putExtra("title", "个人资料")).setup();
        AccountShowActivity show = shown.get();
        assertEquals("张小明", text(show, R.id.tv_real_name));
        show.findViewById(R.id.title_bar_right).performClick();
        // The title bar's right view starts the edit screen; its intent is passed on unchanged.
        Intent next = shadowOf(show).getNextStartedActivity();

        AccountEditActivity edit = open(AccountEditActivity.class, next);
        edit.findViewById(R.id.ll_set_birthday).performClick();
        TestServer.await(() -> edit.birthDatePicker.isShowing());
        // DatePicker months count from 0 while birthMonth counts from 1, so a birth month of 5
        // shows as picker month 4.
        assertEquals(edit.birthMonth - 1, edit.birthDatePicker.getDatePicker().getMonth());
        edit.birthDatePicker.dismiss();
        // The start year is set straight on its view rather than through a picker.
        edit.startYearText.setText("2012");
        type(edit, R.id.et_student_id, "20120001");
        type(edit, R.id.et_whatsup, "好好学习");
        edit.findViewById(R.id.title_bar_right).performClick();
        runServices();
        TestServer.await(edit::isFinishing);
        assertEquals("好好学习", AccountController.getAccount().whatsUp);
        assertEquals("20120001", AccountController.getAccount().studentId);

        // Pausing and resuming the show screen makes it read the saved profile again, so the new
        // text appears without reopening it.
        shown.pause().resume();
        assertEquals("好好学习", text(show, R.id.tv_whatsup));
    }

    @Test
    public void setAvatarUploadsThePickedPicture() throws Exception {
        TestServer.login("13800000001", "123456");
        // A plain intent is the first-run step, where back opens an exit dialog and leaves the
        // screen open instead of finishing.
        SetAvatarActivity first = open(SetAvatarActivity.class, new Intent()); // the first-run step
        first.findViewById(R.id.title_bar_back).performClick();
        assertTrue(first.exitDialog.isShowing() && !first.isFinishing());
        // The setAvatar action opens the other mode, where done is refused until a picture is
        // chosen.
        SetAvatarActivity avatar = open(SetAvatarActivity.class, new Intent("setAvatar"));
        avatar.findViewById(R.id.btn_done).performClick();
        assertEquals("请先选择头像", ShadowToast.getTextOfLatestToast());
        avatar.findViewById(R.id.btn_photo).performClick();
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Answers the picker with a 300x300 bitmap under the data extra, the form in which a
        // camera-style result carries its picture.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        avatar.findViewById(R.id.btn_done).performClick();
        runServices();
        TestServer.await(avatar::isFinishing);
        // After the upload, the avatar stored for the user points at a path under the server's
        // /files/.
        assertTrue(AccountManager.user().optString("avatar").contains("/files/"));
    }

    @Test
    public void chooseStartYearThenClassAndPickMyClass() throws Exception {
        TestServer.login("13800000002", "123456");
        // The get_start_year action makes the screen list years; tapping a row returns the chosen
        // year as the start_year extra.
        SetClassActivity years = open(SetClassActivity.class, new Intent("get_start_year"));
        runServices();
        TestServer.await(() -> years.classListView.getAdapter() != null && years.classListView.getAdapter().getCount() > 0);
        years.classListView.performItemClick(null, 0, 0);
        String year = shadowOf(years).getResultIntent().getStringExtra("start_year");

        // Opened without an action but with a start year, the same screen lists that year's
        // classes and returns the tapped class id as cid.
        SetClassActivity classes = open(SetClassActivity.class, new Intent().putExtra("start_year", year));
        runServices();
        TestServer.await(() -> classes.classListView.getAdapter() != null && classes.classListView.getAdapter().getCount() > 0);
        classes.classListView.performItemClick(null, 0, 0);
        Intent picked = shadowOf(classes).getResultIntent();
        assertEquals(year, classes.schoolClasses.get(0).startYear);
        assertEquals(classes.schoolClasses.get(0).id, picked.getStringExtra("cid"));

        ChooseClassActivity choose = open(ChooseClassActivity.class, new Intent().putExtra("title", "我的班级"));
        runServices();
        ListView list = choose.classListView;
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // Choosing a class stores its id on the account and opens that class's screen.
        assertEquals(choose.classes.get(0).id, AccountManager.getInstance().getClassId());
        assertEquals(MyClassActicity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactDetailsAreSavedAndShownAgain() throws Exception {
        TestServer.login("13800000002", "123456");
        // The tel comes from the signed-in account and is shown rather than typed.
        SetContectActivity contact = open(SetContectActivity.class, new Intent().putExtra("title", "联系方式"));
        assertEquals("13800000002", text(contact, R.id.tv_tel));
        type(contact, R.id.et_qq, "10001");
        type(contact, R.id.et_weixin, "bob_wx");
        contact.findViewById(R.id.btn_save).performClick();
        runServices();
        TestServer.await(contact::isFinishing);
        assertEquals("10001", AccountManager.getInstance().getQq());

        SetContectActivity again = open(SetContectActivity.class, new Intent().putExtra("title", "联系方式"));
        // The reopened screen shows the WeChat id saved a moment ago, so the save reached stored
        // account data and not only the old screen.
        assertEquals("bob_wx", text(again, R.id.et_weixin));
    }
}
