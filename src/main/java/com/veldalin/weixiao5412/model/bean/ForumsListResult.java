/*
 * Plain holder that pairs the user's started and replied counts with one page of ForumsItem rows.
 */
package com.veldalin.weixiao5412.model.bean;

import java.util.ArrayList;

/**
 * 帖子列表结果: 我的发起数, 我的回应数和一页帖子
 */
public class ForumsListResult {
    public int sendCount;
    public int replyCount;
    public ArrayList<ForumsItem> forumsList;
}
