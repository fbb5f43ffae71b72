/*
 * Turns the Action_Get_My_Classes reply into the chooser's list: the JSON is read from the result
 * bundle under the action name, checked, parsed into ClassInfo items and shown through
 * ClassChooseAdapter.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Bundle;

import com.veldalin.weixiao5412.controller.data.ResponseParser;
import com.veldalin.weixiao5412.controller.service.ServiceCallback;
import com.veldalin.weixiao5412.view.adapter.ClassChooseAdapter;

/** The Action_Get_My_Classes reply fills the list. */
final class ChooseClassCallback implements ServiceCallback {
    final ChooseClassActivity activity;

    ChooseClassCallback(ChooseClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceResult(int resultCode, Bundle data) {
        String json = data.getString("Action_Get_My_Classes");
        // On a failed or missing reply checkResponse shows a toast and the list stays as it was.
        if (activity.checkResponse(json)) {
            activity.classes = ResponseParser.getInstance().parseClassList(json);
            activity.classListView.setAdapter(new ClassChooseAdapter(activity.classes, activity));
        }
    }
}
