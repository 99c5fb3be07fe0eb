/*
 * Shows the image URLs in MoreUtils.mImgList as a grid, lets the user tick images, and saves the
 * ticked ones as PNG files in a chosen folder. onResume rebuilds the adapter and recalculates the
 * columns. Each cell loads its image with Glide, keeps the Bitmap on the ImageView tag, and a tick
 * records the URL-to-Bitmap pair in mChoseImg. The title bar menu runs a storage permission
 * request and a folder picker, then saveAllImg writes the files in the background, registers each
 * with the media store, shows a toast and closes the screen.
 */
package com.telmerel.shsupersearch.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telmerel.shsupersearch.AD.MyApp;
import com.telmerel.shsupersearch.EnumAndTool.MoreUtils;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.ImgUtil;
import com.telmerel.shsupersearch.Util.TimeUtils;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchSaveImgListActivity extends BaseActivity {
    TitleBarView mIdTitleBar;
    TextView mIdNum;
    LinearLayout mIdEmpty;
    GridView mIdGridview;
    /**
     * Stays 0 until calColumn runs; after that every cell is made square at this size.
     */
    private int mColumnWidth;
    private int mColumnNum;
    private ImgAdater mImgAdater;
    /**
     * The ticked images: each cell's URL, with the Bitmap taken from its ImageView tag. A URL
     * counts once, and a redrawn cell finds its tick by its URL.
     */
    private Map<String, Bitmap> mChoseImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_save_imglist);
        initView();
        setTitle();
        // Created in onCreate, which runs before onResume, so the map exists before showListView
        // and getView use it.
        mChoseImg=new HashMap<>();
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                saveImg();
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
    }

    private void saveImg() {
        // Asks for storage permission with a reason text shown to the user. If it is refused,
        // nothing is saved.
        YYPerUtils.sdThree(this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
            @Override
            public void result(boolean success, String data) {
                if(success){
                    YYPickSDK.getInstance(SearchSaveImgListActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                        @Override
                        public void result(boolean success, String folderName, String folderPath) {
                            if(success){
                                saveAllImg(folderPath);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on a background thread, over the images ticked when it starts. Each Bitmap gets a new
     * TimeUtils.createID() name with ".png". If one image fails, it is logged and skipped; after
     * the loop the toast tells how many failed, if any, and the screen finishes.
     */
    private void saveAllImg(final String folder) {
        // The values are copied on the calling thread, so the background loop never reads the
        // HashMap while taps on the UI thread change it. With nothing ticked, the loop does
        // nothing, the success toast shows and the screen closes.
        final List<Bitmap> imgs = new ArrayList<>(mChoseImg.values());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int fail = 0;
                for(Bitmap img:imgs){
                    try {
                        // A fresh ID for each image keeps files saved in one run from overwriting
                        // each other.
                        File file = new File(folder, TimeUtils.createID() + ".png");
                        // Creates the parent folders and an empty file before the Bitmap is
                        // written into it.
                        if (!file.exists()) {
                            File parentFile = new File(file.getParent());
                            parentFile.mkdirs();
                            file.createNewFile();
                        }
                        // The string returned by saveBitmpToFile is passed to noticSystem as the
                        // file path.
                        noticSystem(ImgUtil.saveBitmpToFile(img, file));
                    }catch (Exception e){
                        e.printStackTrace();
                        fail++;
                    }
                }
                final int failed = fail;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failed == 0) {
                            ToastUtil.success("保存成功！");
                        } else {
                            ToastUtil.err(failed + "张图片保存失败！");
                        }
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Inserts the file into the MediaStore images table, then broadcasts a media scan for it. A
     * failed insert is printed and the broadcast still runs. On Android N and later the URI comes
     * from the FileProvider with authority package name plus ".fileprovider". If the path is
     * outside that provider's paths, getUriForFile throws, the outer catch takes it, and no
     * broadcast is sent.
     */
    public static void noticSystem(String mediaFile) {
        //通知媒体库更新文件
        try {
            File file=new File(mediaFile);
            try {
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(),file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri uri =Uri.fromFile(new File(mediaFile));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri= FileProvider.getUriForFile(MyApp.getContext(),MyApp.getContext().getPackageName()+".fileprovider",new File(mediaFile));
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
            MyApp.getContext().sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //根据url获取文件名称
    public String getFileName(String url){
        String name="unknow";
        if(!TextUtils.isEmpty(url)) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                HttpUrl httpUrl = response.request().url();
                if (httpUrl != null) {
                    String u = httpUrl.toString();
                    //  截取最后一个"/"之后的部分，得出文件名称
                    name = u.substring(u.lastIndexOf("/") + 1);
                }
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(name.contains("?")){
            name=name.split("\\?")[0];
        }
        return name;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is rebuilt on every resume, so changes to MoreUtils.mImgList made elsewhere
        // show up, while ticks stay in mChoseImg.
        showListView();
    }

    private void showListView() {
        if(MoreUtils.mImgList.size()>0){
            mIdEmpty.setVisibility(View.GONE);
        }else{
            mIdEmpty.setVisibility(View.VISIBLE);
        }
        // The counter reads ticked over total, for example "(2/10)".
        mIdNum.setText("("+mChoseImg.size()+"/"+MoreUtils.mImgList .size()+")");
        mImgAdater = new ImgAdater(MoreUtils.mImgList);
        mIdGridview.setAdapter(mImgAdater);
        // Runs after setAdapter, so adjustLayoutSize redraws the new cells with the computed
        // width.
        calColumn();
    }

    /**
     * An adapter over the URL strings. getItem and getItemId are placeholders that always return
     * null and 0.
     */
    private class ImgAdater extends BaseAdapter {
        private List<String> mList;

        public ImgAdater(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated for every position, so nothing from a previous cell
            // carries over.
            View view = View.inflate(SearchSaveImgListActivity.this, R.layout.stt_save_img, null);
            String url=mList.get(position);
            RelativeLayout mIdMainLayout = view.findViewById(R.id.id_main_layout);
            ImageView img = view.findViewById(R.id.id_img);
            ImageView chose = view.findViewById(R.id.id_chose);
            // Setting the height to the column width makes each cell square. Before calColumn has
            // run, the layout's own height is kept.
            if (mColumnWidth != 0) {
                mIdMainLayout.getLayoutParams().height = mColumnWidth;
            }
            Glide.with(SearchSaveImgListActivity.this)
                    .load(url)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself, and the tag
                            // stays null.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The loaded Bitmap is kept on the view tag for the selection toggle.
                            // Until this runs, the tag is null. A GIF gives its first frame. A
                            // tick made before the load gets the Bitmap now.
                            Bitmap bit= resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : ((BitmapDrawable) resource).getBitmap();
                            img.setTag(bit);
                            if (mChoseImg.containsKey(url)) {
                                mChoseImg.put(url, bit);
                            }
                            return false;
                        }
                    })
                    .into(img);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image opens it full size.
                    YYSDK.getInstance().showBigImg(SearchSaveImgListActivity.this,img,url,true);
                }
            });

            // The icon reflects whether this URL is in mChoseImg, so a cell that is redrawn shows
            // the right state.
            if(mChoseImg.containsKey(url)){
                Glide.with(SearchSaveImgListActivity.this)
                        .load(R.drawable._img_chose)
                        .into(chose);
            }else{
                Glide.with(SearchSaveImgListActivity.this)
                        .load(R.drawable._img_unchose)
                        .into(chose);
            }

            chose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is still null if the image has not loaded yet, so a null Bitmap can
                    // be stored.
                    Bitmap bit= (Bitmap) img.getTag();
                    // Tapping a tick toggles it. The icon and the counter follow the ticked images.
                    if(mChoseImg.containsKey(url)){
                        mChoseImg.remove(url);
                        Glide.with(SearchSaveImgListActivity.this)
                                .load(R.drawable._img_unchose)
                                .into(chose);
                    }else{
                        mChoseImg.put(url, bit);
                        Glide.with(SearchSaveImgListActivity.this)
                                .load(R.drawable._img_chose)
                                .into(chose);
                    }
                    mIdNum.setText("("+mChoseImg.size()+"/"+MoreUtils.mImgList .size()+")");
                }
            });
            return view;
        }

        /**
         * The width argument is ignored. notifyDataSetChanged makes getView run again and read
         * mColumnWidth.
         */
        public void adjustLayoutSize(int width) {
            notifyDataSetChanged();
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdNum = findViewById(R.id.id_num);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);
    }

    /**
     * Allows about one column per inch of screen width, with at least 3 columns in portrait and 4
     * in landscape. For example, 1080 px at 440 dpi and density 2.75: 1080/440 = 2, which is
     * raised to 3; the gap is (int) 5.5 = 5; the column width is (1080 - 5*2)/3 = 356.
     */
    private void calColumn() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenDpi = displayMetrics.densityDpi;

        final int minWidth = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3;
        mColumnNum = screenWidth / screenDpi;
        mColumnNum = mColumnNum >= minWidth ? mColumnNum : minWidth;
        // A gap of 2 dp between columns, converted to pixels and truncated.
        int spaceWidth = (int) (2 * displayMetrics.density);
        int columnWidth = (screenWidth - spaceWidth * (mColumnNum - 1)) / mColumnNum;
        mColumnWidth = columnWidth;
        if (mIdGridview != null) {
            mIdGridview.setColumnWidth(columnWidth);
            mIdGridview.setNumColumns(mColumnNum);
        }
        if (mImgAdater != null) {
            mImgAdater.adjustLayoutSize(mColumnWidth);
        }
    }
}
