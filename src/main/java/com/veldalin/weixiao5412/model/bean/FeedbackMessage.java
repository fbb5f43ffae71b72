package com.veldalin.weixiao5412.model.bean;

/** One message of the feedback conversation: the user's or the school's reply. */
public class FeedbackMessage {
    public String content;
    public long time;
    public boolean fromUser;
}
