/*
 * Drives the class screens under Robolectric against TestServer: the class home with its tiles and
 * per-section "new" marks, the classmates list on the contacts screen, the identity-check gate
 * reached from the home menu, and the weekly timetable grid. Screens only queue their
 * NetWorkService requests, so runServices runs each queued intent, and TestServer.await then polls
 * until the screen shows the loaded data. The static open and runServices helpers are
 * package-visible, and ClassTaskTest imports them. setUp logs in before every test, and home logs
 * in again to switch to another seeded user.
 */
package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.model.result.TimetableEntity;
import com.veldalin.weixiao5412.view.fragment.msg.MsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * C1 my class with its "new" marks, picture, classmates and the identity check, C4 timetable, C5
 * class notices, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts as this seeded account; the identity-check test switches users through
        // home.
        TestServer.login("13800000001", "123456");
    }

    /**
     * Robolectric records startService calls instead of running them. This drains that record,
     * building a NetWorkService for each intent and calling startCommand (flags 0, start id 1), so
     * the request runs here on the test thread. Reading until the queue is empty also runs
     * services started while an earlier one was handled.
     */
    static void runServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(NetWorkService.class, i).create().startCommand(0, 1);
        }
    }

    /**
     * Sets the component on the given intent itself, so a bare new Intent or one captured with
     * getNextStartedActivity can be opened; setup takes the activity through create, start, resume
     * and visible.
     */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
    }

    @Test
    public void myClassShowsItsTilesAndTheNoticeMarkClearsAfterAVisit() throws Exception {
        ActivityController<MyClassActicity> c = open(MyClassActicity.class, new Intent().putExtra("title", "我的班级"));
        MyClassActicity a = c.get();
        // onCreate only queued the class request; running it here is what lets the await below see
        // the adapter and the hidden loading layout.
        runServices();
        TestServer.await(() -> a.memberAdapter != null && a.loadingLayout.getVisibility() == View.GONE);
        assertEquals("3", a.memberCountView.getText().toString());
        assertEquals("团结、勤奋、求实、创新", a.classTitleView.getText().toString());
        assertEquals("高一(1)班", a.classNameView.getText().toString());
        assertEquals(View.VISIBLE, a.homeworkLayout.getVisibility());
        // The home tile shows ten timetable entries for the seeded class.
        assertEquals(10, a.timetableAdapter.getCount());
        // the class picture, seeded as a 64x64 file of stubs/files
        TestServer.await(() -> a.avatarView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) a.avatarView.getDrawable()).getBitmap().getWidth() == 64);
        // nothing visited yet: every section is new
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_class_gg_new).getVisibility());

        a.findViewById(R.id.ll_class_gg).performClick();
        Intent notices = shadowOf(a).getNextStartedActivity();
        assertEquals("班级公告", notices.getStringExtra("title"));
        // Pausing and resuming makes the screen check the visited sections again. Only the notices
        // mark clears while the homework mark stays, so each section keeps its own visited state.
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.iv_class_gg_new).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_class_zy_new).getVisibility());

        // The intent captured from the notice tile opens the thread screen, which lists the two
        // seeded notices.
        ClassThreadActivity t = open(ClassThreadActivity.class, notices).get();
        runServices();
        TestServer.await(() -> t.listView.getAdapter() != null);
        assertEquals(2, t.listView.getAdapter().getCount());
    }

    @Test
    public void classmatesTileListsTheClassOnTheContactsTabAndATapOpensTheChat() throws Exception {
        MyClassActicity a = open(MyClassActicity.class, new Intent().putExtra("title", "我的班级")).get();
        a.findViewById(R.id.ll_class_tx).performClick();
        ContactsActivity c = open(ContactsActivity.class, shadowOf(a).getNextStartedActivity()).get();
        ListView contacts = c.findViewById(R.id.list_contact);
        assertEquals(View.VISIBLE, contacts.getVisibility());
        // after the four friend-screen rows: the classmates (erin is a friend of another class, carol is staff)
        TestServer.await(() -> MsgFragment.contactList.size() > 4);
        // contactList is a static field of MsgFragment, filled after the four fixed rows; a size
        // of exactly 5 means a single classmate row, at position 4.
        assertEquals(5, MsgFragment.contactList.size());
        assertEquals("李小红", MsgFragment.contactList.get(4).getName());
        // Tapping that row starts the chat with user id 2; -1 is only the default for a missing
        // extra.
        contacts.performItemClick(null, 4, 4);
        assertEquals(2L, shadowOf(c).getNextStartedActivity().getLongExtra("extra_user_id", -1));
    }

    /**
     * Logs in as tel and opens the home screen, running queued requests inside every poll because
     * the menu load can queue further requests. It returns once the menu adapter has at least one
     * row.
     */
    private static MainActivity home(String tel) throws Exception {
        TestServer.login(tel, "123456");
        MainActivity a = open(MainActivity.class, new Intent()).get();
        TestServer.await(() -> {
            runServices();
            return a.adapter.getCount() > 0;
        });
        return a;
    }

    @Test
    public void identityCheckPassedPicksAClassPendingAndFailedAreTold() throws Exception {
        // This user has passed the check: the first menu row leads to the class picker, and
        // choosing the first class opens the class home for that class.
        MainActivity a = home("13800000004");
        ((ListView) a.findViewById(R.id.list_view)).performItemClick(null, 0, 0); // 我的班级
        ChooseClassActivity choose = open(ChooseClassActivity.class, shadowOf(a).getNextStartedActivity()).get();
        runServices();
        TestServer.await(() -> choose.classListView.getAdapter() != null);
        choose.classListView.performItemClick(null, 0, 0);
        Intent myClass = shadowOf(choose).getNextStartedActivity();
        assertEquals(MyClassActicity.class.getName(), myClass.getComponent().getClassName());
        assertEquals("高一(2)班", myClass.getStringExtra("className"));

        // A pending check shows ll_checked, and tapping the class row only shows the wait toast.
        a = home("13800000005");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_checked).getVisibility());
        ((ListView) a.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        assertEquals(a.getString(R.string.please_wait_check), ShadowToast.getTextOfLatestToast());

        // A failed check shows ll_check_fail, and tapping the class row toasts tip_check_fail;
        // btn_check then leads to the account settings.
        a = home("13800000006");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_check_fail).getVisibility());
        ((ListView) a.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        assertEquals(a.getString(R.string.tip_check_fail), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_check).performClick();
        assertEquals(AccountSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timetableShowsTheWeekWithTheClassName() throws Exception {
        ClassTableActivity a = open(ClassTableActivity.class, new Intent().putExtra("cid", "1")
                .putExtra("title", "课程表").putExtra("className", "高一(1)班")).get();
        runServices();
        TestServer.await(() -> a.tableGrid.getAdapter() != null);
        GridView grid = a.tableGrid;
        // 88 cells make 11 rows of 8 columns. Row 1 starts at index 8 with its label, so index 9
        // is Monday and index 13 is Friday.
        assertEquals(88, grid.getAdapter().getCount());
        // row 1 = period 1: label, then Monday .. Sunday
        assertEquals("语文", ((TimetableEntity) grid.getAdapter().getItem(9)).courseName);
        assertEquals("化学", ((TimetableEntity) grid.getAdapter().getItem(13)).courseName);
        assertEquals("高一(1)班", ((TextView) a.findViewById(R.id.tv_class_name)).getText().toString());
    }
}
