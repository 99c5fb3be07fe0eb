package com.telmerel.shsupersearch.EnumAndTool;

import com.telmerel.shsupersearch.R;

/**
 * The default search engines stored on first run. The url is a template in which every "%s" is
 * replaced by the keyword; the name of the constant is stored as the engine's httpID.
 */
public enum SearchEnum {
    Baidu("百度", "百度搜索", "https://www.baidu.com/s?wd=%s", R.drawable.aicon_se_baidu),
    Sogou("搜狗", "搜狗搜索", "https://www.sogou.com/web?query=%s", R.drawable.aicon_se_sogou),
    Bing("必应", "微软必应搜索", "https://cn.bing.com/search?q=%s", R.drawable.aicon_se_bing),
    So360("360搜索", "360综合搜索", "https://www.so.com/s?q=%s", R.drawable.aicon_se_360),
    Google("谷歌", "Google搜索", "https://www.google.com/search?q=%s", R.drawable.aicon_se_google);

    private final String name;
    private final String detail;
    private final String url;
    private final int img;

    SearchEnum(String name, String detail, String url, int img) {
        this.name = name;
        this.detail = detail;
        this.url = url;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public int getImg() {
        return img;
    }
}
