/*
 * Holds one search history row. SearchBeanSqlUtil fills it from search_bean and uses searchName,
 * the table's unique column, to replace or delete it.
 */
package com.telmerel.shsupersearch.JaveBean.SQL;

/**
 * A search keyword in the history; searchName is its key.
 */
public class SearchBean {
    /**
     * Null until stored; add never writes it.
     */
    private Long mId;
    private String mSearchName;
    private String mSearchType;
    private String mSearchDetail;
    /**
     * Text kept for display; the history order comes from _id, not from this value.
     */
    private String mTime;

    public SearchBean(Long id, String searchName, String searchType, String searchDetail, String time) {
        mId = id;
        mSearchName = searchName;
        mSearchType = searchType;
        mSearchDetail = searchDetail;
        mTime = time;
    }

    public Long getId() {
        return mId;
    }

    public String getSearchName() {
        return mSearchName;
    }

    public String getSearchType() {
        return mSearchType;
    }

    public String getSearchDetail() {
        return mSearchDetail;
    }

    public String getTime() {
        return mTime;
    }
}
