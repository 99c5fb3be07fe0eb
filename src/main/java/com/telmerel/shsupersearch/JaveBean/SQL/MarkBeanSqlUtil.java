/*
 * Adds bookmarks to mark_bean and reads them all back in grid order.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks, listed by sort.
 */
public class MarkBeanSqlUtil {
    private static final MarkBeanSqlUtil sInstance = new MarkBeanSqlUtil();

    public static MarkBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(MarkBean bean) {
        // The bean's id is not written; _id comes from AUTOINCREMENT.
        ContentValues cv = new ContentValues();
        cv.put("url", bean.getUrl());
        cv.put("name", bean.getName());
        cv.put("detail", bean.getDetail());
        cv.put("img", bean.getImg());
        cv.put("time", bean.getTime());
        cv.put("sort", bean.getSort());
        // A plain insert with no unique column, so saving the same url twice yields two bookmarks.
        SqlHelper.getDb().insert(SqlHelper.T_MARK, null, cv);
    }

    public List<MarkBean> searchAll() {
        List<MarkBean> list = new ArrayList<>();
        // Sorted by sort ascending, then by _id, so bookmarks with the same sort keep the order
        // they were added in.
        Cursor c = SqlHelper.getDb().query(SqlHelper.T_MARK, null, null, null, null, null, "sort, _id");
        try {
            while (c.moveToNext()) {
                list.add(new MarkBean(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("url")),
                        c.getString(c.getColumnIndexOrThrow("name")),
                        c.getString(c.getColumnIndexOrThrow("detail")),
                        c.getString(c.getColumnIndexOrThrow("img")),
                        c.getString(c.getColumnIndexOrThrow("time")),
                        c.getInt(c.getColumnIndexOrThrow("sort"))));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            c.close();
        }
        return list;
    }
}
