/*
 * Interface for a single SQLite table: its name and version, the SQL that creates it, upgrade
 * statements between versions, hooks around an upgrade, and its owning helper.
 */
package com.tencent.grobot.db;

import android.database.sqlite.SQLiteDatabase;

public interface IBaseTable {
    String tableName();

    int tableVersion();

    String createTableSQL();

    String[] getAlterSQL(int fromVersion, int toVersion);

    void beforeTableAlter(int fromVersion, int toVersion, SQLiteDatabase db);

    void afterTableAlter(int fromVersion, int toVersion, SQLiteDatabase db);

    SqliteHelper getHelper();
}
