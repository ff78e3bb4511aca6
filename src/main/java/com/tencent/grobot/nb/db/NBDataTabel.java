/*
 * Persists batches of timestamped string records in a local SQLite table, keyed by a
 * caller-supplied account string, and reads them back in pages older than a given timestamp or
 * deletes those older than a cutoff. Each data method is synchronized on the table instance and
 * gets its database through getHelper(), which returns the process-wide NBHelper. The remaining
 * overrides describe the table's name, creation SQL and version to that helper.
 */
package com.tencent.grobot.nb.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.db.IBaseTable;
import com.tencent.grobot.db.SQLiteDatabaseWrapper;
import com.tencent.grobot.db.SqliteHelper;
import com.tencent.grobot.nb.model.NBStoreModel;

import java.util.ArrayList;
import java.util.List;

public class NBDataTabel implements IBaseTable{

    public static final String TABLE_NAME = "nb_data_table";
    /**
     * Each row holds the record's timestamp, the caller's key string in accountinfo and the
     * payload text in data; this class reads _id back nowhere.
     */
    public static final String SQL_CREATE = "CREATE TABLE if not exists nb_data_table(_id INTEGER PRIMARY KEY AUTOINCREMENT,timestamp INTEGER,accountinfo TEXT,data TEXT);";
    public NBDataTabel() {
    }

    /**
     * Inserts one row per model, all under the same key, and sums the values db.insert returns; an
     * empty list inserts nothing and returns 0.
     */
    public synchronized int saveDatasToDB(String accountId, List<NBStoreModel> datas) {
        int ret = 0;
        SQLiteDatabaseWrapper db = getHelper().getWritableDatabaseWrapper();
        for (NBStoreModel model : datas) {
            ContentValues values = new ContentValues();
            values.put("timestamp", model.timestamp);
            values.put("accountinfo", accountId);
            values.put("data", model.value);
            ret += db.insert(TABLE_NAME, null, values);
        }
        return ret;
    }
    public synchronized int deleteData(String accountId,long timestamp) {
        SQLiteDatabaseWrapper db = getHelper().getWritableDatabaseWrapper();
        // Removes the key's rows strictly older than timestamp, so a row exactly at timestamp
        // stays; the wrapper's delete result is returned as is.
        return db.delete(TABLE_NAME,"accountinfo=? and timestamp < ?",new String[]{accountId,String.valueOf(timestamp)});
    }
    /**
     * Selects the newest count rows below timestamp, then walks them from last to first so the
     * list runs oldest to newest; e.g. rows at 10, 20, 30, 40 with timestamp 35 and count 2 query
     * as 30, 20 and return [20, 30]. An exception is printed and whatever was collected is
     * returned, so the result is never null but may be empty.
     */
    public synchronized ArrayList<NBStoreModel> getDatasFromDB(String accountId, long timestamp,int count) {
        ArrayList<NBStoreModel> result = new ArrayList<NBStoreModel>();
        SQLiteDatabaseWrapper db = getHelper().getWritableDatabaseWrapper();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from "+ TABLE_NAME
                    + " where accountinfo=? and timestamp<? order by timestamp desc limit ?",
                    new String[]{accountId,String.valueOf(timestamp),String.valueOf(count)});
            if (cursor != null) {
                // Walk the newest rows backwards so the result is in ascending time order
                if (cursor.moveToLast()) {
                    do {

                        long dataTimestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        String value = cursor.getString(cursor.getColumnIndex("data"));
                        NBStoreModel model = new NBStoreModel();
                        model.timestamp = dataTimestamp;
                        model.value = value;
                        result.add(model);
                    } while (cursor.moveToPrevious());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {

            // Cursor and database handle are both closed in every outcome, including after an
            // exception.
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }

        }
        return result;
    }

    @Override
    public int tableVersion() {
        // Version 1 with null alter statements and empty alter hooks, so SQL_CREATE alone defines
        // the schema.
        return 1;
    }

    @Override
    public String tableName() {
        return TABLE_NAME;
    }

    @Override
    public String createTableSQL() {
        return SQL_CREATE;
    }

    @Override
    public String[] getAlterSQL(int oldVersion, int newVersion) {
        return null;
    }

    @Override
    public void beforeTableAlter(int oldVersion, int newVersion, SQLiteDatabase db) {

    }

    @Override
    public void afterTableAlter(int oldVersion, int newVersion, SQLiteDatabase db) {

    }

    @Override
    public SqliteHelper getHelper() {
        // Every operation goes through the shared NBHelper built from the application context.
        return NBHelper.get(GRobotApplication.self());
    }
}
