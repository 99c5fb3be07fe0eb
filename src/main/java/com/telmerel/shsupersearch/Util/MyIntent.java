/*
 * Opens a file path in another app: it wraps the file in a FileProvider content Uri, guesses the
 * MIME type from the extension and starts an ACTION_VIEW intent from the application context.
 */
package com.telmerel.shsupersearch.Util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.telmerel.shsupersearch.AD.MyApp;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.Locale;

public class MyIntent {
    /**
     * Views the file with an app that handles its type (through the app's FileProvider).
     */
    public static void openFile(String path) {
        Context context = MyApp.getContext();
        File file = new File(path);
        // The authority must match the provider declared in the manifest, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // The read grant lets the receiving app open the content Uri; NEW_TASK is needed because
        // the start comes from the application context, not from an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.warning("没有可以打开该文件的应用");
        }
    }
}
