/*
 * Keeps start-up content strings in a table of the same database file and version the crash store
 * uses, and reads them back as config objects holding only id and content. Each shown database
 * method is synchronized and reports any exception to the crash handler instead of throwing. The
 * read, insert and delete methods close the helper afterwards.
 */
package com.testin.agent.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.c.ConfigData;

import java.util.ArrayList;
import java.util.List;

public class StartStore {
    private Context context;
    private DbHelper dbHelper = null;

    /**
     * Synchronized so that two threads can't each create a helper; the constructor calls it, so
     * later methods find it set.
     */
    public synchronized void ensureHelper() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(this.context, "TestinAgent.db", 14);
        }
    }

    public StartStore(Context context) {
        this.context = context;
        ensureHelper();
    }

    public native void updateFlag(int flag);
    public native ConfigData load();
    public native void close();

    /**
     * Reads only id and content, in id order; a failed query also yields an empty or partial list.
     */
    public synchronized List queryAll() {
        List rows = new ArrayList();
        try {
            Cursor cursor = dbHelper.getReadableDatabase().query("starttable", null, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                ConfigData row = new ConfigData();
                row.id = cursor.getInt(cursor.getColumnIndex("id"));
                row.content = cursor.getString(cursor.getColumnIndex("content"));
                rows.add(row);
            }
            cursor.close();
        } catch (Exception e) {
            CrashHandler.handleException(e);
        } finally {
            dbHelper.close();
        }
        return rows;
    }

    /**
     * Has no effect when no row has that id.
     */
    public synchronized void deleteById(int id) {
        try {
            dbHelper.getWritableDatabase().delete("starttable", "id=?", new String[] {String.valueOf(id)});
        } catch (Exception e) {
            CrashHandler.handleException(e);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Only content is written; the id comes from the database.
     */
    public synchronized void save(String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        try {
            dbHelper.getWritableDatabase().insert("starttable", null, values);
        } catch (Exception e) {
            CrashHandler.handleException(e);
        } finally {
            dbHelper.close();
        }
    }

    public native boolean containsKey(String key);

    /**
     * Deletes all rows and resets the table's autoincrement counter so the next id is 1.
     */
    public synchronized void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.execSQL("delete from starttable;");
            db.execSQL("update sqlite_sequence set seq=0 where name='starttable';");
        } catch (Exception e) {
            CrashHandler.handleException(e);
        }
    }
}
