// Stand-in for the com.youyi.yyviewsdklibrary library (not served by any registry): only the members this app calls, doing the real work.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

public class YYSDK {
    private static final YYSDK sInstance = new YYSDK();
    private static final String SDK_LIST = "Glide：加载与显示网络图片\n"
            + "OkHttp：网络请求与文件下载\n"
            + "EventBus：应用内事件传递\n"
            + "ZXing：二维码识别";

    private Context mContext;

    public static YYSDK getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    /** True only when the MD5 of the app's first signing certificate equals md5. */
    public boolean isRightSignString(String md5) {
        try {
            Context context = mContext;
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (md5 == null || info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    public void jumpShareList(Context context) {
        showList(context, "第三方信息共享清单");
    }

    public void jumpShareSDK(Context context) {
        showList(context, "第三方SDK目录");
    }

    private void showList(Context context, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(SDK_LIST)
                .setPositiveButton("知道了", null)
                .show();
    }

    /** Shows url full screen; a tap closes it. */
    public void showBigImg(Activity activity, ImageView imageView, String url, boolean canSave) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView big = new ImageView(activity);
        big.setScaleType(ImageView.ScaleType.FIT_CENTER);
        big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(big);
        Glide.with(activity).load(url).into(big);
        dialog.show();
    }
}
