/*
 * Opens the registration SQLite database and, on first use, creates the collected-hospital and
 * hospital-search tables from DBInfo's SQL.
 */
package com.belvetia.registration.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, DBInfo.DB.DB_NAME, null, DBInfo.DB.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBInfo.Table.HOSPITAL_INFO_CREATE);
        db.execSQL(DBInfo.Table.HOSPITAL_SEARCH_INFO_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them empty, so stored rows do not
        // survive an upgrade.
        db.execSQL(DBInfo.Table.HOSPITAL_INFO_DROP);
        db.execSQL(DBInfo.Table.HOSPITAL_SEARCH_INFO_DROP);
        onCreate(db);
    }
}
