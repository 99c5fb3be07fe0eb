/*
 * Holds one visited-page row as read-only values that WebBeanSqlUtil maps to and from web_bean.
 * The spelling donwUrl matches that table's column.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

/**
 * A visited page in the web history (donwUrl is the page url).
 */
public class WebBean {
    /**
     * Null until stored; the database assigns _id.
     */
    private Long mId;
    private String mWebID;
    private String mWebName;
    private String mDonwUrl;
    private String mTime;
    /**
     * Orders the history newest first; mTime is separate display text.
     */
    private long mTimestamp;

    public WebBean(Long id, String webID, String webName, String donwUrl, String time, long timestamp) {
        mId = id;
        mWebID = webID;
        mWebName = webName;
        mDonwUrl = donwUrl;
        mTime = time;
        mTimestamp = timestamp;
    }

    public Long getId() {
        return mId;
    }

    public String getWebID() {
        return mWebID;
    }

    public String getWebName() {
        return mWebName;
    }

    public String getDonwUrl() {
        return mDonwUrl;
    }

    public String getTime() {
        return mTime;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
