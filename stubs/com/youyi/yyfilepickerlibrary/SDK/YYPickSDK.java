// Stand-in for the "yyfilepickerlibrary" library (com.youyi.yyfilepickerlibrary), which no registry
// serves. It holds only the members this app calls, and does the real work.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A folder chooser over the device storage, one AlertDialog per folder.
 */
public class YYPickSDK {
    private final Context mContext;

    private YYPickSDK(Context context) {
        mContext = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    /**
     * Starts at the external storage root. Tapping an item enters that sub-folder, "选择此文件夹"
     * returns the shown folder, "取消" returns (false, "", "").
     */
    public void choseFolder(OnFolderListener listener) {
        showFolder(Environment.getExternalStorageDirectory(), listener);
    }

    private void showFolder(final File folder, final OnFolderListener listener) {
        final List<String> names = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        new AlertDialog.Builder(mContext)
                .setTitle(folder.getAbsolutePath())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFolder(new File(folder, names.get(which)), listener);
                    }
                })
                .setPositiveButton("选择此文件夹", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true, folder.getName(), folder.getAbsolutePath());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, "", "");
                    }
                })
                .show();
    }

    public interface OnFolderListener {
        void result(boolean success, String folderName, String folderPath);
    }
}
