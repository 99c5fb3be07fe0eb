/*
 * Reports a device identifier, plus build details read from android.os.Build.
 */
package com.telmerel.shsupersearch.Util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneUtil {
    /**
     * The device id where the system gives one, else ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without phone-state permission; that, or any
            // other failure, leaves id null.
            id = tm.getDeviceId();
        } catch (Exception e) {
            id = null;
        }
        // A null or empty device id, as on devices without telephony, falls back to ANDROID_ID
        // from Settings.Secure.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
