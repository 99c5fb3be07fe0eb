/*
 * Owns the SQLite file used by the SqlUtil classes. init builds the helper, getDb hands out the
 * writable database, and onCreate builds the five tables the first time the file is opened. init
 * must run before any getDb call.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. init() makes a new helper each call (the Application calls it in
 * onCreate), so nothing outlives the Application that opened it.
 */
public class SqlHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "shsupersearch.db";
    private static final int DB_VERSION = 1;

    /**
     * Package-private, so only code in this package names the tables directly.
     */
    static final String T_HTTP = "http_bean";
    static final String T_SEARCH = "search_bean";
    static final String T_MARK = "mark_bean";
    static final String T_WEB = "web_bean";
    static final String T_DOWN = "down_bean";

    private static SqlHelper sHelper;

    private SqlHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static void init(Context context) {
        if (sHelper != null) {
            // Closing the old helper first releases its open database before a new helper takes
            // over the same file.
            sHelper.close();
        }
        sHelper = new SqlHelper(context.getApplicationContext());
    }

    public static SQLiteDatabase getDb() {
        // Opens or creates the file on the first call and runs onCreate then; before init has run,
        // this throws NullPointerException.
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on httpID here, and on searchName below, is what makes insertWithOnConflict
        // replace a row. The other three tables have no unique column and keep duplicates.
        db.execSQL("CREATE TABLE " + T_HTTP + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " httpID TEXT UNIQUE, httpName TEXT, httpDetail TEXT, url TEXT, img TEXT,"
                + " sort INTEGER, isShow INTEGER, isNormal INTEGER, time TEXT)");
        db.execSQL("CREATE TABLE " + T_SEARCH + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " searchName TEXT UNIQUE, searchType TEXT, searchDetail TEXT, time TEXT)");
        db.execSQL("CREATE TABLE " + T_MARK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " url TEXT, name TEXT, detail TEXT, img TEXT, time TEXT, sort INTEGER)");
        db.execSQL("CREATE TABLE " + T_WEB + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " webID TEXT, webName TEXT, donwUrl TEXT, time TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE " + T_DOWN + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " downID TEXT, downName TEXT, downUrl TEXT, downPath TEXT, time TEXT,"
                + " timestamp INTEGER, isFinish INTEGER)");
    }

    /**
     * SQLiteOpenHelper calls this only when DB_VERSION is higher than the version stored in the
     * file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
