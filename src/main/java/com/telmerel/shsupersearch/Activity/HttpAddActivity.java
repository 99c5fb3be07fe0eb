/*
 * Screen for creating or editing one stored search-engine entry. If it is started with a "httpUrl"
 * extra, it looks that entry up with HttpBeanSqlUtil.searchByID and fills in the icon, name and
 * URL fields; without the extra it starts blank. Picking an icon only updates mImgString and the
 * preview. Nothing is written until Save is pressed, which deletes any old record and stores a new
 * one.
 */
package com.telmerel.shsupersearch.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telmerel.shsupersearch.JaveBean.SQL.HttpBean;
import com.telmerel.shsupersearch.JaveBean.SQL.HttpBeanSqlUtil;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.ImgUtil;
import com.telmerel.shsupersearch.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

public class HttpAddActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    RoundedImageView mImg;
    MyEditView mIdEditName;
    MyEditView mIdEditUrl;
    TextView mBtSave;
    /**
     * Icon string that ImgUtil draws and that Save stores. It stays null for a new entry until an
     * icon is picked.
     */
    private String mImgString;
    private String mHttpName;
    /**
     * Empty means create mode. Otherwise it is the key used for the lookup in onCreate and for the
     * delete before saving.
     */
    private String mHttpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_http_add);
        initView();
        setTitle();
        // A missing extra gives null, which TextUtils.isEmpty treats as empty, so the screen opens
        // in create mode.
        mHttpUrl = getIntent().getStringExtra("httpUrl");
        if (TextUtils.isEmpty(mHttpUrl)) {
            mIdTitleBar.setTitle("自定义搜索引擎");
        } else {
            mIdTitleBar.setTitle("编辑搜索引擎");
            HttpBean httpBean = HttpBeanSqlUtil.getInstance().searchByID(mHttpUrl);
            mImgString = httpBean.getImg();
            ImgUtil.showIcon(mImg,mImgString);
            mHttpName = httpBean.getHttpName();
            mIdEditName.setText(mHttpName);
            mIdEditUrl.setText(mHttpUrl);
        }
    }

    /**
     * Only the back button does anything here; it closes the screen without saving.
     */
    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
            }
        });
    }


    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mImg = findViewById(R.id.img);
        mIdEditName = findViewById(R.id.id_edit_name);
        mIdEditUrl = findViewById(R.id.id_edit_url);
        mBtSave = findViewById(R.id.bt_save);
        // Both the icon and the Save button are handled in onClick through this activity.
        mImg.setOnClickListener(this);
        mBtSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img:
                // The callback replaces the icon string and redraws the preview. The database is
                // not touched until Save is pressed.
                ImgUtil.setIcon(HttpAddActivity.this, mImgString, new ImgUtil.OnIconStringListener() {
                    @Override
                    public void result(String iconString) {
                        mImgString = iconString;
                        ImgUtil.showIcon(mImg,mImgString);
                    }
                });
                break;
            case R.id.bt_save:
                String name = mIdEditName.getText();
                String url = mIdEditUrl.getText();
                // Both name and URL are required. If either is empty, a warning toast is shown and
                // nothing is stored.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                    ToastUtil.warning("内容不能为空！");
                    return;
                }
                // An edited entry is stored again under its new URL, in place of the old one.
                HttpBean old = TextUtils.isEmpty(mHttpUrl) ? null : HttpBeanSqlUtil.getInstance().searchByID(mHttpUrl);
                if (old != null) {
                    HttpBeanSqlUtil.getInstance().delByID(mHttpUrl);
                }
                // Fields are updated only after validation, so an aborted save leaves the edit
                // state as it was.
                mHttpUrl =url;
                mHttpName=name;
                // An edited entry keeps its sort. A new one gets the current entry count, so with
                // three stored entries it gets sort 3 and lands at the end. It is also saved as
                // shown (true).
                HttpBeanSqlUtil.getInstance().add(new HttpBean(null, mHttpUrl, mHttpName, "", mHttpUrl, mImgString,old != null ? old.getSort() : HttpBeanSqlUtil.getInstance().searchAll().size(),true,false, TimeUtils.getCurrentTime()));
                ToastUtil.success("保存成功！");
                // Closing returns to the list screen, which reloads from the database in its
                // onResume and so shows the saved entry.
                finish();
                break;
        }
    }
}
