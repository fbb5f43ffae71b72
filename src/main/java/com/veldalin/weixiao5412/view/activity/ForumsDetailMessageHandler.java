/*
 * Handles two responses for the forum detail screen. Message 2039 carries a detail page: on
 * success it parses the replies and the reply and view counts into the activity, then shows the
 * replies in the mode given by arg1. Message 2042 carries the result of sending a reply. On
 * success it builds the new reply, renames an uploaded voice file and records a sent image. It
 * then appends the reply with the next floor number, refreshes the adapter, resets the reply panel
 * and broadcasts action_refresh_reply, which ForumsListReceiver listens for.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.media.AudioPathHelper;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.model.bean.ForumsReply;

import java.io.File;

final class ForumsDetailMessageHandler extends Handler {

    final ForumsDetailActivity activity;

    ForumsDetailMessageHandler(ForumsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 2039:
                // 请求帖子详情的消息
                activity.loadingView.setVisibility(View.GONE);
                activity.completeRefresh();
                String jsonForumsDetail = (String) msg.obj;
                boolean success = activity.checkResponse(jsonForumsDetail);
                if (success) {
                    ResponseParser.getInstance();
                    // The parsed replies are kept on the activity and also passed to showReplies
                    // below.
                    activity.parsedReplies = ResponseParser
                            .parseForumsReplies(jsonForumsDetail);
                    ResponseParser.getInstance();
                    activity.forums.replyNum = ResponseParser
                            .parseReplyCount(jsonForumsDetail);
                    ResponseParser.getInstance();
                    activity.forums.viewNum = ResponseParser
                            .parseViewCount(jsonForumsDetail);
                    activity.showReplies(msg.arg1, activity.parsedReplies);
                }
                // This runs whether or not the response succeeded.
                activity.listView
                        .setFooterVisibility(activity.replies);
                break;
            case 2042:
                // The dialog is dismissed before the response check, so it also closes on failure.
                activity.progressDialog.dismiss();
                String json = (String) msg.obj;
                if (activity.checkResponse(json)) {
                    // 发表成功,更新数据到界面,还应更新回复的列表
                    ResponseParser.getInstance();
                    // The reply object sits inside the response's data part, so that part is
                    // extracted first and then parsed.
                    String jsonReply = ResponseParser.parseData(json);
                    ResponseParser.getInstance();
                    ForumsReply forumsReply = ResponseParser
                            .parseForumsReply(jsonReply);
                    // The reply's userId is taken from the activity, since the sender is the
                    // current user.
                    forumsReply.userId = activity.userId;
                    // The local recording path is read here, before the panel's clearAttachment
                    // and reset calls further down.
                    String fromPath = activity.replyPanel.getAudioPath();

                    // 如果发布成功的是语音,需要更新语音文件名称
                    if (!TextUtils.isEmpty(forumsReply.attachment)
                            && forumsReply.attachment.endsWith(".amr")
                            && !TextUtils.isEmpty(fromPath)) {
                        // The local recording is renamed to the path AudioPathHelper gives for
                        // this user and the attachment's file name.
                        String toPath = AudioPathHelper.getAudioPath(
                                activity.userId,
                                FileNameUtil.getFileName(forumsReply.attachment));
                        File uploadFile = new File(fromPath);
                        if (uploadFile.exists()) {
                            uploadFile.renameTo(new File(
                                    toPath));
                        }
                    }

                    // Any attachment that does not end in .amr is treated as an image.
                    if (!TextUtils.isEmpty(forumsReply.attachment)
                            && !forumsReply.attachment.endsWith(".amr")) {
                        activity.replyPanel
                                .setSentImage(forumsReply.attachment);
                    }
                    activity.replyPanel.clearAttachment();

                    // 刷新帖子
                    activity.forums.replyNum++;
                    // 每次添加一个回复,需要刷新帖子的回复数信息
                    forumsReply.floor = "" + activity.forums.replyNum;

                    // If replyNum was 5 before this reply, it is now 6, and the new reply's floor
                    // is "6".
                    activity.newReplies.add(forumsReply);
                    if (activity.adapter != null) {
                        activity.adapter.setNewReplies(activity.newReplies);
                        activity.adapter
                                .setForums(activity.forums);
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.replyPanel.reset();
                    BaseActivity.hideKeyboard(activity);
                    // Scrolls to the last row, where the new reply was added.
                    activity.listView
                            .setSelection(activity.adapter
                                    .getCount() - 1);

                    // 发送广播,通知列表刷新回复或发布数
                    activity.sendBroadcast(new Intent("action_refresh_reply"));
                }
                break;
            default:
                break;
        }

    }
}
