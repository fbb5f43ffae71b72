/*
 * Shows a class home page with the class name and intro, homework counts, the latest notice,
 * today's timetable and a grid of classmates. onCreate binds the views and takes the class id and
 * name from the intent. It falls back to the account's class id and to ClassManager's name, and
 * hides the homework and timetable sections as FeatureConfig directs. It then starts
 * NetWorkService twice, once for class info and once for the member list, both with one
 * WXResultReceiver whose callback holds this activity. The replies are rendered by the static
 * showClassInfo and showClassMembers. showClassInfo also stores the reply in ClassApi, which
 * refreshNewMarks then reads for the "new" markers, and onResume repeats that refresh.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.ClassApi;
import com.veldalin.weixiao5412.controller.data.ClassDataParser;
import com.veldalin.weixiao5412.controller.data.ClassManager;
import com.veldalin.weixiao5412.controller.data.FeatureConfig;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.service.WXResultReceiver;
import com.veldalin.weixiao5412.controller.util.DateUtil;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.controller.util.LogUtil;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.result.ClassMemberEntity;
import com.veldalin.weixiao5412.model.result.TimetableEntity;
import com.veldalin.weixiao5412.view.adapter.ClassMemberAdapter;
import com.veldalin.weixiao5412.view.adapter.ClassTimetableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyClassActicity extends BaseActivity {
    GridView timetableGrid;
    GridView memberGrid;
    TextView classNameView;
    TextView classTitleView;
    TextView noticeTitleView;
    TextView noticeTimeView;
    TextView homeworkTimeView;
    TextView homeworkCountView;
    TextView memberCountView;
    private TextView timetableTitleView;
    ImageView avatarView;
    private ImageView noticeNewView;
    private ImageView homeworkNewView;
    private ImageView memberNewView;
    LinearLayout homeworkLayout;
    LinearLayout noHomeworkLayout;
    RelativeLayout loadingLayout;
    ImageLoader imageLoader;
    ClassTimetableAdapter timetableAdapter;
    ClassMemberAdapter memberAdapter;
    private WXResultReceiver resultReceiver;
    // 消息处理handler
    private Handler handler = new MyClassMessageHandler(this);
    /**
     * Rebuilt as a new list by each successful member reply.
     */
    ArrayList<ClassMemberEntity> memberList;

    /**
     * classId and className are fixed in onCreate; classIntro and classPic come from the
     * class-info reply.
     */
    String classId,className,classIntro,classPic;
    int expectedTime,homeworkCount;
    private View.OnClickListener clickListener = new MyClassMenuClickListener(this);

    /**
     * Each of the three markers is shown when ClassApi reports new content for classId under that
     * section's key, and hidden otherwise. It runs from onResume and after ClassApi.update in
     * showClassInfo.
     */
    final void refreshNewMarks() {
        // 公告
        if (ClassApi.hasNewContent(classId, "班级公告")) {
            noticeNewView.setVisibility(View.VISIBLE);
        } else {
            noticeNewView.setVisibility(View.GONE);
        }
        // 作业
        if (ClassApi.hasNewContent(classId, "作业")) {
            homeworkNewView.setVisibility(View.VISIBLE);
        } else {
            homeworkNewView.setVisibility(View.GONE);
        }
        // 同学
        if (ClassApi.hasNewContent(classId, "同学")) {
            memberNewView.setVisibility(View.VISIBLE);
        } else {
            memberNewView.setVisibility(View.GONE);
        }
    }

    // 根据各条目高度重新计算表格高度
    private static void fitGridHeight(GridView gridView) {
        // Sets the grid height to the sum of all item heights, not a per-row sum, plus count/4 -
        // 1. For example, 10 items of 40 px give 400 + (10/4 - 1) = 401.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int sumHeight = 0;
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // Passing a null convertView makes the adapter build a fresh view for each item.
                // measure(0, 0) uses UNSPECIFIED in both dimensions, so each height is the view's
                // natural content height.
                View view = listAdapter.getView(i, null, gridView);
                view.measure(0, 0);
                sumHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            // Integer division; with fewer than 4 items the extra term is -1.
            layoutParams.height = sumHeight + (listAdapter.getCount() / 4 - 1);
            gridView.setLayoutParams(layoutParams);
        }
    }

    // 显示班级信息、作业、公告和课程表
    static void showClassInfo(MyClassActicity activity, Bundle bundle) {
        String result = bundle.getString("Action_Get_My_Class");
        // If checkResponse fails, nothing below runs and the views keep their current values.
        boolean success = activity.checkResponse(result);
        // Any missing key or wrong type throws here and is only printed, so the steps after the
        // failing one are skipped and the screen is left partly updated.
        try {
            if (success) {
                JSONObject message = new JSONObject(result).getJSONObject("message");
                // Must come before refreshNewMarks so the markers reflect this reply.
                ClassApi.update(activity.classId, message);
                activity.refreshNewMarks();
                activity.homeworkCount = message.getJSONObject("homework").getInt("count");
                // A count of 0 swaps in the no-homework layout; any other count shows the homework
                // layout.
                if (activity.homeworkCount == 0) {
                    activity.noHomeworkLayout.setVisibility(View.VISIBLE);
                    activity.homeworkLayout.setVisibility(View.GONE);
                } else {
                    activity.noHomeworkLayout.setVisibility(View.GONE);
                    activity.homeworkLayout.setVisibility(View.VISIBLE);
                }
                activity.expectedTime = message.getJSONObject("homework").getInt("expectedtime");
                activity.classIntro = message.getJSONObject("class").getString("intro");
                activity.classPic = message.getJSONObject("class").getString("pic");
                activity.homeworkCountView.setText("" + activity.homeworkCount);
                activity.homeworkTimeView.setText("" + activity.expectedTime);
                // An empty intro keeps the title text that was already shown.
                if (!StringUtil.isEmpty(activity.classIntro)) {
                    activity.classTitleView.setText(activity.classIntro);
                }
                activity.classNameView.setText(activity.className);
                JSONObject news = message.getJSONObject("news");
                // subject and dateline are optional. dateline is in seconds and is multiplied by
                // 1000 for formatTime; for example, 1,000,000 becomes 1,000,000,000 ms.
                if (news.has("subject")) {
                    String subject = news.getString("subject");
                    activity.noticeTitleView.setText(subject);
                }
                if (news.has("dateline")) {
                    long dateline = news.getLong("dateline");
                    activity.noticeTimeView.setText(DateUtil.formatTime(dateline * 1000L));
                }
                activity.imageLoader.display(activity.avatarView, activity.classPic, new ClassAvatarLoadCallback(activity));
                ClassDataParser.getInstance();
                // The timetable is parsed from the whole raw reply string, not from the message
                // object extracted above.
                ArrayList<TimetableEntity> timetable = ClassDataParser.parseTimetable(result);
                activity.timetableAdapter = new ClassTimetableAdapter(activity, timetable);
                activity.timetableGrid.setAdapter(activity.timetableAdapter);
                // 最后两节有课时重新计算课程表高度
                if (timetable.size() == 10 && (!StringUtil.isEmpty(timetable.get(8).courseName)
                        || !StringUtil.isEmpty(timetable.get(9).courseName))) {
                    // Runs only for a timetable of exactly 10 entries where entry 8 or 9 has a
                    // course name. For example, 10 entries with only entry 9 named are refit,
                    // while 8 entries keep the layout height. The size test runs first, so get(8)
                    // and get(9) are never reached on a shorter list.
                    fitGridHeight(activity.timetableGrid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求班级的查询服务
     */
    final void requestClassService() {
        // The reply is delivered through resultReceiver, so this must run after the receiver is
        // created; onCreate creates it just before the call.
        Intent intent = new Intent(this, NetWorkService.class);
        intent.setAction("Action_Get_My_Class");
        intent.putExtra("cid", classId);
        intent.putExtra("wx_receiver", resultReceiver);
        startService(intent);
    }

    // 显示班级同学列表
    static void showClassMembers(MyClassActicity activity, Bundle bundle) {
        String result = bundle.getString("Action_Get_My_Class_Member");
        if (activity.checkResponse(result)) {
            try {
                JSONObject message = new JSONObject(result).getJSONObject("message");
                JSONArray members = message.getJSONArray("list");
                // The count shown is the server's figure, which can differ from the number of
                // entries in the list.
                int count = message.getInt("count");
                int length = members.length();
                // Each reply builds a new list and a new adapter, replacing the earlier ones
                // rather than appending.
                activity.memberList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject item = members.getJSONObject(i);
                    ClassMemberEntity member = new ClassMemberEntity();
                    member.avatar = item.getString("avatar");
                    member.userName = item.getString("username");
                    activity.memberList.add(member);
                }
                activity.memberAdapter = new ClassMemberAdapter(activity, activity.memberList);
                activity.memberGrid.setAdapter(activity.memberAdapter);
                activity.memberCountView.setText("" + count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is registered before the layout is set.
        registerHandler(MyClassActicity.class.getName(), handler);
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View mView = mLayoutInflater.inflate(R.layout.activity_my_class, null);
        setContentView(mView);
        timetableGrid = (GridView) findViewById(R.id.gv_class_kcb);
        memberGrid = (GridView) findViewById(R.id.gv_class_tx);
        homeworkTimeView = (TextView) findViewById(R.id.tv_class_zy_time);
        homeworkCountView = (TextView) findViewById(R.id.tv_class_zy_count);
        noticeTitleView = (TextView) findViewById(R.id.tv_class_gg_title);
        classTitleView = (TextView) findViewById(R.id.tv_class_title);
        classNameView = (TextView) findViewById(R.id.tv_class_name);
        noticeTimeView = (TextView) findViewById(R.id.tv_class_gg_time);
        memberCountView = (TextView) findViewById(R.id.tv_class_tx_count);
        timetableTitleView = (TextView) findViewById(R.id.tv_class_kcb_title);
        avatarView = (ImageView) findViewById(R.id.iv_class_avatar);
        noticeNewView = (ImageView) findViewById(R.id.iv_class_gg_new);
        homeworkNewView = (ImageView) findViewById(R.id.iv_class_zy_new);
        memberNewView = (ImageView) findViewById(R.id.iv_class_tx_new);
        noHomeworkLayout = (LinearLayout) findViewById(R.id.ll_have_not_homeWork);
        homeworkLayout = (LinearLayout) findViewById(R.id.ll_have_homeWork);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");// 从其他activity 传值过来的标题
        classId = intent.getStringExtra("cid");
        // A missing or empty cid falls back to the account's class id, and a missing className
        // falls back to ClassManager.
        if (StringUtil.isEmpty(classId)) {
            classId = AccountManager.getInstance().getClassId();
        }
         LogUtil.debug("dev", "cid = " + classId);
        className = intent.getStringExtra("className");
        if (StringUtil.isEmpty(className)) {
            className = ClassManager.getClassName();
        }
        // 设置标题栏
        setTitleBar(title, -1, null);
        // All four section rows share one click listener.
        findViewById(R.id.ll_class_gg).setOnClickListener(clickListener);
        findViewById(R.id.ll_class_zy).setOnClickListener(clickListener);
        findViewById(R.id.ll_class_kcb).setOnClickListener(clickListener);
        findViewById(R.id.ll_class_tx).setOnClickListener(clickListener);
        imageLoader = ImageLoader.getInstance();
        // 作业
        if (FeatureConfig.getInstance().isHomeworkEnabled()) {
            findViewById(R.id.ll_homework).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_homework).setVisibility(View.GONE);
        }
        // 课程表
        if (FeatureConfig.getInstance().isTimetableEnabled()) {
            findViewById(R.id.ll_class_table).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_class_table).setVisibility(View.GONE);
        }
        // 启动请求数据服务
        resultReceiver = new WXResultReceiver(new Handler());
        resultReceiver.setCallback(new MyClassServiceCallback(this));
        requestClassService();
        // The member request uses the same receiver and cid as the class-info request; the action
        // string tells the two apart.
        Intent memberIntent = new Intent(this, NetWorkService.class);
        memberIntent.setAction("Action_Get_My_Class_Member");
        memberIntent.putExtra("cid", classId);
        memberIntent.putExtra("wx_receiver", resultReceiver);
        startService(memberIntent);
        Calendar c = Calendar.getInstance();
        // The day is computed in the GMT+8 zone whatever the device's zone. DAY_OF_WEEK runs from
        // 1 for Sunday to 7 for Saturday, so 1 maps to 天 and gives 星期天. For example, 20:00
        // Saturday UTC already shows Sunday.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String day = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(day)) {
            day = "天";
        } else if ("2".equals(day)) {
            day = "一";
        } else if ("3".equals(day)) {
            day = "二";
        } else if ("4".equals(day)) {
            day = "三";
        } else if ("5".equals(day)) {
            day = "四";
        } else if ("6".equals(day)) {
            day = "五";
        } else if ("7".equals(day)) {
            day = "六";
        }
        timetableTitleView.setText("星期" + day);
    }

    @Override
    protected void onResume() {
        // Re-reads the markers from ClassApi each time the screen resumes, using the classId set
        // in onCreate.
        refreshNewMarks();
        super.onResume();
    }

}
