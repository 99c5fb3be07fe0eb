/*
 * Stores and reads download records in the down_bean table through the database from SqlHelper,
 * which must have been initialised first.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Download records, newest first.
 */
public class DownBeanSqlUtil {
    private static final DownBeanSqlUtil sInstance = new DownBeanSqlUtil();

    public static DownBeanSqlUtil getInstance() {
        return sInstance;
    }

    /**
     * Each call inserts a new row with no unique key, so adding the same downID twice keeps both
     * rows.
     */
    public void add(DownBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("downID", bean.getDownID());
        cv.put("downName", bean.getDownName());
        cv.put("downUrl", bean.getDownUrl());
        cv.put("downPath", bean.getDownPath());
        cv.put("time", bean.getTime());
        cv.put("timestamp", bean.getTimestamp());
        cv.put("isFinish", bean.getIsFinish() ? 1 : 0);
        SqlHelper.getDb().insert(SqlHelper.T_DOWN, null, cv);
    }

    public List<DownBean> searchAll() {
        List<DownBean> list = new ArrayList<>();
        // Ties on timestamp fall back to _id DESC, so of two records with the same timestamp the
        // one inserted later comes first.
        Cursor c = SqlHelper.getDb().query(SqlHelper.T_DOWN, null, null, null, null, null, "timestamp DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                list.add(new DownBean(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("downID")),
                        c.getString(c.getColumnIndexOrThrow("downName")),
                        c.getString(c.getColumnIndexOrThrow("downUrl")),
                        c.getString(c.getColumnIndexOrThrow("downPath")),
                        c.getString(c.getColumnIndexOrThrow("time")),
                        c.getLong(c.getColumnIndexOrThrow("timestamp")),
                        c.getInt(c.getColumnIndexOrThrow("isFinish")) != 0));
            }
        } finally {
            // Closing in finally releases the cursor even if getColumnIndexOrThrow throws for a
            // missing column.
            c.close();
        }
        return list;
    }

    public void delByID(String downID) {
        // Removes every row with this downID, duplicates included; an unknown id deletes nothing.
        SqlHelper.getDb().delete(SqlHelper.T_DOWN, "downID = ?", new String[]{downID});
    }

    public void delAll() {
        SqlHelper.getDb().delete(SqlHelper.T_DOWN, null, null);
    }
}
