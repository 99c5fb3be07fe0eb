/*
 * Sends the launch to the main screen once the guide flag is set, and to the guide otherwise, then
 * closes itself.
 */
package com.telmerel.shsupersearch.AD;

import android.app.Activity;
import android.os.Bundle;

import com.telmerel.shsupersearch.Activity.SearchFirstGuideActivity;
import com.telmerel.shsupersearch.Activity.SearchMainActivityNew;
import com.telmerel.shsupersearch.Util.ActivityUtil;
import com.telmerel.shsupersearch.Util.DataUtil;

/**
 * The launcher: the guide until it has been shown once, then the main screen.
 */
public class SearchFirstActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DataUtil.getHasShowGuide(this)) {
            ActivityUtil.skipActivity(this, SearchMainActivityNew.class);
        } else {
            ActivityUtil.skipActivity(this, SearchFirstGuideActivity.class);
        }
        // Finishing after the start removes this screen from the back stack, so pressing back on
        // the next screen does not return here.
        finish();
    }
}
