package com.veldalin.weixiao5412.model.result;

import java.util.ArrayList;

/** A homework task as the detail's first row shows it; useTime is in minutes. */
public class Topic {
    public String id;
    public String title;
    public String time;
    public String content;
    public ArrayList<String> photos = new ArrayList<>();
    public int count;
    public String name;
    public int useTime;
    public String avatar;
    public String mediaUrl;
}
