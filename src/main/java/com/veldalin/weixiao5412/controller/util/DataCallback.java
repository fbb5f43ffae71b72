package com.veldalin.weixiao5412.controller.util;

/** A controller's reply, on the main thread; null on a network or server error. */
public interface DataCallback {
    void onResult(Object data);
}
