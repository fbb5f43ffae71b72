package com.veldalin.weixiao5412.controller.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/** Passed to NetWorkService as "wx_receiver"; hands the replies to the callback on the handler's thread. */
public class WXResultReceiver extends ResultReceiver {
    private ServiceCallback callback;

    public WXResultReceiver(Handler handler) {
        super(handler);
    }

    public void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback != null) {
            callback.onServiceResult(resultCode, resultData);
        }
    }
}
