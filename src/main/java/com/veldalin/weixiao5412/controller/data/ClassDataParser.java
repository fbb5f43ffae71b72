package com.veldalin.weixiao5412.controller.data;

import com.veldalin.weixiao5412.model.result.TimetableEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the timetable of a class reply: "message"."timetable" is 7 days (Monday first) of 10
 * course names, "" for a free period.
 */
public final class ClassDataParser {
    private static final ClassDataParser INSTANCE = new ClassDataParser();

    public static ClassDataParser getInstance() {
        return INSTANCE;
    }

    /** [day 0-6][period 0-9], never null; a broken reply gives empty names. */
    public static String[][] parseWeek(String json) {
        String[][] week = new String[7][10];
        JSONArray days = null;
        try {
            days = new JSONObject(json).getJSONObject("message").getJSONArray("timetable");
        } catch (Exception e) {
            // no timetable: every period free
        }
        for (int d = 0; d < 7; d++) {
            JSONArray day = days == null ? null : days.optJSONArray(d);
            for (int p = 0; p < 10; p++) {
                week[d][p] = day == null ? "" : day.optString(p);
            }
        }
        return week;
    }

    /** Today's (GMT+8) 10 periods. */
    public static ArrayList<TimetableEntity> parseTimetable(String json) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        // DAY_OF_WEEK 2 (Monday) .. 7, 1 (Sunday) -> 0 .. 6
        int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        String[] day = parseWeek(json)[today];
        ArrayList<TimetableEntity> result = new ArrayList<>();
        for (int p = 0; p < 10; p++) {
            result.add(new TimetableEntity(p + 1, day[p]));
        }
        return result;
    }
}
