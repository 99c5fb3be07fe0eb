/*
 * Builds the app's menu, text input and confirm dialogs with AlertDialog.Builder, making each row
 * or input view in code and sizing it with dp. Each dialog reports back through a small callback
 * interface: the menu passes the tapped row's position, the input passes trimmed non-empty text,
 * and the confirm dialog passes which of its two buttons was pressed. The menu and input methods
 * go through the shared instance from getInstance, while showSureDialog is static.
 */
package com.telmerel.shsupersearch.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.List;

/**
 * The app's dialogs, all android.app.AlertDialog with views built in code.
 */
public class LayoutDialogUtil {
    /**
     * One shared instance, created at class load; it holds no state.
     */
    private static final LayoutDialogUtil sInstance = new LayoutDialogUtil();

    public static LayoutDialogUtil getInstance() {
        return sInstance;
    }

    /**
     * A menu of icon + name (+ detail) rows; a tap reports its position.
     */
    public void buttomMenuDialog(Context context, final List<MenuBean> list, final OnMenuClickListener listener, boolean showCancel) {
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Context ctx = parent.getContext();
                int pad = dp(ctx, 10);
                // The adapter reads the caller's list live rather than a copy, so the position
                // later given to click indexes that same list.
                MenuBean bean = list.get(position);
                LinearLayout row = new LinearLayout(ctx);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad * 2, pad, pad * 2, pad);
                // An image id of 0 leaves out the icon, and the name then starts at the row's left
                // padding.
                if (bean.getImg() != 0) {
                    ImageView img = new ImageView(ctx);
                    img.setImageResource(bean.getImg());
                    row.addView(img, new LinearLayout.LayoutParams(dp(ctx, 24), dp(ctx, 24)));
                }
                LinearLayout texts = new LinearLayout(ctx);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(pad, 0, 0, 0);
                TextView name = new TextView(ctx);
                name.setText(bean.getName());
                texts.addView(name);
                // A null or empty detail adds no second line, so such rows show only the name.
                if (!TextUtils.isEmpty(bean.getDetail())) {
                    TextView detail = new TextView(ctx);
                    detail.setText(bean.getDetail());
                    texts.addView(detail);
                }
                row.addView(texts);
                return row;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's position; a plain list click on the builder's
                        // adapter also dismisses the dialog.
                        listener.click(which);
                    }
                });
        if (showCancel) {
            // A null listener makes the cancel button just dismiss; without this button the dialog
            // closes only by a row tap or by back.
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    /**
     * A text input dialog; "确定" hands on the trimmed text unless it is empty.
     */
    public void edit(Context context, int inputType, String title, String hint, String value, final EditMethod method) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(value);
        // Puts the cursor after the preset value, so typing appends to it.
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding whitespace is trimmed: "  bing  " reaches method.edit as
                        // "bing", and input of only spaces counts as empty.
                        String text = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.warning("内容不能为空！");
                            // The warning toast is all that happens: method.edit is not called,
                            // and the dialog still closes because AlertDialog dismisses after a
                            // button click, so the typed text is gone.
                            return;
                        }
                        method.edit(text);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * A yes/no dialog: cancelText -> result(false), okText -> result(true).
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg,
                                      boolean canceledOnTouchOutside, boolean unused, String cancelText,
                                      String okText, final OnResultClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false);
                    }
                })
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                })
                .create();
        // Touch-outside handling is a property of the created dialog, so it is set between
        // create() and show().
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    private static int dp(Context context, int value) {
        // Same rounding as in ImgUtil: at density 1.5, 24 dp gives 36.5, truncated to 36 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Immutable data for one menu row: a drawable id (0 for none), a name and an optional detail
     * line.
     */
    public static class MenuBean {
        private int mImg;
        private String mName;
        private String mDetail;

        public MenuBean(int img, String name, String detail) {
            mImg = img;
            mName = name;
            mDetail = detail;
        }

        public int getImg() {
            return mImg;
        }

        public String getName() {
            return mName;
        }

        public String getDetail() {
            return mDetail;
        }
    }

    public interface OnMenuClickListener {
        void click(int position);
    }

    public interface EditMethod {
        void edit(String value);
    }

    public interface OnResultClickListener {
        void result(boolean isOk);
    }
}
