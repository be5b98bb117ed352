package com.testin.agent.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.testin.agent.core.CrashHandler;
import com.testin.agent.c.ConfigData;

import java.util.List;

public class StartStore {
    private Context context;
    private DbHelper dbHelper = null;

    /**
     * Creates the helper once, on the same database file and version as CrashStore.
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
    public native List queryAll();
    public native void deleteById(int id);
    public native boolean containsKey(String key);

    public synchronized void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.execSQL("delete from starttable;");
            // Resets the AUTOINCREMENT counter so new rows start again at id 1.
            db.execSQL("update sqlite_sequence set seq=0 where name='starttable';");
        } catch (Exception e) {
            CrashHandler.handleException(e);
        }
    }
}
