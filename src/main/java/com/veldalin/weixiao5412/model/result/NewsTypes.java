package com.veldalin.weixiao5412.model.result;

/** News category of a news list, from the list's title; also the offline cache type. */
public final class NewsTypes {
    public static final int NOTICE = 3;
    public static final int NEWS = 4;

    private NewsTypes() {}

    public static int getType(String title) {
        return "校园公告".equals(title) ? NOTICE : NEWS;
    }
}
