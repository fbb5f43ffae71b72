package com.veldalin.weixiao5412.controller.api;

import com.veldalin.weixiao5412.controller.engine.CoreEngine;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.model.account.AccountManager;

/**
 * 维基接口: the wiki screens' requests through CoreEngine's wiki calls. Each callback gets the
 * reply JSONObject, or null when the server could not be reached. Offsets count items.
 */
public final class WikiController {
    private static final WikiController INSTANCE = new WikiController();

    public static WikiController getInstance() {
        return INSTANCE;
    }

    private static String sid() {
        return AccountManager.getInstance().getSid();
    }

    private static String uid() {
        return AccountManager.getInstance().getUserId() + "";
    }

    /** 维基栏目 */
    public void loadTopics(DataCallback callback) {
        WikiResponseListener listener = new WikiResponseListener(callback);
        CoreEngine.getInstance().getWikiTopics("topics", sid(), uid(), listener, listener);
    }

    /** 栏目下的帖子 */
    public void getThreads(String topicId, int offset, DataCallback callback) {
        WikiResponseListener listener = new WikiResponseListener(callback);
        CoreEngine.getInstance().getWikiTopicPage("threads", sid(), uid(), topicId, offset, listener, listener);
    }

    /** 帖子的评论 */
    public void getComments(String threadId, int offset, DataCallback callback) {
        WikiResponseListener listener = new WikiResponseListener(callback);
        CoreEngine.getInstance().getWikiTopicPage("comments", sid(), uid(), threadId, offset, listener, listener);
    }

    /** 回复帖子 (pid "0") 或评论 */
    public void sendReply(String threadId, String pid, String message, DataCallback callback) {
        WikiResponseListener listener = new WikiResponseListener(callback);
        CoreEngine.getInstance().postWikiReply("reply", sid(), AccountManager.getInstance().getCid(), uid(), message, threadId, pid, listener, listener);
    }

    /** 感谢 ("like") 或没有帮助 ("nohelp") */
    public void evaluate(String kind, String threadId, DataCallback callback) {
        WikiResponseListener listener = new WikiResponseListener(callback);
        CoreEngine.getInstance().getWikiTopicPage(kind, sid(), uid(), threadId, 0, listener, listener);
    }

    /** 搜索维基 */
    public void searchWiki(String keyword, DataCallback callback) {
        WikiResponseListener listener = new WikiResponseListener(callback);
        // By position: CoreEngine sends its 2nd argument as sid, the 3rd as cid and the 4th as uid.
        CoreEngine.getInstance().searchWiki("search", sid(), AccountManager.getInstance().getCid(), uid(), keyword, listener, listener);
    }
}
