/*
 * Receives the user search result. A non-null result replaces activity.users and is then shown
 * through showResults, while null shows a network error toast.
 */
package com.veldalin.weixiao5412.view.activity;

import android.view.View;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.DataCallback;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.jentity.ContactPersonEntity;

import java.util.List;

final class UserSearchCallback implements DataCallback {
    final SearchUserActivity activity;

    UserSearchCallback(final SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final Object data) {
        if (data != null) {
            // Non-null data is taken to be a List of ContactPersonEntity.
            activity.users = (List<ContactPersonEntity>) data;
            SearchUserActivity.showResults(activity);
        } else {
            ToastUtil.show(R.string.network_or_server_error);
        }
        // The loading layout is hidden on both paths, so it never stays visible after a reply.
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
