/*
 * Shows a title bar and a plain list of tool names; tapping a row opens the screen at the same
 * position in SCREENS through ActivityUtil.skipActivity, and the bar's back button closes this
 * screen.
 */
package com.telmerel.shsupersearch.ToolBox;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telmerel.shsupersearch.Activity.BaseActivity;
import com.telmerel.shsupersearch.Activity.HttpSetActivity;
import com.telmerel.shsupersearch.Activity.SearchDownHistoryListActivity;
import com.telmerel.shsupersearch.Activity.SearchWebHistoryListActivity;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.ActivityUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * The toolbox: a list of the app's tool screens.
 */
public class ToolBoxListActivity extends BaseActivity {
    /**
     * Row labels in display order; index i must match SCREENS[i], so entries are added to or
     * removed from both arrays together.
     */
    private static final String[] NAMES = {"搜索引擎管理", "下载记录", "网页历史"};
    private static final Class<?>[] SCREENS = {HttpSetActivity.class, SearchDownHistoryListActivity.class, SearchWebHistoryListActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_toolbox);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
            }
        });
        ListView listView = findViewById(R.id.id_listview);
        // simple_list_item_1 shows each string of NAMES as one row, so a list position equals an
        // array index.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, NAMES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes straight from the adapter over NAMES, so SCREENS needs at least
                // as many entries as NAMES or the extra rows throw here.
                ActivityUtil.skipActivity(ToolBoxListActivity.this, SCREENS[position]);
            }
        });
    }
}
