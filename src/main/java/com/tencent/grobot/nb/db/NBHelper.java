/*
 * Lazily creates one shared SQLite helper for the grobot_nb.db database, declaring NBDataTabel as
 * its only table at version 1.
 */
package com.tencent.grobot.nb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.grobot.db.SqliteHelper;

public class NBHelper extends SqliteHelper {
    public static final String DB_NAME = "grobot_nb.db";
    public static final int DB_VERSION = 1;
    public static volatile NBHelper instance = null;

    public static final Class<?>[] TABLES = {NBDataTabel.class};


    /**
     * Synchronized so concurrent first calls create a single instance; later calls return it and
     * ignore the context argument.
     */
    public static synchronized SqliteHelper get(Context context) {
        if (instance == null) {
            instance = new NBHelper(context, DB_NAME, null, DB_VERSION);
        }
        return instance;
    }

    public NBHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory,
                                int version) {
        // The name and factory parameters are not passed on; DB_NAME and a null factory are used
        // instead.
        super(context,DB_NAME,null,version);
    }

    @Override
    public Class<?>[] getTables() {
        return TABLES;
    }

    @Override
    public int getDBVersion() {
        return DB_VERSION;
    }
}
