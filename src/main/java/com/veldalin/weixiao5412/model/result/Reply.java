package com.veldalin.weixiao5412.model.result;

/** A reply under a homework task. */
public class Reply {
    public String name;
    public String time;
    public String content;
    public String replyContent;
    public Integer floor;
    public String mediaUrl;
    public String avatar;
}
