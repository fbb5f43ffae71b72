package com.veldalin.weixiao5412.model.result;

/** One timetable cell: a period (0 = a label cell) and its course, "" when free. */
public class TimetableEntity {
    public int period;
    public String courseName;

    public TimetableEntity(int period, String courseName) {
        this.period = period;
        this.courseName = courseName;
    }
}
