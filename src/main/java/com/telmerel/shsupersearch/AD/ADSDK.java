package com.telmerel.shsupersearch.AD;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check, the app's own pages and the ad before the engine list.
 * The ad network is a stand-in: no ad SDK ships with this build, so an ad counts as shown at once.
 * The 24-hour rule is real: within 24 hours of the last ad no ad is shown.
 */
public class ADSDK {
    /** Base of the app's own pages (server.html, private.html), shipped in assets. */
    public static String HOST = "file:///android_asset";
    public static boolean mIsGDT;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final ADSDK mInstance = new ADSDK();

    public static ADSDK getInstance() {
        return mInstance;
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showADWith24HourCheck(Activity activity, OnADActionListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("ADSDK", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now - sp.getLong("lastAdTime", 0) < DAY_MS) {
            listener.onActionExecute(true);
            return;
        }
        // Stand-in ad: shown at once.
        sp.edit().putLong("lastAdTime", now).apply();
        listener.onActionExecute(true);
    }

    public interface OnADActionListener {
        void onActionExecute(boolean isAdSuccess);
    }
}
