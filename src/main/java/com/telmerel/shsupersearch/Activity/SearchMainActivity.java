/*
 * Shows search results for a keyword as swipeable pages, one SearchMainActivity_Fragment per
 * search engine that HttpBeanSqlUtil reports as shown, with a tab bar kept in step with the pager.
 * The keyword arrives in the "keyword" intent extra. A new search typed in the edit box is saved
 * as a SearchBean and then passed to the existing fragments. The header icon and hint follow the
 * engine of the selected page. If the number of shown engines changes while another screen is
 * open, onResume rebuilds all pages.
 */
package com.telmerel.shsupersearch.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerel.shsupersearch.AD.MyApp;
import com.telmerel.shsupersearch.JaveBean.SQL.HttpBean;
import com.telmerel.shsupersearch.JaveBean.SQL.HttpBeanSqlUtil;
import com.telmerel.shsupersearch.JaveBean.SQL.SearchBean;
import com.telmerel.shsupersearch.JaveBean.SQL.SearchBeanSqlUtil;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.ActivityUtil;
import com.telmerel.shsupersearch.Util.DebugUtli;
import com.telmerel.shsupersearch.Util.ImgUtil;
import com.telmerel.shsupersearch.Util.KeyBordUtils;
import com.telmerel.shsupersearch.Util.StateBarUtil;
import com.telmerel.shsupersearch.Util.TimeUtils;
import com.youyi.tablayout.YYTabLayout;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout mIdTopRemain;
    RoundedImageView mIdSearchIcon;
    EditText mBtSearchEdit;
    ImageView mBtSearchClear;
    ImageView mBtSearchCamera;
    TextView mBtSearch;
    LinearLayout mIdSearchLayout;
    YYTabLayout mIdTbThree;
    ImageView mSearchList;
    ViewPager mIdViewPager;
    LinearLayout mIdFragmentLayout;
    /**
     * Tab titles, one engine name per page, in the same order as mFragments and mShowHttpList.
     */
    private String[] mTitleArray;
    /**
     * Last keyword searched; a rebuild in onResume recreates the pages with it.
     */
    private String mKeyword;

    /**
     * Null means the pages must be built; setViewPager then creates them, and otherwise only
     * forwards the keyword.
     */
    private List<SearchMainActivity_Fragment> mFragments;

    /**
     * Engine of the selected page, read by setTop.
     */
    private HttpBean mHttpBeanNow;
    private List<HttpBean> mShowHttpList;
    /**
     * Shown engines as of the last build, compared with the database in onResume.
     */
    private List<HttpBean> mHttpBeanListOld;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_search_main);
        initView();


        //设置状态栏透明
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTopRemain);
        // On Android 6.0 and later, the light status bar flag draws dark status bar icons over the
        // light header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setEdit();

        mKeyword = getIntent().getStringExtra("keyword");
        setViewPager(mKeyword);
        mBtSearchEdit.setText(mKeyword);

        mHttpBeanListOld=HttpBeanSqlUtil.getInstance().searchAllShow(true);

        // The long-press shortcut to the settings screen is wired only when DebugUtli reports a
        // debug build.
        if( DebugUtli.isDebugVersion(MyApp.getContext())){
            mIdFragmentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ActivityUtil.skipActivity(SearchMainActivity.this,sttlskkkyBaseSetActivity001.class);
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the count is compared, so replacing one shown engine with another keeps the old
        // pages. Right after onCreate the counts match and nothing is rebuilt.
        List<HttpBean> httpBeanList=HttpBeanSqlUtil.getInstance().searchAllShow(true);
        if(httpBeanList.size()!=mHttpBeanListOld.size()){
            // Clearing mFragments makes setViewPager take its build branch instead of only
            // searching again.
            mFragments=null;
            setViewPager(mKeyword);
            mHttpBeanListOld= HttpBeanSqlUtil.getInstance().searchAllShow(true);
        }
    }

    /**
     * Builds the pages on the first call or after mFragments was cleared; otherwise it hands the
     * new keyword to each existing fragment. With no shown engine it shows an error and finishes
     * the activity. Any exception is caught and printed.
     */
    private void setViewPager(String keyword) {
        try {
            if (mFragments == null) {
                mFragments = new ArrayList<>();
                List<String> names = new ArrayList<>();

                mShowHttpList = HttpBeanSqlUtil.getInstance().searchAllShow(true);
                if(mShowHttpList.size()==0){
                    ToastUtil.err("请先配置至少一个搜索引擎！");
                    finish();
                }

                for (HttpBean httpBean : mShowHttpList) {
                    names.add(httpBean.getHttpName());
                    mFragments.add(new SearchMainActivity_Fragment(SearchMainActivity.this, httpBean, keyword));
                }

                mTitleArray = names.toArray(new String[names.size()]);

                mIdViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                setMethod(mIdViewPager, mIdTbThree);

                mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The page index matches the list index, because fragments and titles were
                        // built from mShowHttpList in order.
                        mHttpBeanNow = mShowHttpList.get(position);
                        setTop();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // The page listener isn't fired for the initial page, so the first engine is
                // selected and the header is set here directly.
                mHttpBeanNow = mShowHttpList.get(0);
                setTop();
                mIdViewPager.setCurrentItem(0);
            } else {
                for (SearchMainActivity_Fragment fragment : mFragments) {
                    if (fragment != null) {
                        fragment.searchKeyWord(keyword);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the engine's icon and a hint naming it, so the header tells which engine the visible
     * page uses.
     */
    private void setTop() {
        ImgUtil.showIcon(mIdSearchIcon, mHttpBeanNow.getImg());
        mBtSearchEdit.setHint("使用" + mHttpBeanNow.getHttpName() + "进行搜索");
    }

    private void setMethod(ViewPager viewPager, YYTabLayout tabLayout) {
        tabLayout.setData(mTitleArray, viewPager, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int index) {
            }

            @Override
            public void selectAgain(int index) {
            }
        });
    }

    public void finistMethod() {
        finish();
    }

    private void initView() {
        mIdTopRemain = findViewById(R.id.id_top_remain);
        mIdSearchIcon = findViewById(R.id.id_search_icon);
        mBtSearchEdit = findViewById(R.id.bt_search_edit);
        mBtSearchClear = findViewById(R.id.bt_search_clear);
        mBtSearchCamera = findViewById(R.id.bt_search_camera);
        mBtSearch = findViewById(R.id.bt_search);
        mIdSearchLayout = findViewById(R.id.id_search_layout);
        mIdTbThree = findViewById(R.id.id_tb_three);
        mSearchList = findViewById(R.id.search_list);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mIdFragmentLayout = findViewById(R.id.id_fragment_layout);

        mIdSearchIcon.setOnClickListener(this);
        mBtSearchClear.setOnClickListener(this);
        mSearchList.setOnClickListener(this);
        mBtSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The engine icon and the list button both open the engine settings.
        switch (view.getId()) {
            case R.id.id_search_icon://icon
            case R.id.search_list://配置搜索
                ActivityUtil.skipActivity(this, HttpSetActivity.class);
                break;

            case R.id.bt_search_clear://清空
                mBtSearchEdit.setText("");
                break;

            case R.id.bt_search://搜索
                // Surrounding spaces are trimmed, so text made only of spaces counts as empty and
                // is refused.
                String keyword = mBtSearchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.warning("搜索内容不能为空！");
                    return;
                }

                //隐藏
                KeyBordUtils.closeKeybord(mBtSearchEdit);

                searchKeyWord(keyword);
                break;

        }
    }

    private void setEdit() {
        mBtSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button appears only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    mBtSearchClear.setVisibility(View.GONE);
                } else {
                    mBtSearchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * With no shown engine it warns and opens the engine settings, and nothing is saved.
     */
    private void searchKeyWord(String keyword) {

        List<HttpBean> httpBeanList = HttpBeanSqlUtil.getInstance().searchAllShow(true);
        if (httpBeanList.size() == 0) {
            ToastUtil.warning("请先选择一个引擎！");
            ActivityUtil.skipActivity(this, HttpSetActivity.class);
            return;
        }

        //添加
        SearchBean searchBean = new SearchBean(null, keyword, "", "", TimeUtils.getCurrentTime());
        // The search is recorded in history with the current time before the pages are updated.
        SearchBeanSqlUtil.getInstance().add(searchBean);


        // The fragment area is made visible, and mKeyword is stored so that a later rebuild in
        // onResume searches the same text.
        mIdFragmentLayout.setVisibility(View.VISIBLE);
        mKeyword = keyword;
        setViewPager(keyword);
    }


    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getCount reads mFragments, which is why onResume refills it through setViewPager right
         * after clearing it.
         */
        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        // Each fragment gets its own tag, so a rebuilt pager shows the new pages, not the old ones.
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(mFragments.get(position));
        }
    }

    /**
     * Puts text on the system clipboard as plain text labelled "Label"; any failure is caught and
     * printed.
     */
    public void setCopyText(Context context, String text) {
        try {
            ClipboardManager myClipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("Label", text);
            myClipboard.setPrimaryClip(myClip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
