// Stand-in for the "ZxindSDK" scanning library (com.ZxindSDK), which no registry serves.
// It holds only the members this app calls, and does the real work.
package com.ZxindSDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Code scanner. This machine has no camera, so the camera frame is an image file: the path in the
 * system property "zxing.frame", by default {@code <getExternalFilesDir(null)>/scan_frame.png}.
 */
public class ZxingSdk {
    private final Activity mActivity;

    private ZxingSdk(Activity activity) {
        mActivity = activity;
    }

    public static ZxingSdk getInstance(Activity activity) {
        return new ZxingSdk(activity);
    }

    /**
     * Decodes the frame with zxing core and calls the listener on the calling thread with the text,
     * or "" when there is no file, no code or any failure. The flag is not used.
     */
    public void startScan(boolean flag, OnZxingResultListener listener) {
        String text = "";
        try {
            String path = System.getProperty("zxing.frame",
                    new File(mActivity.getExternalFilesDir(null), "scan_frame.png").getPath());
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                BinaryBitmap binaryBitmap = new BinaryBitmap(
                        new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                text = new MultiFormatReader().decode(binaryBitmap, hints).getText();
            }
        } catch (Exception e) {
            text = "";
        }
        listener.result(text);
    }

    public interface OnZxingResultListener {
        void result(String result);
    }
}
