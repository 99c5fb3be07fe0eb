/*
 * Holds one row of the download table as read-only values. DownBeanSqlUtil builds it when reading
 * and takes it when adding.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

/**
 * A download record: downPath is the saved file.
 */
public class DownBean {
    /**
     * Null for a record not yet stored; DownBeanSqlUtil.add does not write it, and the database
     * assigns _id.
     */
    private Long mId;
    private String mDownID;
    private String mDownName;
    private String mDownUrl;
    private String mDownPath;
    private String mTime;
    /**
     * Numeric value that orders the download list newest first; mTime is a separate text column.
     */
    private long mTimestamp;
    /**
     * Stored as 1 or 0 in the isFinish column.
     */
    private boolean mIsFinish;

    public DownBean(Long id, String downID, String downName, String downUrl, String downPath, String time,
                    long timestamp, boolean isFinish) {
        mId = id;
        mDownID = downID;
        mDownName = downName;
        mDownUrl = downUrl;
        mDownPath = downPath;
        mTime = time;
        mTimestamp = timestamp;
        mIsFinish = isFinish;
    }

    public Long getId() {
        return mId;
    }

    public String getDownID() {
        return mDownID;
    }

    public String getDownName() {
        return mDownName;
    }

    public String getDownUrl() {
        return mDownUrl;
    }

    public String getDownPath() {
        return mDownPath;
    }

    public String getTime() {
        return mTime;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean getIsFinish() {
        return mIsFinish;
    }
}
