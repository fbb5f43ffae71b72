/*
 * SQLite helper for feedback.db, which holds the feedback conversation with one row per message:
 * its text, time and a sender flag. insert writes one FeedbackMessage, and loadAll reads every row
 * back as new FeedbackMessage objects.
 */
package com.veldalin.weixiao5412.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.model.bean.FeedbackMessage;

import java.util.ArrayList;
import java.util.List;

/** The feedback conversation kept on the device. */
public class FeedbackDao extends SQLiteOpenHelper {
    public FeedbackDao() {
        super(MainApplication.getContext(), "feedback.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE feedback (content TEXT, time INTEGER, from_user INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Oldest first. */
    public List<FeedbackMessage> loadAll() {
        List<FeedbackMessage> list = new ArrayList<>();
        // Ordering by rowid returns rows in insertion order, which is oldest first as long as
        // messages are inserted in time order.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT content, time, from_user FROM feedback ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                FeedbackMessage m = new FeedbackMessage();
                m.content = c.getString(0);
                m.time = c.getLong(1);
                // Only a stored 1 marks the user as sender; any other value reads as a reply.
                m.fromUser = c.getInt(2) == 1;
                list.add(m);
            }
        }
        return list;
    }

    public void insert(FeedbackMessage m) {
        ContentValues values = new ContentValues();
        values.put("content", m.content);
        values.put("time", m.time);
        // The boolean is stored as 1 or 0 to match the check in loadAll.
        values.put("from_user", m.fromUser ? 1 : 0);
        getWritableDatabase().insert("feedback", null, values);
    }
}
