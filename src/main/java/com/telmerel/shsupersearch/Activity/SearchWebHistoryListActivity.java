/*
 * Shows the saved web records from WebBeanSqlUtil as a searchable list in which each row can be
 * opened, copied or deleted. onResume and the title-bar menu both call showListView, which reloads
 * mWebBeanList from storage and installs a new MyAdater over that list. As the search text
 * changes, setEdit passes the adapter either mWebBeanList itself or a filtered copy, so the
 * adapter's mList is one of those two lists. Tapping a row starts SearchWebViewActivity with
 * "title" and "url" extras, and the delete button removes the record from storage and from both
 * in-memory lists.
 */
package com.telmerel.shsupersearch.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerel.shsupersearch.AD.MyApp;
import com.telmerel.shsupersearch.JaveBean.SQL.WebBean;
import com.telmerel.shsupersearch.JaveBean.SQL.WebBeanSqlUtil;
import com.telmerel.shsupersearch.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchWebHistoryListActivity extends BaseActivity {

    LinearLayout mIdEmpty;
    ListView mIdListview;
    MySearchView mIdSearchView;
    TitleBarView mIdTitleBar;
    /**
     * Holds the latest search text. Matching uses String.contains, so it is a case-sensitive
     * substring test.
     */
    private String mSearcName;
    /**
     * The full, unfiltered record list. Each showListView call replaces it, and filtered lists are
     * built from it.
     */
    private List<WebBean> mWebBeanList;
    /**
     * Recreated by every showListView call. The search listener reads this field when it fires, so
     * it always updates the adapter currently attached.
     */
    private MyAdater mMyAdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_history_web);
        // Must run before setTitle and setEdit, because both attach listeners to views that this
        // call looks up.
        initView();
        setTitle();
        setEdit();
    }

    private void setEdit() {
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String content) {
                mSearcName =content;
                // An empty search hands the adapter mWebBeanList itself, not a copy, so the
                // adapter's mList and mWebBeanList are the same object again.
                if(TextUtils.isEmpty(mSearcName)){
                    mMyAdater.setData(mWebBeanList);
                    return;
                }
                List<WebBean> list=new ArrayList<>();
                for (WebBean webBean : mWebBeanList) {
                    String webName = webBean.getWebName();
                    // A null or empty name is treated as "", so contains is never called on null.
                    // With a non-empty search, "" never matches.
                    if(TextUtils.isEmpty(webName)){
                        webName="";
                    }
                    String donwUrl = webBean.getDonwUrl();
                    if(TextUtils.isEmpty(donwUrl)){
                        donwUrl="";
                    }
                    // A record is kept when either its name or its URL contains the text.
                    if(webName.contains(mSearcName)||donwUrl.contains(mSearcName)){
                        list.add(webBean);
                    }
                }
                mMyAdater.setData(list);
            }

            @Override
            public void onclick(String content) {

            }
        });
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // After clearing storage, showListView queries again, so the empty view appears
                // and the menu is hidden. It installs the full list whatever the search box holds.
                WebBeanSqlUtil.getInstance().delAll();
                showListView();
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records that were added while another screen was in
        // front.
        showListView();

    }

    private void showListView() {
        // size() is called on the result directly, so searchAll must return a non-null list.
        mWebBeanList = WebBeanSqlUtil.getInstance().searchAll();
        if (mWebBeanList.size() > 0) {
            // The title-bar menu clears all records, so it is shown only when there is at least
            // one record.
            mIdTitleBar.showTvMenu(true);
            mIdEmpty.setVisibility(View.GONE);
        } else {
            mIdTitleBar.showTvMenu(false);
            mIdEmpty.setVisibility(View.VISIBLE);
        }
        mMyAdater = new MyAdater(mWebBeanList);
        mIdListview.setAdapter(mMyAdater);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdSearchView = findViewById(R.id.id_search_view);
        mIdListview = findViewById(R.id.id_listview);
    }

    /**
     * Renders mList, which is either mWebBeanList or a filtered copy made by the search listener.
     */
    private class MyAdater extends BaseAdapter {
        private List<WebBean> mList;

        public MyAdater(List<WebBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and binds it to the record at position i.
            View inflate = View.inflate(SearchWebHistoryListActivity.this, R.layout.stt_web, null);
            TextView mTvName = inflate.findViewById(R.id.id_name);
            TextView mTvDetail = inflate.findViewById(R.id.id_detail);
            TextView mTvTime = inflate.findViewById(R.id.id_time);
            ImageView mImgCopy = inflate.findViewById(R.id.id_copy);
            ImageView mImgDel = inflate.findViewById(R.id.id_del);
            LinearLayout mMainLayout = inflate.findViewById(R.id.id_main_layout);
            // Declared final so the click listeners below can capture the record for this row.
            final WebBean webBean = mList.get(i);
            mTvName.setText(webBean.getWebName());
            mTvDetail.setText(webBean.getDonwUrl());
            mTvTime.setText(webBean.getTime());

            mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent starts from the application context, which has no task of its
                    // own, so FLAG_ACTIVITY_NEW_TASK is required. CLEAR_TOP drops any activities
                    // above an existing SearchWebViewActivity in that task.
                    Intent intent = new Intent(MyApp.getInstance(), SearchWebViewActivity.class);
                    intent.putExtra("title", webBean.getWebName());
                    intent.putExtra("url", webBean.getDonwUrl());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MyApp.getContext().startActivity(intent);
                }
            });
            mImgCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the record's URL, not its name.
                    setCopyText(SearchWebHistoryListActivity.this, webBean.getDonwUrl());
                    ToastUtil.success("复制成功！");
                }
            });

            mImgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebBeanSqlUtil.getInstance().delByID(webBean.getWebID());
                    // The shown list may be a filtered copy, so remove the item itself
                    mWebBeanList.remove(webBean);
                    // When no filter is active, mList is the same object as mWebBeanList and the
                    // record is already gone, so this check skips a second remove.
                    if (mList != mWebBeanList) {
                        mList.remove(webBean);
                    }
                    notifyDataSetChanged();
                }
            });

            return inflate;
        }

        /**
         * Stores the caller's list without copying it, so later removals through mList change that
         * list too.
         */
        public void setData(List<WebBean> list) {
            mList = list;
            notifyDataSetChanged();
        }
    }


    /**
     * Puts the text on the clipboard as plain text. Any exception is caught and printed, so
     * callers continue either way.
     */
    public void setCopyText(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the argument as a local file path and offers the file to other apps through a
     * chooser.
     */
    private void share(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.err("分享失败！");
            return;
        }
        //由文件得到uri
        Uri imageUri = Uri.fromFile(new File(url));
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            imageUri= FileProvider.getUriForFile(MyApp.getContext(),MyApp.getContext().getPackageName()+".fileprovider",new File(url));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(shareIntent, "分享到");
        // The chooser is started from the application context, which has no task, so it needs
        // FLAG_ACTIVITY_NEW_TASK as well.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooser);
    }
}
