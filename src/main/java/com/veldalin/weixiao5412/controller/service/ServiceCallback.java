package com.veldalin.weixiao5412.controller.service;

import android.os.Bundle;

/** A NetWorkService reply that came through a WXResultReceiver. */
public interface ServiceCallback {
    void onServiceResult(int resultCode, Bundle data);
}
