/*
 * Opens the agent's SQLite database under the given name and version; a new database gets both
 * tables, one for crash reports and one for start records.
 */
package com.testin.agent.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE crashtable (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, tag INTEGER, title TEXT, message TEXT, log TEXT, device TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE starttable (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A raised version drops both tables and recreates them empty, so any unsent crash and
        // start rows are lost.
        db.execSQL("DROP TABLE IF EXISTS crashtable");
        db.execSQL("DROP TABLE IF EXISTS starttable");
        onCreate(db);
    }
}
