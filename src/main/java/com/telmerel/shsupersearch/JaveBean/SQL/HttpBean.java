/*
 * Carries one search engine row between HttpBeanSqlUtil and the screens. It has setters for the
 * editable fields, and being Serializable lets it travel as an Intent extra.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

import java.io.Serializable;

/**
 * A search engine. url is a template with "%s" for the keyword; isNormal marks a built-in engine.
 */
public class HttpBean implements Serializable {
    /**
     * HttpBeanSqlUtil.add does not write this field and replaces by httpID instead. A bean whose
     * httpID was changed is therefore stored as a new row beside the old one.
     */
    private Long mId;
    /**
     * The unique key of http_bean, used for lookup, replace and delete.
     */
    private String mHttpID;
    private String mHttpName;
    private String mHttpDetail;
    private String mUrl;
    private String mImg;
    /**
     * Primary list order; engines with equal sort are ordered by _id.
     */
    private int mSort;
    /**
     * Stored as 1 or 0 and filtered on by searchAllShow.
     */
    private boolean mIsShow;
    private boolean mIsNormal;
    private String mTime;

    public HttpBean(Long id, String httpID, String httpName, String httpDetail, String url, String img,
                    int sort, boolean isShow, boolean isNormal, String time) {
        mId = id;
        mHttpID = httpID;
        mHttpName = httpName;
        mHttpDetail = httpDetail;
        mUrl = url;
        mImg = img;
        mSort = sort;
        mIsShow = isShow;
        mIsNormal = isNormal;
        mTime = time;
    }

    public Long getId() {
        return mId;
    }

    public String getHttpID() {
        return mHttpID;
    }

    public void setHttpID(String httpID) {
        mHttpID = httpID;
    }

    public String getHttpName() {
        return mHttpName;
    }

    public void setHttpName(String httpName) {
        mHttpName = httpName;
    }

    public String getHttpDetail() {
        return mHttpDetail;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        mImg = img;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public boolean getIsShow() {
        return mIsShow;
    }

    public void setIsShow(boolean isShow) {
        mIsShow = isShow;
    }

    public boolean getIsNormal() {
        return mIsNormal;
    }

    public String getTime() {
        return mTime;
    }
}
