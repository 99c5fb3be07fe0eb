/*
 * Writes and reads search engines in http_bean, where httpID is unique, and returns them ordered
 * by sort then _id. Every read goes through query, which maps each cursor row back into an
 * HttpBean. addList wraps repeated add calls in one transaction.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Search engines, keyed by httpID: adding a bean whose httpID exists replaces that row.
 */
public class HttpBeanSqlUtil {
    private static final HttpBeanSqlUtil sInstance = new HttpBeanSqlUtil();

    public static HttpBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(HttpBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("httpID", bean.getHttpID());
        cv.put("httpName", bean.getHttpName());
        cv.put("httpDetail", bean.getHttpDetail());
        cv.put("url", bean.getUrl());
        cv.put("img", bean.getImg());
        cv.put("sort", bean.getSort());
        cv.put("isShow", bean.getIsShow() ? 1 : 0);
        cv.put("isNormal", bean.getIsNormal() ? 1 : 0);
        cv.put("time", bean.getTime());
        // CONFLICT_REPLACE deletes the old row and inserts a new one, so the engine gets a fresh,
        // higher _id and moves behind others with the same sort. A null httpID never conflicts,
        // because a SQLite UNIQUE column accepts many nulls.
        SqlHelper.getDb().insertWithOnConflict(SqlHelper.T_HTTP, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addList(List<HttpBean> list) {
        SQLiteDatabase db = SqlHelper.getDb();
        // One transaction makes the list all-or-nothing: if any add throws, endTransaction runs
        // without setTransactionSuccessful and rolls back every row of this call.
        db.beginTransaction();
        try {
            for (HttpBean bean : list) {
                add(bean);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<HttpBean> searchAll() {
        return query(null, null);
    }

    public List<HttpBean> searchAllShow(boolean isShow) {
        // Booleans are stored as 1 and 0, so the argument is the matching text.
        return query("isShow = ?", new String[]{isShow ? "1" : "0"});
    }

    public HttpBean searchByID(String httpID) {
        List<HttpBean> list = query("httpID = ?", new String[]{httpID});
        // httpID is unique, so at most one row matches; null means no such engine exists.
        return list.size() > 0 ? list.get(0) : null;
    }

    public void delByID(String httpID) {
        SqlHelper.getDb().delete(SqlHelper.T_HTTP, "httpID = ?", new String[]{httpID});
    }

    private List<HttpBean> query(String selection, String[] args) {
        List<HttpBean> list = new ArrayList<>();
        // Ordering by sort and then _id keeps ties stable, so two engines at sort 0 come in
        // insertion order.
        Cursor c = SqlHelper.getDb().query(SqlHelper.T_HTTP, null, selection, args, null, null, "sort, _id");
        try {
            while (c.moveToNext()) {
                list.add(new HttpBean(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("httpID")),
                        c.getString(c.getColumnIndexOrThrow("httpName")),
                        c.getString(c.getColumnIndexOrThrow("httpDetail")),
                        c.getString(c.getColumnIndexOrThrow("url")),
                        c.getString(c.getColumnIndexOrThrow("img")),
                        c.getInt(c.getColumnIndexOrThrow("sort")),
                        c.getInt(c.getColumnIndexOrThrow("isShow")) != 0,
                        c.getInt(c.getColumnIndexOrThrow("isNormal")) != 0,
                        c.getString(c.getColumnIndexOrThrow("time"))));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
