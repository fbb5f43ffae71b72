/*
 * Receives the local path of a chat picture once it is downloaded.
 */
package com.veldalin.weixiao5412.controller.chat;

public interface ILoadImageCallback {
    void onSuccess(String path);
}
