/*
 * Tells whether the running build is debuggable by testing FLAG_DEBUGGABLE in the app's
 * ApplicationInfo; any exception reads as false.
 */
package com.telmerel.shsupersearch.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {
    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebugVersion(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
