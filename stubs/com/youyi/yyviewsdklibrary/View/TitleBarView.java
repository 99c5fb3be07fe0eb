// Stand-in for the com.youyi.yyviewsdklibrary library (not served by any registry): only the members this app calls, doing the real work.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Back, title and menu in a row; title from android:text, menu from android:hint. */
public class TitleBarView extends LinearLayout {
    // obtainStyledAttributes needs the attrs sorted ascending
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvMenu;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence title = a.getText(0);
        CharSequence menu = a.getText(1);
        a.recycle();

        mTvBack = addText("back", "返回", 0);
        mTvTitle = addText("title", title, 1);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvMenu = addText("menu", menu, 0);
        mTvMenu.setVisibility(TextUtils.isEmpty(menu) ? GONE : VISIBLE);

        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick(v);
                }
            }
        });
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClick(v);
                }
            }
        });
        mTvMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMenuClick(v);
                }
            }
        });
    }

    private TextView addText(String tag, CharSequence text, float weight) {
        TextView textView = new TextView(getContext());
        textView.setTag(tag);
        textView.setText(text);
        textView.setPadding(24, 24, 24, 24);
        addView(textView, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, weight));
        return textView;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void showTvMenu(boolean show) {
        mTvMenu.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
