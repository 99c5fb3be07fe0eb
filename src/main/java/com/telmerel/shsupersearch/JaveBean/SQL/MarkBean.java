/*
 * Holds one bookmark row as read-only values. MarkBeanSqlUtil builds it from the mark_bean table,
 * and MarkAdatper shows its name, icon and url.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

/**
 * A bookmark. Also posted on EventBus when a new one is saved.
 */
public class MarkBean {
    /**
     * Null before the bookmark is stored; the database assigns _id on insert.
     */
    private Long mId;
    private String mUrl;
    private String mName;
    private String mDetail;
    private String mImg;
    private String mTime;
    /**
     * Orders the grid, with _id as the tie-break.
     */
    private int mSort;

    public MarkBean(Long id, String url, String name, String detail, String img, String time, int sort) {
        mId = id;
        mUrl = url;
        mName = name;
        mDetail = detail;
        mImg = img;
        mTime = time;
        mSort = sort;
    }

    public Long getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getName() {
        return mName;
    }

    public String getDetail() {
        return mDetail;
    }

    public String getImg() {
        return mImg;
    }

    public String getTime() {
        return mTime;
    }

    public int getSort() {
        return mSort;
    }
}
