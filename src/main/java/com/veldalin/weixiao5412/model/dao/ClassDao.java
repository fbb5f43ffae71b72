/*
 * SQLite helper for class.db, whose single table pairs class ids with unread item ids. queryUnread
 * opens its own helper, reads every item id stored for one class and closes the helper again, so
 * callers hold no instance.
 */
package com.veldalin.weixiao5412.model.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldalin.weixiao5412.MainApplication;

import java.util.ArrayList;
import java.util.List;

/** Class items (threads, notices) stored on the device and not yet read, per class id. */
public class ClassDao extends SQLiteOpenHelper {
    public ClassDao() {
        this(MainApplication.getContext());
    }

    private ClassDao(Context context) {
        super(context, "class.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or uniqueness constraint, so a pair can be stored twice and is then
        // returned twice.
        db.execSQL("CREATE TABLE class_unread (class_id TEXT, item_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Ids of the unread items of one class. */
    public static List<String> queryUnread(String classId) {
        List<String> ids = new ArrayList<>();
        ClassDao dao = new ClassDao();
        // String.valueOf turns a null classId into the text "null", which matches only rows stored
        // with that text.
        try (Cursor c = dao.getReadableDatabase().rawQuery(
                "SELECT item_id FROM class_unread WHERE class_id = ?", new String[]{String.valueOf(classId)})) {
            while (c.moveToNext()) ids.add(c.getString(0));
        } finally {
            // Closing in finally releases the database even when the query throws.
            dao.close();
        }
        return ids;
    }
}
