package com.veldalin.weixiao5412.view.activity;

import android.os.Handler;

/** TouchView is never started; its helpers only let it compile. */
final class TouchViewHandler extends Handler {
    TouchViewHandler(TouchView view) {
    }
}
