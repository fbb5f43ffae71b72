package com.veldalin.weixiao5412.model.result;

/** A class or a start year in the class chooser. */
public class ClassInfo {
    public String id;
    public String name;
    public String startYear;
    public String year;
    public int memberCount;
}
