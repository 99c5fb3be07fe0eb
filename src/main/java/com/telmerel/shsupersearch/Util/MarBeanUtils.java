package com.telmerel.shsupersearch.Util;

import android.content.Context;

import com.telmerel.shsupersearch.JaveBean.SQL.MarkBean;
import com.telmerel.shsupersearch.JaveBean.SQL.MarkBeanSqlUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class MarBeanUtils {
    private static final MarBeanUtils sInstance = new MarBeanUtils();

    public static MarBeanUtils getInstance() {
        return sInstance;
    }

    /**
     * Saves the bookmark, posts it on EventBus (the main screen reloads its grid), toasts and
     * hands it to the listener.
     */
    public void addMarkBean(Context context, MarkBean markBean, OnMarkBeanListener listener) {
        MarkBeanSqlUtil.getInstance().add(markBean);
        EventBus.getDefault().post(markBean);
        ToastUtil.success("收藏成功！");
        if (listener != null) {
            listener.result(markBean);
        }
    }

    public interface OnMarkBeanListener {
        void result(MarkBean markBean);
    }
}
