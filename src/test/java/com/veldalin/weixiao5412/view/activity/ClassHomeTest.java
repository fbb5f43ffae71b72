package com.veldalin.weixiao5412.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.TestServer;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.model.result.TimetableEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** C1 my class with its "new" marks, C4 timetable, C5 class notices, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassHomeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.login("13800000001", "123456");
    }

    static void runServices() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(NetWorkService.class, i).create().startCommand(0, 1);
        }
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
    }

    @Test
    public void myClassShowsItsTilesAndTheNoticeMarkClearsAfterAVisit() throws Exception {
        ActivityController<MyClassActicity> c = open(MyClassActicity.class, new Intent().putExtra("title", "我的班级"));
        MyClassActicity a = c.get();
        runServices();
        TestServer.await(() -> a.memberAdapter != null && a.loadingLayout.getVisibility() == View.GONE);
        assertEquals("3", a.memberCountView.getText().toString());
        assertEquals("团结、勤奋、求实、创新", a.classTitleView.getText().toString());
        assertEquals("高一(1)班", a.classNameView.getText().toString());
        assertEquals(View.VISIBLE, a.homeworkLayout.getVisibility());
        assertEquals(10, a.timetableAdapter.getCount());
        // nothing visited yet: every section is new
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_class_gg_new).getVisibility());

        a.findViewById(R.id.ll_class_gg).performClick();
        Intent notices = shadowOf(a).getNextStartedActivity();
        assertEquals("班级公告", notices.getStringExtra("title"));
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.iv_class_gg_new).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_class_zy_new).getVisibility());

        ClassThreadActivity t = open(ClassThreadActivity.class, notices).get();
        runServices();
        TestServer.await(() -> t.listView.getAdapter() != null);
        assertEquals(2, t.listView.getAdapter().getCount());
    }

    @Test
    public void timetableShowsTheWeekWithTheClassName() throws Exception {
        ClassTableActivity a = open(ClassTableActivity.class, new Intent().putExtra("cid", "1")
                .putExtra("title", "课程表").putExtra("className", "高一(1)班")).get();
        runServices();
        TestServer.await(() -> a.tableGrid.getAdapter() != null);
        GridView grid = a.tableGrid;
        assertEquals(88, grid.getAdapter().getCount());
        // row 1 = period 1: label, then Monday .. Sunday
        assertEquals("语文", ((TimetableEntity) grid.getAdapter().getItem(9)).courseName);
        assertEquals("化学", ((TimetableEntity) grid.getAdapter().getItem(13)).courseName);
        assertEquals("高一(1)班", ((TextView) a.findViewById(R.id.tv_class_name)).getText().toString());
    }
}
