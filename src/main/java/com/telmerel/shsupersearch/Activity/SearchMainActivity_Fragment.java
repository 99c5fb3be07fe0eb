/*
 * A search result screen. It fills the search engine's URL template with the keyword and loads the
 * result in a YYWebView. It also wires the toolbar buttons for home, refresh, back, forward,
 * bookmark and a more menu. Each finished page load is stored as a history record. A link
 * containing ".apk", or a download event, goes through four steps: a confirm dialog, a background
 * lookup of the file name, a folder picker on the UI thread, and an OkHttpUtils file download,
 * which is stored as a DownBean when it succeeds. The view fields are set only in onCreateView,
 * and mHttpBean and mKeyWord survive recreation through onSaveInstanceState.
 */
package com.telmerel.shsupersearch.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telmerel.shsupersearch.AD.OnBasicListener;
import com.telmerel.shsupersearch.EnumAndTool.MoreEnum;
import com.telmerel.shsupersearch.EnumAndTool.MoreUtils;
import com.telmerel.shsupersearch.JaveBean.SQL.DownBean;
import com.telmerel.shsupersearch.JaveBean.SQL.DownBeanSqlUtil;
import com.telmerel.shsupersearch.JaveBean.SQL.HttpBean;
import com.telmerel.shsupersearch.JaveBean.SQL.MarkBean;
import com.telmerel.shsupersearch.JaveBean.SQL.MarkBeanSqlUtil;
import com.telmerel.shsupersearch.JaveBean.SQL.WebBean;
import com.telmerel.shsupersearch.JaveBean.SQL.WebBeanSqlUtil;
import com.telmerel.shsupersearch.MyWeb.SDK.YYWebView;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.LayoutDialogUtil;
import com.telmerel.shsupersearch.Util.MarBeanUtils;
import com.telmerel.shsupersearch.Util.TimeUtils;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchMainActivity_Fragment extends Fragment implements View.OnClickListener{
    private Context mContext;
    private String mUrl;
    private String mImgURL;
    private String mTitle;
    private Activity mActivity;
    private String mRgb;
    /**
     * The search engine; its getUrl() is a template in which every "%s" is replaced by the
     * keyword.
     */
    HttpBean mHttpBean;
    private String mKeyWord;

    /**
     * The system recreates the fragment with this no-argument constructor, so mHttpBean and
     * mKeyWord stay null until onCreateView reads them back from the saved Bundle.
     */
    public SearchMainActivity_Fragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields point at the host activity, which replaces any context given to the
        // three-argument constructor.
        mActivity = activity;
        mContext = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    /**
     * onCreateView reads mHttpBean and mKeyWord: this constructor sets them, and a fragment that
     * the system recreates gets them back from its saved state. mContext, the host set again in
     * onAttach, must be an Activity, because loadURL and the download flow cast it to Activity.
     */
    public SearchMainActivity_Fragment(Context context,HttpBean httpBean,String keyWord) {
        mContext=context;
        mHttpBean=httpBean;
        mKeyWord=keyWord;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On Lollipop and later, this makes WebView draw the whole document and not just the
        // visible part, so a capture of the page can include content off screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        // When the fragment is being recreated, the saved engine and keyword replace whatever the
        // constructor set. The keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mHttpBean = (HttpBean) savedInstanceState.getSerializable("httpBean");
            mKeyWord = savedInstanceState.getString("keyWord");
        }
        // The layout is inflated with a null parent, so the container's layout parameters are not
        // applied to the root view.
        View view=inflater.inflate(R.layout.stv_search_web,null);
        mIdYywebview = view.findViewById(R.id.id_yywebview);
        mIdHome = view.findViewById(R.id.id_home);
        mIdFresh = view.findViewById(R.id.id_fresh);
        mIdBack = view.findViewById(R.id.id_back);
        mKeyForward = view.findViewById(R.id.key_forward);
        mIdLove = view.findViewById(R.id.id_love);
        mIdMore = view.findViewById(R.id.id_more);

        mIdHome.setOnClickListener(this);
        mIdFresh.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
        mKeyForward.setOnClickListener(this);
        mIdLove.setOnClickListener(this);
        mIdMore.setOnClickListener(this);

        // Every literal "%s" in the engine template is replaced by the URL-encoded keyword. For
        // example, a template ending in "q=%s" with keyword "a&b" gives "q=a%26b".
        mUrl = mHttpBean.getUrl().replace("%s", Uri.encode(mKeyWord));
        // loadURL needs both mIdYywebview and mUrl, so it runs only after the views are bound and
        // the URL is built.
        loadURL();
        return view;
    }

    /**
     * Rebuilds the URL from the same engine template and reloads it only if the web view exists.
     * If not, the new keyword is still stored for onCreateView to use. Any exception, such as a
     * null mHttpBean, is printed and swallowed.
     */
    public void searchKeyWord(String keyWord){
        try {
            mKeyWord=keyWord;
            mUrl = mHttpBean.getUrl().replace("%s", Uri.encode(mKeyWord));
            if(mIdYywebview!=null) {
                mIdYywebview.reloadURL(mUrl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadURL() {
        // The cast fails unless mContext is an Activity.
        Activity activity= (Activity) mContext;
        mIdYywebview.init(activity, mUrl, new YYWebView.OnWebListener() {
            @Override
            public void onTitleBack(String title) {
                // The latest title is kept for onPageFinished. If no title arrives before a page
                // finishes, the record gets the previous page's title, or null.
                mTitle=title;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load adds one history record with a new ID, the formatted time and
                // the epoch millis. A page that finishes twice is recorded twice.
                WebBeanSqlUtil.getInstance().add(new WebBean(null,TimeUtils.createID(),mTitle,url, TimeUtils.getCurrentTime(),System.currentTimeMillis()));
            }

            @Override
            public boolean onUrlSchemeBack(String url) {
                if (url.contains(".apk")) {
                    downUrl(url);
                }
                return false;
            }

            @Override
            public void onDownloadStart(String url) {
                downUrl(url);
            }
        });
    }

    private void downUrl(final String url) {
        // Shows the URL as the dialog message. The download goes ahead only when the user
        // confirms.
        LayoutDialogUtil.showSureDialog(mContext, true, "下载", url, false, false, "取消", "确定下载", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                if (isSure) {
                    // getFileName makes a blocking network request, so it runs on the background
                    // executor. The folder picker is then opened back on the UI thread.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final String fileName=getFileName(url);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    YYPickSDK.getInstance(mContext).choseFolder(new YYPickSDK.OnFolderListener() {
                                        @Override
                                        public void result(boolean success, String folderName, String folderPath) {
                                            // If the user cancels the folder picker, the download
                                            // is dropped without a message.
                                            if(success){
                                                downImg(url, folderPath, fileName, new OnBasicListener() {
                                                    @Override
                                                    public void result(boolean success, String data) {
                                                        if(success){
                                                            ToastUtil.success("下载成功："+data);
                                                            // The record stores the resolved file name, the
                                                            // source URL and the absolute path of the saved
                                                            // file.
                                                            DownBeanSqlUtil.getInstance().add(new DownBean(null, TimeUtils.createID(), fileName, url, data, TimeUtils.getCurrentTime(), System.currentTimeMillis(),true));
                                                        }else{
                                                            ToastUtil.err(data);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Downloads the URL with a GET into folder/fileName and reports either the absolute path or
     * the exception message. The listener may be null. A null File in onResponse produces no
     * callback.
     */
    public void downImg(String imgUrl, String folder,String fileName,final OnBasicListener onBasicListener){
        OkHttpUtils.get().url(imgUrl).build()
                .execute(new FileCallBack(folder,fileName)
                {
                    @Override
                    public void inProgress(float progress, long total)
                    {
                    }
                    @Override
                    public void onError(Call call, Exception e)
                    {
                        if(onBasicListener!=null){
                            onBasicListener.result(false,e.getMessage());
                        }
                    }
                    @Override
                    public void onResponse(File response)
                    {
                        if(response!=null){
                            if(onBasicListener!=null){
                                onBasicListener.result(true,response.getAbsolutePath());
                            }
                        }
                    }
                });
    }

    //根据url获取文件名称
    public String getFileName(String url){
        String name="unknow";
        if(!TextUtils.isEmpty(url)) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // Every call builds a new OkHttpClient.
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
                // Closing releases the connection; the body is never read.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable requires HttpBean to be Serializable. These keys are the ones
        // onCreateView reads.
        outState.putSerializable("httpBean", mHttpBean);
        outState.putString("keyWord", mKeyWord);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No null check here, so onPause and onResume rely on onCreateView having bound the web
        // view.
        mIdYywebview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIdYywebview.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mIdYywebview!=null){
            mIdYywebview.onDestroy();
        }
    }

    /**
     * Bound in onCreateView. The button fields are used only as click sources.
     */
    ImageView mIdHome;
    ImageView mIdFresh;
    ImageView mIdBack;
    ImageView mKeyForward;
    ImageView mIdLove;
    ImageView mIdMore;
    YYWebView mIdYywebview;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_home:
                // Opens SearchMainActivityNew, then casts the host to SearchMainActivity to call
                // finistMethod. Any other host type throws ClassCastException here.
                Intent intent = new Intent(mContext, SearchMainActivityNew.class);
                mContext.startActivity(intent);
                ((SearchMainActivity) mContext).finistMethod();
                mIdYywebview.goBack();
                break;

            case R.id.id_fresh:
                mIdYywebview.fresh();
                break;

            case R.id.id_back:
                mIdYywebview.goBack();
                break;

            case R.id.key_forward:
                mIdYywebview.goForward();
                break;

            case R.id.id_love:
                // Bookmarks the current URL and title, with two empty strings and the current
                // time. The last argument is the number of bookmarks already stored; for example,
                // it is 5 when 5 exist.
                MarkBean markBean=new MarkBean(null,mIdYywebview.getUrl(),mIdYywebview.getTitle(),"","", TimeUtils.getCurrentTime(), MarkBeanSqlUtil.getInstance().searchAll().size());
                MarBeanUtils.getInstance().addMarkBean(mContext, markBean, new MarBeanUtils.OnMarkBeanListener() {
                    @Override
                    public void result(MarkBean markBean) {
                    }
                });
                break;

            case R.id.id_more:
                // Opens the more menu for this web view with six options: Down, History, Share,
                // UA, Img and ToPng.
                MoreUtils.getInstance().showMoreDialog(mContext,mIdYywebview,MoreEnum.Down,MoreEnum.History,MoreEnum.Share,MoreEnum.UA,MoreEnum.Img,MoreEnum.ToPng);
                break;

            default:
                break;
        }
    }
}
