/*
 * Keeps a local SQLite history of chosen dealers, holding customer id and name, in one table whose
 * autoincrement id orders rows newest first. Every instance shares one static open helper bound to
 * the application context, so all instances work on the same database. The helper is replaced only
 * when a different application context shows up. add does not check for an existing id, so callers
 * avoid duplicate rows by calling exist first. delete removes every row with the given id.
 */
package com.erp.hongyar.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.erp.hongyar.model.HDayPlanCustomModel;

/**
 * 经销商选择历史（本地 SQLite），最近选择的排在前面
 */
public class CustomDAO {
    private static final String DB_NAME = "hongyar_custom.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "custom";
    private static final String COL_ID = "_id";
    private static final String COL_CUSTOMID = "customid";
    private static final String COL_CUSTOMNAME = "customname";

    // 整个应用共用一个数据库连接
    private static CustomDBHelper sDbHelper;
    private static Context sAppContext;

    private CustomDBHelper dbHelper;

    public CustomDAO(Context context) {
        dbHelper = getDbHelper(context);
    }

    /**
     * Falls back to the given context when getApplicationContext() returns null. It is
     * synchronized so that two threads building DAOs at once cannot create two helpers.
     */
    private static synchronized CustomDBHelper getDbHelper(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (sDbHelper == null || sAppContext != appContext) {
            sDbHelper = new CustomDBHelper(appContext);
            sAppContext = appContext;
        }
        return sDbHelper;
    }

    /**
     * 该客户代码是否已在历史中
     */
    public boolean exist(String customid) {
        if (customid == null) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only the _id column is fetched because only the row count matters. The customid is bound
        // as a ? argument rather than concatenated into the SQL.
        Cursor cursor = db.query(TABLE, new String[]{COL_ID}, COL_CUSTOMID + "=?",
                new String[]{customid}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 添加一条历史
     */
    public void add(HDayPlanCustomModel model) {
        ContentValues values = new ContentValues();
        values.put(COL_CUSTOMID, model.getCustomid());
        values.put(COL_CUSTOMNAME, model.getCustomname());
        // The table has no unique constraint, so adding an id that is already present inserts a
        // second row.
        dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 全部历史，列依次为 _id, customid, customname，最近添加的在前。
     * 游标保持打开，调用方可 requery()
     */
    public Cursor getCustom() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Ordering by _id DESC puts the most recently inserted row first, because AUTOINCREMENT
        // ids only grow.
        return db.query(TABLE, new String[]{COL_ID, COL_CUSTOMID, COL_CUSTOMNAME},
                null, null, null, null, COL_ID + " DESC");
    }

    /**
     * 按客户代码删除一条历史
     */
    public void delete(HDayPlanCustomModel model) {
        if (model == null || model.getCustomid() == null) {
            return;
        }
        // Removes every row with this customid, including any duplicates.
        dbHelper.getWritableDatabase().delete(TABLE, COL_CUSTOMID + "=?",
                new String[]{model.getCustomid()});
    }

    /**
     * 删除全部历史
     */
    public void deleteAll() {
        dbHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    private static class CustomDBHelper extends SQLiteOpenHelper {

        CustomDBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_CUSTOMID + " TEXT, "
                    + COL_CUSTOMNAME + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops the table and recreates it empty, so any version bump loses all
            // stored history.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
