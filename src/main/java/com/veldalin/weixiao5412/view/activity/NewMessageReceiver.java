package com.veldalin.weixiao5412.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.veldalin.weixiao5412.R;

/** "MESSAGE_HAS_NEW": the menu or its badges changed; the list is refilled and resized. */
final class NewMessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NewMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.adapter.refresh();
        SettingActivity.setListHeightToContent((ListView) activity.findViewById(R.id.list_view));
    }
}
