/*
 * Handles clicks on the event detail screen. The join button sends Action_Join_Event to
 * NetWorkService with the event id and shows a progress dialog. The four tab headers each select
 * their tab on the activity. A tab whose data is already held hides the tip view and shows its
 * content. For members, photos or comments with no data yet, the click hides that tab's layout,
 * sets listType to the tab's kind, resets that list's start offset to 0, prepares the list and
 * requests it.
 */
package com.veldalin.weixiao5412.view.activity;

import android.content.Intent;
import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;

final class EventDetailClickListener implements View.OnClickListener {

    final EventDetailActivity activity;

    EventDetailClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_join:
                intent = new Intent(activity, NetWorkService.class);
                intent.setAction("Action_Join_Event");
                intent.putExtra("eid", activity.eventId);
                // type is 0 when isJoined is set and 1 when it is not, so the same action carries
                // both cases.
                intent.putExtra("type", activity.isJoined ? 0 : 1);
                activity.startService(intent);
                activity.progressDialog.show();
                break;

            case R.id.ll_detil:
                activity.selectTab(0);
                // 判断当前显示的内容
                if (activity.eventDetail != null) {
                    activity.tipView.setVisibility(View.GONE);
                    activity.showContent(true);
                } else {
                    // The detail tab starts no request here; when eventDetail is missing, only its
                    // layout is hidden.
                    activity.detailLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_member:
                activity.selectTab(1);
                if (activity.memberList != null) {
                    activity.tipView.setVisibility(View.GONE);
                    activity.showContent(true);
                } else {
                    activity.memberLayout.setVisibility(View.GONE);
                    // listType and the start offset are set before the list is prepared and
                    // requested.
                    activity.listType = "member";
                    activity.memberStart = 0;
                    activity.initMemberList();
                    // The request starts at offset 0 because no member data is held yet.
                    activity.requestList(activity.memberStart, 0);
                }
                break;

            case R.id.ll_photo:
                activity.selectTab(2);
                if (activity.photoList != null) {
                    activity.tipView.setVisibility(View.GONE);
                    activity.showContent(true);
                } else {
                    activity.photoLayout.setVisibility(View.GONE);
                    activity.listType = "pic";
                    activity.photoStart = 0;
                    activity.initPhotoList();
                    activity.requestList(activity.photoStart, 0);
                }
                break;

            case R.id.ll_comment:
                activity.selectTab(3);
                if (activity.commentList != null) {
                    activity.tipView.setVisibility(View.GONE);
                    activity.showContent(true);
                } else {
                    activity.commentLayout.setVisibility(View.GONE);
                    activity.listType = "comment";
                    activity.commentStart = 0;
                    activity.initCommentList();
                    activity.requestList(activity.commentStart, 0);
                }
                break;
        }
    }
}
