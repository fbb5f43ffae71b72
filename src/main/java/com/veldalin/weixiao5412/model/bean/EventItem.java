package com.veldalin.weixiao5412.model.bean;

/** An event in the event list; status 0 = not started, 1 = in progress, 2 = over. */
public class EventItem {
    public int id;
    public String title;
    public String url;
    public String location;
    public int status;
    public int tagType;
    public String startTime;
    public String endTime;
}
