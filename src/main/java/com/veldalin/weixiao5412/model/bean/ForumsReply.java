package com.veldalin.weixiao5412.model.bean;

/**
 * 帖子的回复; attachment 以 .amr 结尾为语音, 否则为图片
 */
public class ForumsReply {
    public int id;
    public long userId;
    public String name;
    public String content;
    public String replyContent;
    public String time;
    public String floor;
    public String attachment;
}
