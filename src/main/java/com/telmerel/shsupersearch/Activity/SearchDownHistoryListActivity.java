/*
 * Shows the download history stored through DownBeanSqlUtil as a list, and reloads it from the
 * database on every onResume. Each row shows an icon chosen from the file extension, the record's
 * name and path, and buttons that open, share or delete that one record. The title bar's back
 * button closes the screen, and its menu button clears every record. Sharing sends the file
 * through the system chooser, and on Android 7.0 and later it uses a FileProvider Uri.
 */
package com.telmerel.shsupersearch.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmerel.shsupersearch.AD.MyApp;
import com.telmerel.shsupersearch.JaveBean.SQL.DownBean;
import com.telmerel.shsupersearch.JaveBean.SQL.DownBeanSqlUtil;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.MyIntent;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.List;

public class SearchDownHistoryListActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    LinearLayout mIdEmpty;
    ListView mIdListview;

    /**
     * Records loaded by the latest showListView call; a row's delete handler removes its entry
     * from this list by position.
     */
    private List<DownBean> mDownBeanList;

    private CommonAdapter<DownBean> mCommonAdapter;

    /**
     * initView must run before setTitle, because the listener is attached to the title bar that
     * initView looks up. The list itself is first filled in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_down_list);
        initView();

        setTitle();
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            // Deletes every download record in the database, then reloads, so the list ends up
            // showing the empty view.
            @Override
            public void onMenuClick(View v) {
                DownBeanSqlUtil.getInstance().delAll();
                showListView();
            }
        });
    }

    /**
     * Reloading here picks up records that were added or removed while another screen was in
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        showListView();
    }

    /**
     * Reads every record and shows the empty view only when there are none. Each call builds a
     * fresh adapter over the newly loaded list.
     */
    private void showListView() {

        mDownBeanList = DownBeanSqlUtil.getInstance().searchAll();

        if (mDownBeanList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }

        mCommonAdapter = new CommonAdapter<DownBean>(this, R.layout.stt_down, mDownBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, final DownBean downBean, final int position) {

                ImageView mId_img = viewHolder.getView(R.id.id_img);
                TextView mId_name = viewHolder.getView(R.id.id_name);
                TextView mId_detail = viewHolder.getView(R.id.id_detail);
                TextView mId_open = viewHolder.getView(R.id.id_open);
                ImageView mId_share = viewHolder.getView(R.id.id_share);
                ImageView mId_del = viewHolder.getView(R.id.id_del);

                //设置ImageView
                setImg(downBean.getDownPath(), mId_img);

                mId_name.setText(downBean.getDownName());
                mId_detail.setText(downBean.getDownPath());

                mId_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyIntent.openFile(downBean.getDownPath());
                    }
                });

                mId_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(downBean.getDownPath());
                    }
                });

                // Deletes the record by its ID in the database, then drops it from the in-memory
                // list at this row's position and redraws, without a full reload.
                mId_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownBeanSqlUtil.getInstance().delByID(downBean.getDownID());
                        mDownBeanList.remove(position);
                        notifyDataSetChanged();
                    }
                });


            }
        };

        mIdListview.setAdapter(mCommonAdapter);
    }

    /**
     * Sends the file at path to another app through the system chooser. An empty or null path
     * shows an error toast instead.
     */
    private void share(String path){
        if(TextUtils.isEmpty(path)){
            ToastUtil.err("分享失败！");
        }else{
            Uri imageUri = Uri.fromFile(new File(path));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //适配7.0uri的问题
                File file = new File(path);
                String authority = MyApp.getContext().getPackageName() + ".fileprovider";
                imageUri = FileProvider.getUriForFile(MyApp.getContext(), authority, file);
            }


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Declaring any MIME type keeps the chooser from being narrowed to one kind of file.
            shareIntent.setType("*/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent share_intent = Intent.createChooser(shareIntent, "分享到");
            // The chooser is started from the application context rather than this activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(share_intent);
        }
    }

    /**
     * Picks an icon from the text after the last dot, compared case-sensitively. For example,
     * "song.mp3" gives the music icon, while "photo.JPG" and "a.tar.gz" fall to the generic icon;
     * a path with no dot is compared whole.
     */
    private void setImg(String path, ImageView mId_img) {
        String[] split = path.split("\\.");
        String name = split[split.length - 1];
        if (name.equals("txt")) {
            Glide.with(this).load(R.drawable.aicon_file_txt).into(mId_img);
        } else if (name.equals("jpg") | name.equals("png") | name.equals("jpeg") | name.equals("gif") | name.equals("bmp")) {
            Glide.with(this).load(R.drawable.aicon_file_photo).into(mId_img);
        } else if (name.equals("pdf")) {
            Glide.with(this).load(R.drawable.aicon_file_pdf).into(mId_img);
        } else if (name.equals("doc")) {
            Glide.with(this).load(R.drawable.aicon_file_word).into(mId_img);
        } else if (name.equals("xls")) {
            Glide.with(this).load(R.drawable.aicon_file_excel).into(mId_img);
        } else if (name.equals("zip") | name.equals("rar")) {
            Glide.with(this).load(R.drawable.aicon_file_zip).into(mId_img);
        } else if (name.equals("mp3") | name.equals("avi")) {
            Glide.with(this).load(R.drawable.aicon_file_music).into(mId_img);
        } else if (name.equals("mp4") | name.equals("rmvb")) {
            Glide.with(this).load(R.drawable.aicon_file_video).into(mId_img);
        } else if (name.equals("apk")) {
            Glide.with(this).load(R.drawable.aicon_file_apk).into(mId_img);
        } else {
            Glide.with(this).load(R.drawable.aicon_file).into(mId_img);
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdListview = findViewById(R.id.id_listview);
    }
}
