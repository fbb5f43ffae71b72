package com.veldalin.weixiao5412.controller.upload;

/** Result of an UploadTask, on the main thread. */
public interface UploadCallback {
    /** The server's reply text. */
    void onSuccess(String reply);

    /** No reply: the file or the network failed. */
    void onFailure(String error);
}
