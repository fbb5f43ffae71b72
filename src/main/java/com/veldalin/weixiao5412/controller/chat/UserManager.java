package com.veldalin.weixiao5412.controller.chat;

/** Chat users; MsgActivity only holds the instance. */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }
}
