package com.veldalin.weixiao5412.model.result;

/** One school news item; content (html) only in a detail reply. */
public class NewsEntity {
    public int newsId;
    public String title;
    public String time;
    public String content;
}
