/*
 * Persists crash records in one SQLite table through a lazily built helper, turning each record
 * into column values on insert and back into a record on read. Every public database method here
 * is synchronized on the store, catches any exception, reports it to the crash handler and returns
 * a neutral value such as false, 0 or an empty list instead of throwing. insert, count, queryAll
 * and delete close the helper in a finally block, so each of those calls reopens the database.
 */
package com.testin.agent.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.testin.agent.core.CrashHandler;

import java.util.ArrayList;
import java.util.List;

public class CrashStore {
    private Context context;
    private DbHelper dbHelper = null;

    public native void open();

    /**
     * Builds the helper only once; the constructor calls this, so the later methods find the field
     * already set.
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
    /**
     * Maps every record field except id to its column, leaving id for the database to assign.
     */
    private ContentValues toValues(CrashRecord record) {
        ContentValues values = new ContentValues();
        values.put("type", record.type);
        values.put("tag", record.tag);
        values.put("title", record.title);
        values.put("message", record.message);
        values.put("log", record.log);
        values.put("device", record.device);
        values.put("time", record.time);
        return values;
    }

    /**
     * Looks up each column by name, so any column order in the query result works; id is read back
     * here even though insert never writes it.
     */
    private CrashRecord cursorToRecord(Cursor cursor) {
        CrashRecord record = new CrashRecord();
        record.id = cursor.getInt(cursor.getColumnIndex("id"));
        record.type = cursor.getInt(cursor.getColumnIndex("type"));
        record.tag = cursor.getInt(cursor.getColumnIndex("tag"));
        record.title = cursor.getString(cursor.getColumnIndex("title"));
        record.message = cursor.getString(cursor.getColumnIndex("message"));
        record.log = cursor.getString(cursor.getColumnIndex("log"));
        record.device = cursor.getString(cursor.getColumnIndex("device"));
        record.time = cursor.getLong(cursor.getColumnIndex("time"));
        return record;
    }

    /**
     * True only when the insert returned a row id; -1 from the database and any exception both
     * give false.
     */
    public synchronized boolean insert(CrashRecord record) {
        try {
            return dbHelper.getWritableDatabase().insert("crashtable", null, toValues(record)) != -1;
        } catch (Exception e) {
            CrashHandler.handleException(e);
            return false;
        } finally {
            dbHelper.close();
        }
    }

    public native List queryPending();

    /**
     * Row count of the whole table, narrowed from long to int; 0 is also what a failed query
     * returns.
     */
    public synchronized int count() {
        try {
            return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "crashtable");
        } catch (Exception e) {
            CrashHandler.handleException(e);
            return 0;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * All kept records, oldest first.
     */
    public synchronized List queryAll() {
        // Rows come back ordered by id; after an exception partway through, the records read so
        // far are still returned.
        List records = new ArrayList();
        try {
            Cursor cursor = dbHelper.getReadableDatabase().query("crashtable", null, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                records.add(cursorToRecord(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            CrashHandler.handleException(e);
        } finally {
            dbHelper.close();
        }
        return records;
    }

    /**
     * Matches on record.id alone, so the record must come from a query; true when at least one row
     * was removed.
     */
    public synchronized boolean delete(CrashRecord record) {
        try {
            return dbHelper.getWritableDatabase().delete("crashtable", "id=?", new String[] {String.valueOf(record.id)}) > 0;
        } catch (Exception e) {
            CrashHandler.handleException(e);
            return false;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Empties the table, then sets its autoincrement counter back to zero so that new ids start
     * from 1 again.
     */
    public synchronized void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.execSQL("delete from crashtable;");
            db.execSQL("update sqlite_sequence set seq=0 where name='crashtable';");
        } catch (Exception e) {
            CrashHandler.handleException(e);
        }
    }

    public synchronized void deleteTagged() {
        // Declared outside the try so the finally block can close it even when the delete fails.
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
