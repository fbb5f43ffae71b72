/*
 * Plain holder for one circle post: ids, subject and content, author name, time, and reply and
 * view counts.
 */
package com.veldalin.weixiao5412.model.bean;

/**
 * 圈子帖子
 */
public class ForumsItem {
    public int forumsId;
    public int uid;
    public String subject;
    public String content;
    public String time;
    public String name;
    public int replyNum;
    public int viewNum;
}
