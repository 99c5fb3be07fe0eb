/*
 * Records searched keywords in search_bean and lists them newest first by _id.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history. Adding a keyword again replaces its row, so it moves to the top.
 */
public class SearchBeanSqlUtil {
    private static final SearchBeanSqlUtil sInstance = new SearchBeanSqlUtil();

    public static SearchBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(SearchBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("searchName", bean.getSearchName());
        cv.put("searchType", bean.getSearchType());
        cv.put("searchDetail", bean.getSearchDetail());
        cv.put("time", bean.getTime());
        // searchName is UNIQUE, so a repeated keyword deletes its old row and inserts a new one
        // with a higher AUTOINCREMENT _id. Searching "a", then "b", then "a" again lists a before
        // b.
        SqlHelper.getDb().insertWithOnConflict(SqlHelper.T_SEARCH, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<SearchBean> searchAll() {
        List<SearchBean> list = new ArrayList<>();
        // Newest first by _id, which the replace in add keeps in step with the latest search of
        // each keyword.
        Cursor c = SqlHelper.getDb().query(SqlHelper.T_SEARCH, null, null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                list.add(new SearchBean(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("searchName")),
                        c.getString(c.getColumnIndexOrThrow("searchType")),
                        c.getString(c.getColumnIndexOrThrow("searchDetail")),
                        c.getString(c.getColumnIndexOrThrow("time"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void delByID(String searchName) {
        // The key is the keyword itself; since it is unique, this removes at most one row.
        SqlHelper.getDb().delete(SqlHelper.T_SEARCH, "searchName = ?", new String[]{searchName});
    }

    public void delAll() {
        SqlHelper.getDb().delete(SqlHelper.T_SEARCH, null, null);
    }
}
