// Stand-in for the com.youyi.yyviewsdklibrary library (not served by any registry): only the members this app calls, doing the real work.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row: name (android:text) on the left, detail (android:hint) on the right. */
public class MyNameDetailView extends LinearLayout {
    // obtainStyledAttributes needs the attrs sorted ascending
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private TextView mTvDetail;

    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean isChecked);
    }

    public MyNameDetailView(Context context) {
        this(context, null);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence name = a.getText(0);
        CharSequence detail = a.getText(1);
        a.recycle();

        TextView tvName = new TextView(context);
        tvName.setTag("name");
        tvName.setText(name);
        tvName.setPadding(24, 24, 24, 24);
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvDetail = new TextView(context);
        mTvDetail.setTag("detail");
        mTvDetail.setText(detail);
        mTvDetail.setPadding(24, 24, 24, 24);
        addView(mTvDetail, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDetail(String detail) {
        mTvDetail.setText(detail);
    }

    /** A click on the whole row calls onItemClick(this). */
    public void setOnItemClickListener(final onItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(MyNameDetailView.this);
                }
            }
        });
    }
}
