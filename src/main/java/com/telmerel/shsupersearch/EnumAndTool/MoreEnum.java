/*
 * Lists the entries of a result page's more menu, each with the label text and drawable that
 * MoreUtils turns into a menu row.
 */
package com.telmerel.shsupersearch.EnumAndTool;

import com.telmerel.shsupersearch.R;

/**
 * Entries of a result page's "more" menu.
 */
public enum MoreEnum {
    /**
     * MoreUtils.doMore switches on the constant itself; the label and icon only shape the row.
     */
    Down("下载", R.drawable.aicon_more_down),
    History("历史", R.drawable.aicon_more_history),
    Share("分享", R.drawable.aicon_more_share),
    UA("UA", R.drawable.aicon_more_ua),
    Img("图片", R.drawable.aicon_more_img),
    ToPng("截图", R.drawable.aicon_more_topng);

    private final String name;
    private final int img;

    MoreEnum(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
