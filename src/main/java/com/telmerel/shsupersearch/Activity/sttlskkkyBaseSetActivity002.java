package com.telmerel.shsupersearch.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telmerel.shsupersearch.R;

/**
 * Second screen of the icon list, opened by its settings button; back closes it.
 */
public class sttlskkkyBaseSetActivity002 extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sttlskkky_yy_user_002);
        findViewById(R.id.id_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_back) {
            finish();
        }
    }
}
