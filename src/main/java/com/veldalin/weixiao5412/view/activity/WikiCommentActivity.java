/*
 * Shows a wiki thread's header from intent extras, with a pull-to-refresh list of its comments
 * loaded through WikiController. The user can reply to the thread or to a chosen comment, and mark
 * the thread "like" or "nohelp". Each request shows the loading overlay and passes a callback
 * object holding this activity. The static helpers hideLoading, stopListLoading and
 * requestComments give those callbacks access to the private view state. The reply target lives in
 * replyHint: it is visible with the comment's pid as its tag while replying to a comment, and
 * hidden with an empty tag otherwise.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.api.WikiController;
import com.veldalin.weixiao5412.controller.util.ImageLoader;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.jentity.WikiCommentEntity;
import com.veldalin.weixiao5412.model.jentity.WikiPostEntity;
import com.veldalin.weixiao5412.model.jentity.WikiThreadEntity;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.view.adapter.WikiCommentAdapter;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.PullToRefreshListener;
import com.veldalin.weixiao5412.view.customview.pulltorefresh.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WikiCommentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListener {

    public WikiPostEntity wikiPost;
    public WikiThreadEntity wikiThread;

    RelativeLayout loadingLayout;

    XListView listView;

    WikiCommentAdapter adapter;

    private ImageLoader imageLoader = null;
    List<WikiCommentEntity> comments = new ArrayList<WikiCommentEntity>();

    private Button sendButton;
    private EditText replyInput;
    private TextView replyHint;

    private ImageView avatarView;
    private TextView titleView, messageView, nameView, timeView;
    TextView thsView, nohelpView, commentCountView;

    private WikiController wikiController;

    String threadId;
    /**
     * Offset for comment requests; reset to 0 on refresh and increased by the size of comments on
     * load-more.
     */
    int pageIndex;

    /**
     * Raw counts from the extras, used in the "感谢" and "没有帮助" labels.
     */
    String likes;
    String nohelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_wiki_comment, null);
        setContentView(contentView);

        //设置标题
        setTitleBar(getString(R.string.title_wiki_comment), -1, null);

        imageLoader = ImageLoader.getInstance(R.drawable.img_school_news);

        //设置adapter
        adapter = new WikiCommentAdapter(this);

        wikiController = WikiController.getInstance();

        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.rl_loading);

        //回复的简述
        replyHint = (TextView) findViewById(R.id.tv_reply);
        //回复的View展示
        listView = (XListView) contentView.findViewById(R.id.lv_wiki_comment);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        //头像控件
        avatarView = (ImageView) findViewById(R.id.iv_know_home_photo);
        //回复的输入
        replyInput = (EditText) findViewById(R.id.et_reply);
        //回复的确定
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);


        commentCountView = (TextView) findViewById(R.id.tv_wiki_comment_count);

        thsView = (TextView) findViewById(R.id.tv_comment_ths);
        nohelpView = (TextView) findViewById(R.id.tv_comment_nohelp);


        titleView = (TextView) findViewById(R.id.tv_wiki_comment_title);
        messageView = (TextView) findViewById(R.id.tv_wiki_comment_msg);
        nameView = (TextView) findViewById(R.id.tv_wiki_comment_name);
        timeView = (TextView) findViewById(R.id.tv_wiki_comment_time);

        findViewById(R.id.ll_detail_ths).setOnClickListener(this);
        findViewById(R.id.ll_detail_nohelp).setOnClickListener(this);


        threadId = getIntent().getStringExtra("extra_detail_tid");
        String title = getIntent().getStringExtra("extra_detail_title");
        String name = getIntent().getStringExtra("extra_detail_name");
        String time = getIntent().getStringExtra("extra_detail_time");
        String avatar = getIntent().getStringExtra("extra_detail_avatar");
        likes = getIntent().getStringExtra("extra_detail_likes");
        nohelp = getIntent().getStringExtra("extra_detail_nohelp");
        String summary = getIntent().getStringExtra("extra_detail_summary");
        thsView.setText("感谢 " + likes);
        nohelpView.setText("没有帮助 " + nohelp);

        imageLoader.display(avatarView, avatar, new WikiCommentAvatarListener(this));
        titleView.setText(title);
        messageView.setText(summary);
        nameView.setText(name);
        // The extra is in seconds and is multiplied by 1000 for Date. Long.parseLong throws if it
        // is null or not numeric.
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(time) * 1000)));

        // The overlay stays up until a callback hides it; the first request uses offset 0.
        showLoading();
        loadComments(threadId, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载评论的接口
     *
     * @param thread    帖子id
     * @param pageIndex 页索引
     */
    private void loadComments(String thread, int pageIndex) {
        // Every comment request goes through here with a fresh WikiCommentLoadCallback.
        wikiController.getComments(thread, pageIndex, new WikiCommentLoadCallback(this));
    }

    /**
     * 供回调类加载评论
     */
    static void requestComments(WikiCommentActivity activity, String thread, int pageIndex) {
        // Static so callback classes can start a further load.
        activity.loadComments(thread, pageIndex);
    }

    /**
     * 显示加载布局
     */
    private void showLoading() {
        // Checks visibility before setting it, so repeated calls do nothing extra.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载布局
     */
    static void hideLoading(WikiCommentActivity activity) {
        if (activity.loadingLayout.getVisibility() != View.GONE) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 结束刷新和加载更多，并更新刷新时间
     */
    static void stopListLoading(WikiCommentActivity activity) {
        // Ends both the refresh and load-more states, since either may have started the request,
        // then stamps the time as "MM-dd HH:mm".
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
        activity.listView.setRefreshTime(time);
    }

    /**
     * 监听器
     *
     * @param view 控件视图
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                String reply = replyInput.getText().toString();//评论的内容
                if (!StringUtil.isEmpty(reply)) {
                    // "0" marks a reply to the thread itself. When the hint is visible, its tag
                    // holds the pid set in onItemClick.
                    String pid = "0";
                    if (replyHint.getVisibility() == View.VISIBLE) {
                        pid = (String) replyHint.getTag();
                    }
                    showLoading();
                    wikiController.sendReply(threadId, pid, reply, new WikiCommentReplyCallback(this));
                } else {
                    ToastUtil.show(getString(R.string.tip_please_input_reply));
                }
                // Input and reply target are cleared whether or not anything was sent, so an empty
                // attempt also drops the chosen comment.
                replyInput.setText("");
                replyHint.setVisibility(View.GONE);
                replyHint.setTag("");
                replyHint.setText("");
                //隐藏键盘
                hideKeyboard(this);
                break;
            case R.id.ll_detail_ths://感谢
                showLoading();
                // The like callback also receives threadId; the nohelp callback gets only the
                // activity.
                wikiController.evaluate("like", threadId, new WikiCommentLikeCallback(this, threadId));
                break;
            case R.id.ll_detail_nohelp://没有帮助
                showLoading();
                wikiController.evaluate("nohelp", threadId, new WikiCommentNohelpCallback(this));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRefresh() {
        // Refresh restarts from offset 0.
        pageIndex = 0;
        loadComments(threadId, pageIndex);
    }

    @Override
    public final void onLoadMore() {
        // The compound assignment updates the field before the call. With pageIndex 0 and 20
        // comments, the request asks for offset 20 and pageIndex stays 20.
        loadComments(threadId, pageIndex += comments.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // List positions are one ahead of adapter positions, so index 1 is the adapter's first
        // comment.
        final WikiCommentEntity comment = (WikiCommentEntity) adapter.getItem(index - 1);
        // The user id is compared as a string with the comment's uid; a match stops the user
        // replying to their own comment.
        if (String.valueOf(AccountManager.getInstance().getUserId()).equals(comment.getUid())) {
            ToastUtil.show(getString(R.string.tip_cant_reply_yourself));
            return;
        }
        String reply = getString(R.string.reply);
        replyHint.setText(reply + " " + comment.getUsername() + ":");
        // The pid is stored as a string, and onClick reads it back as the reply's parent id.
        replyHint.setTag("" + comment.getPid());
        replyHint.setVisibility(View.VISIBLE);

        //让replyInput拿到焦点
        replyInput.setFocusable(true);
        replyInput.setFocusableInTouchMode(true);
        replyInput.requestFocus();
        //打开键盘
        showKeyboard(this);
    }

}
