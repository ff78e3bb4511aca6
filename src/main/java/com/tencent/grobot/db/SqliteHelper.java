package com.tencent.grobot.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.grobot.common.TLog;

/**
 * Base helper of a database whose tables are IBaseTable classes listed by getTables(). Each
 * class is instantiated to create or upgrade its table.
 */
public abstract class SqliteHelper extends SQLiteOpenHelper {

    private static final String TAG = "db.SqliteHelper";

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The IBaseTable classes of this database.
     */
    public abstract Class<?>[] getTables();

    public abstract int getDBVersion();

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> clazz : getTables()) {
            IBaseTable table = newTable(clazz);
            if (table != null) {
                db.execSQL(table.createTableSQL());
            }
        }
    }

    /**
     * For each table: beforeTableAlter, its alter statements (null means none), afterTableAlter.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> clazz : getTables()) {
            IBaseTable table = newTable(clazz);
            if (table == null) {
                continue;
            }
            table.beforeTableAlter(oldVersion, newVersion, db);
            String[] sqls = table.getAlterSQL(oldVersion, newVersion);
            if (sqls != null) {
                for (String sql : sqls) {
                    db.execSQL(sql);
                }
            }
            table.afterTableAlter(oldVersion, newVersion, db);
        }
    }

    public SQLiteDatabaseWrapper getWritableDatabaseWrapper() {
        return new SQLiteDatabaseWrapper(getWritableDatabase());
    }

    /**
     * A class that can't be instantiated is logged and gives null.
     */
    private IBaseTable newTable(Class<?> clazz) {
        try {
            return (IBaseTable) clazz.newInstance();
        } catch (Exception e) {
            TLog.e(TAG, "newTable failed: " + clazz + ", " + e);
            return null;
        }
    }
}
