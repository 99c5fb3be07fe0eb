/*
 * Reads and writes two boolean flags in a private SharedPreferences file: one records that the
 * guide was shown, the other marks that default data still has to be seeded.
 */
package com.telmerel.shsupersearch.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags, in SharedPreferences "shsupersearch".
 */
public class DataUtil {
    private static final String SP_NAME = "shsupersearch";
    private static final String KEY_GUIDE = "hasShowGuide";
    /**
     * These strings are the stored keys; renaming one makes existing installs read its default
     * again.
     */
    private static final String KEY_FIRST = "fisrtData";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setHasShowGuide(Context context, boolean value) {
        sp(context).edit().putBoolean(KEY_GUIDE, value).apply();
    }

    public static boolean getHasShowGuide(Context context) {
        return sp(context).getBoolean(KEY_GUIDE, false);
    }

    /**
     * True until the default data has been seeded.
     */
    public static boolean getFisrtData(Context context) {
        // Default true, so a fresh install reports true until setFisrtData(false) is stored.
        return sp(context).getBoolean(KEY_FIRST, true);
    }

    public static void setFisrtData(Context context, boolean value) {
        sp(context).edit().putBoolean(KEY_FIRST, value).apply();
    }
}
