package com.testin.agent.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.testin.agent.core.CrashHandler;

import java.util.List;

/**
 * Crash records live in "crashtable"; database errors in these methods go to CrashHandler and are
 * not thrown.
 */
public class CrashStore {
    private Context context;
    private DbHelper dbHelper = null;

    public native void open();

    /**
     * Creates the helper once. "TestinAgent.db" at version 14 is shared with StartStore, so both
     * must keep the same name and version.
     */
    public void ensureHelper() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(this.context, "TestinAgent.db", 14);
        }
    }

    public CrashStore(Context context) {
        this.context = context;
        ensureHelper();
    }

    private native void createTable();
    private native ContentValues toValues(CrashRecord record);
    private native CrashRecord cursorToRecord(Cursor cursor);
    public native boolean insert(CrashRecord record);
    public native List queryPending();
    public native int count();
    public native List queryAll();
    public native boolean delete(CrashRecord record);

    public synchronized void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.execSQL("delete from crashtable;");
            // Resets the AUTOINCREMENT counter so new ids start again at 1 after the table is
            // emptied.
            db.execSQL("update sqlite_sequence set seq=0 where name='crashtable';");
        } catch (Exception e) {
            CrashHandler.handleException(e);
        }
    }

    /**
     * Removes only rows with tag 11 and closes the database afterwards, even when the delete
     * fails.
     */
    public synchronized void deleteTagged() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.execSQL("DELETE FROM crashtable where tag=11");
        } catch (Exception e) {
            CrashHandler.handleException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public native void close();
}
