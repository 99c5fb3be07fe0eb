/*
 * Builds the bottom menu for a result page from the given entries and runs the chosen action
 * against that page's YYWebView. showMoreDialog turns each entry into a row in argument order, and
 * the tapped position indexes back into the same array to pick the entry for doMore. The image
 * action hands its result to the image list screen through the static mImgList, which has to be
 * set before that screen starts.
 */
package com.telmerel.shsupersearch.EnumAndTool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.webkit.ValueCallback;

import com.telmerel.shsupersearch.Activity.SearchDownHistoryListActivity;
import com.telmerel.shsupersearch.Activity.SearchSaveImgListActivity;
import com.telmerel.shsupersearch.Activity.SearchWebHistoryListActivity;
import com.telmerel.shsupersearch.MyWeb.SDK.YYWebView;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.ActivityUtil;
import com.telmerel.shsupersearch.Util.ImgUtil;
import com.telmerel.shsupersearch.Util.LayoutDialogUtil;
import com.telmerel.shsupersearch.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu of a result page.
 */
public class MoreUtils {
    /** Image urls of the last page, shown by SearchSaveImgListActivity. */
    public static List<String> mImgList = new ArrayList<>();
    private static final MoreUtils mInstance = new MoreUtils();

    public static MoreUtils getInstance() {
        return mInstance;
    }

    public void showMoreDialog(final Context context, final YYWebView webView, final MoreEnum... moreEnums) {
        List<LayoutDialogUtil.MenuBean> menuList = new ArrayList<>();
        // Rows follow the argument order, so click position n maps to moreEnums[n]; with no
        // arguments the menu is empty.
        for (MoreEnum moreEnum : moreEnums) {
            menuList.add(new LayoutDialogUtil.MenuBean(moreEnum.getImg(), moreEnum.getName(), ""));
        }
        LayoutDialogUtil.getInstance().buttomMenuDialog(context, menuList, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                doMore(context, webView, moreEnums[position]);
            }
        }, true);
    }

    private void doMore(final Context context, YYWebView webView, MoreEnum moreEnum) {
        switch (moreEnum) {
            case Down:
                ActivityUtil.skipActivity(context, SearchDownHistoryListActivity.class);
                break;
            case History:
                ActivityUtil.skipActivity(context, SearchWebHistoryListActivity.class);
                break;
            case Share:
                // Shares the current page url as plain text through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
                break;
            case UA:
                // switchUA reports the mode now active: true picks the desktop message, false the
                // mobile one.
                ToastUtil.info(webView.switchUA() ? "已切换为电脑版" : "已切换为手机版");
                break;
            case Img:
                webView.getImgList(new ValueCallback<List<String>>() {
                    @Override
                    public void onReceiveValue(List<String> list) {
                        // The list is stored before the screen starts, so
                        // SearchSaveImgListActivity reads this page's images rather than a
                        // previous page's.
                        mImgList = list;
                        ActivityUtil.skipActivity(context, SearchSaveImgListActivity.class);
                    }
                });
                break;
            case ToPng:
                try {
                    // Takes the larger of the view height and the scaled content height, so the
                    // whole page is drawn and not just the visible part. With view height 1200,
                    // contentHeight 3000 and scale 2.0, the height is max(1200, 6000) = 6000
                    // pixels.
                    int height = Math.max(webView.getHeight(), (int) (webView.getContentHeight() * webView.getScale()));
                    // Both sides are at least 1 because Bitmap.createBitmap rejects a zero width
                    // or height, as happens with a view not yet laid out.
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, webView.getWidth()), Math.max(1, height), Bitmap.Config.ARGB_8888);
                    webView.draw(new Canvas(bitmap));
                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), TimeUtils.createID() + ".png");
                    ToastUtil.success("截图已保存：" + ImgUtil.saveBitmpToFile(bitmap, file));
                } catch (Exception e) {
                    ToastUtil.err("截图失败！");
                }
                break;
        }
    }
}
