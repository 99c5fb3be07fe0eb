/*
 * Appends visited pages to web_bean and lists them newest first, deleting either by webID or all
 * at once.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Web history, newest first.
 */
public class WebBeanSqlUtil {
    private static final WebBeanSqlUtil sInstance = new WebBeanSqlUtil();

    public static WebBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(WebBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("webID", bean.getWebID());
        cv.put("webName", bean.getWebName());
        cv.put("donwUrl", bean.getDonwUrl());
        cv.put("time", bean.getTime());
        cv.put("timestamp", bean.getTimestamp());
        // Each visit is a new row, so revisiting a page adds another entry instead of updating
        // one.
        SqlHelper.getDb().insert(SqlHelper.T_WEB, null, cv);
    }

    public List<WebBean> searchAll() {
        List<WebBean> list = new ArrayList<>();
        // _id DESC breaks timestamp ties, so of two visits with an equal timestamp the later
        // insert is listed first.
        Cursor c = SqlHelper.getDb().query(SqlHelper.T_WEB, null, null, null, null, null, "timestamp DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                list.add(new WebBean(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("webID")),
                        c.getString(c.getColumnIndexOrThrow("webName")),
                        c.getString(c.getColumnIndexOrThrow("donwUrl")),
                        c.getString(c.getColumnIndexOrThrow("time")),
                        c.getLong(c.getColumnIndexOrThrow("timestamp"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void delByID(String webID) {
        // Removes every row with this webID, since the column is not unique.
        SqlHelper.getDb().delete(SqlHelper.T_WEB, "webID = ?", new String[]{webID});
    }

    public void delAll() {
        // A null whereClause deletes every row of the table.
        SqlHelper.getDb().delete(SqlHelper.T_WEB, null, null);
    }
}
