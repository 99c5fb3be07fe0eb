/*
 * Runs a full-screen guide of three swipeable pages, which are inflated once and paged by a
 * ViewPager linked to a SpringIndicator. The start label on the last page records through DataUtil
 * that the guide has been shown, opens SearchFirstActivity and closes the guide. The back key
 * needs two presses within two seconds to close the screen.
 */
package com.telmerel.shsupersearch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telmerel.shsupersearch.AD.SearchFirstActivity;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.DataUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.List;

public class SearchFirstGuideActivity extends BaseActivity {

    ViewPager mIdViewpager;
    SpringIndicator mIndicator;

    /**
     * The three page views, kept for the life of the activity; the adapter adds and removes these
     * same instances.
     */
    private List<View> mViewList;

    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The title and fullscreen features are requested above because requestWindowFeature must
        // be called before any content is added.
        setContentView(R.layout.sttv_first_guide);
        initView();
        setViewpager();
    }

    private void setViewpager() {
        mViewList = new ArrayList<View>();

        mViewList.add(View.inflate(this, R.layout.sttv_help01, null));
        mViewList.add(View.inflate(this, R.layout.sttv_help02, null));
        View start = View.inflate(this, R.layout.sttv_help03, null);
        TextView mId_start = start.findViewById(R.id.id_start);
        mId_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataUtil.setHasShowGuide(SearchFirstGuideActivity.this, true);

                Intent intent = new Intent(SearchFirstGuideActivity.this, SearchFirstActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so going back from
                // SearchFirstActivity doesn't return here.
                finish();
            }
        });
        mViewList.add(start);


        mIdViewpager.setAdapter(new MyApdapter());
        mIndicator.setViewPager(mIdViewpager);
    }

    private void initView() {
        mIdViewpager = findViewById(R.id.id_viewpager);
        mIndicator = findViewById(R.id.indicator);
    }


    /**
     * Serves the prebuilt views. Each page's key object is its own View, so isViewFromObject
     * compares identity, and destroyItem detaches the stored view so it can be added again later.
     */
    private class MyApdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        /**
         * Page titles are 1-based numbers as text; for example, position 0 gives "1".
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return (position + 1) + "";
        }
    }

    /**
     * For the back key, super is not called, so the default back action doesn't run and exit
     * decides whether to close.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //抽离出来的exit()方法
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * exitTime starts at 0, so the first press always shows the prompt and stores the time. A
     * second press within 2000 ms finishes: presses at t and t+1500 close the screen, while
     * presses at t and t+2500 only prompt again.
     */
    public void exit() {
        try {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.info("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
