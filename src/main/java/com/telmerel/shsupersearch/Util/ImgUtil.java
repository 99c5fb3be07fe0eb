/*
 * Converts icons between Bitmap and Base64 PNG text, shows such text in an ImageView with a
 * default fallback, and offers an icon picker dialog. The picker lists the caller's current icon
 * plus the search engine icons. Whichever row is tapped reaches the listener as a Base64 string,
 * with drawable icons first scaled to 100 px wide and encoded. The class also saves bitmaps to PNG
 * files and can flatten transparency onto white before encoding.
 */
package com.telmerel.shsupersearch.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerel.shsupersearch.EnumAndTool.SearchEnum;
import com.telmerel.shsupersearch.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Icons are kept as Base64 PNG strings.
 */
public class ImgUtil {

    /**
     * Shows a Base64 icon string; an empty or unreadable one shows the default icon.
     */
    public static void showIcon(ImageView imageView, String iconString) {
        Bitmap bitmap = stringToBitmap(iconString);
        if (bitmap == null) {
            imageView.setImageResource(R.drawable.aicon_default);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null for null or empty text, for text that Base64.decode rejects (it throws
     * IllegalArgumentException, caught below), and for bytes that BitmapFactory cannot read as an
     * image, since decodeByteArray returns null then.
     */
    private static Bitmap stringToBitmap(String iconString) {
        if (TextUtils.isEmpty(iconString)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(iconString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A dialog of the current icon and the engine icons; a tap hands the chosen one on as a string.
     */
    public static void setIcon(final Activity activity, String current, final OnIconStringListener listener) {
        // Each row is either a Base64 string (the current icon) or a drawable id.
        final List<Object> icons = new ArrayList<>();
        // names runs parallel to icons: each add below goes to both lists, so a row position
        // indexes the same entry in each.
        final List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(current)) {
            icons.add(current);
            names.add("当前图标");
        }
        for (SearchEnum se : SearchEnum.values()) {
            // Engines whose image id is 0 get no row, so the dialog can have fewer rows than
            // SearchEnum has values.
            if (se.getImg() != 0) {
                icons.add(se.getImg());
                names.add(se.getName());
            }
        }
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return icons.size();
            }

            @Override
            public Object getItem(int position) {
                return icons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Context context = parent.getContext();
                int pad = dp(context, 10);
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad * 2, pad, pad * 2, pad);
                ImageView img = new ImageView(context);
                Object icon = icons.get(position);
                if (icon instanceof Integer) {
                    img.setImageResource((Integer) icon);
                } else {
                    showIcon(img, (String) icon);
                }
                row.addView(img, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));
                TextView name = new TextView(context);
                name.setText(names.get(position));
                name.setPadding(pad, 0, 0, 0);
                row.addView(name);
                return row;
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("选择图标")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Object icon = icons.get(which);
                        String iconString;
                        if (icon instanceof Integer) {
                            // Drawable rows are turned into the same Base64 PNG form as stored
                            // icons, so the listener receives a string whichever row was tapped.
                            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), (Integer) icon);
                            iconString = bitmapToString(zoomImgWidth(bitmap, 100));
                        } else {
                            iconString = (String) icon;
                        }
                        listener.result(iconString);
                    }
                })
                .show();
    }

    private static int dp(Context context, int value) {
        // Rounds dp to pixels: at density 2.75, 10 dp is 27.5 + 0.5 = 28.0, cast to 28 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The bitmap scaled to the given width, keeping its aspect ratio.
     */
    public static Bitmap zoomImgWidth(Bitmap bitmap, int width) {
        // Height keeps the ratio: 200x150 scaled to width 100 gives 150 * 0.5 = 75. A very flat
        // 1000x4 gives 0.4, rounded to 0, so the max keeps it at 1 px, the least
        // createScaledBitmap accepts.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * PNG, Base64 without line breaks.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality value 100 has no effect for PNG, which is lossless and keeps the alpha
        // channel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Same as bitmapToString, with the bitmap drawn on a white ground.
     */
    public static String bitmapToStringWhite(Bitmap bitmap) {
        Bitmap white = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(white);
        canvas.drawColor(Color.WHITE);
        // Drawing the bitmap over the white fill blends its transparent and semi-transparent
        // pixels with white, so the PNG comes out opaque.
        canvas.drawBitmap(bitmap, 0, 0, null);
        return bitmapToString(white);
    }

    /**
     * Writes the bitmap as a PNG into the file and returns the file's absolute path.
     */
    public static String saveBitmpToFile(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("compress failed: " + file);
            }
            out.flush();
        } finally {
            // close runs in finally, so the stream is released even when compress fails and the
            // IOException propagates; the path is returned only after a successful write.
            out.close();
        }
        return file.getAbsolutePath();
    }

    public interface OnIconStringListener {
        void result(String iconString);
    }
}
