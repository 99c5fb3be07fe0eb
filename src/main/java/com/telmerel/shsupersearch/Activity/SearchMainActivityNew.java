/*
 * Runs the app's main search screen. On first launch a background task stores every SearchEnum
 * engine and four default bookmarks, and each onResume reloads the first shown engine, the search
 * history grid and the bookmark grid from their SQL utilities. A search stores the keyword in
 * history and passes it to SearchMainActivity as the "keyword" extra; with no shown engine the
 * user is sent to HttpSetActivity instead. mDelFlag is shared between the click handler and
 * HistoryAdapter and switches history rows between search mode and delete mode. A MarkBean posted
 * on EventBus, which is registered in onCreate and unregistered in onDestroy, refreshes the
 * bookmark grid.
 */
package com.telmerel.shsupersearch.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.telmerel.shsupersearch.AD.ADSDK;
import com.telmerel.shsupersearch.AD.MyApp;
import com.telmerel.shsupersearch.Adapter.MarkAdatper;
import com.telmerel.shsupersearch.EnumAndTool.SearchEnum;
import com.telmerel.shsupersearch.JaveBean.SQL.HttpBean;
import com.telmerel.shsupersearch.JaveBean.SQL.HttpBeanSqlUtil;
import com.telmerel.shsupersearch.JaveBean.SQL.MarkBean;
import com.telmerel.shsupersearch.JaveBean.SQL.MarkBeanSqlUtil;
import com.telmerel.shsupersearch.JaveBean.SQL.SearchBean;
import com.telmerel.shsupersearch.JaveBean.SQL.SearchBeanSqlUtil;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.ToolBox.ToolBoxListActivity;
import com.telmerel.shsupersearch.Util.ActivityUtil;
import com.telmerel.shsupersearch.Util.DataUtil;
import com.telmerel.shsupersearch.Util.DebugUtli;
import com.telmerel.shsupersearch.Util.ImgUtil;
import com.telmerel.shsupersearch.Util.KeyBordUtils;
import com.telmerel.shsupersearch.Util.LayoutDialogUtil;
import com.telmerel.shsupersearch.Util.StateBarUtil;
import com.telmerel.shsupersearch.Util.TimeUtils;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyGridView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMainActivityNew extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SearchMainActivityNew";
    LinearLayout mIdRemain;
    RoundedImageView mIdSearchIcon;
    EditText mBtSearchEdit;
    ImageView mBtSearchClear;
    ImageView mBtSearchCamera;
    TextView mBtSearch;
    TextView mIdHistroyClearAll;
    TextView mIdHistroyClearDone;
    ImageView mIdHistroyClear;
    MyGridView mIdHistoryGridview;
    LinearLayout mIdHistroyLayout;
    LinearLayout mIdLoveLayout;
    MyGridView mIdLoveGridview;
    ScrollView mIdScrollviewLayout;
    LinearLayout mBtWeb;
    LinearLayout mBtHistory;
    LinearLayout mBtZxing;
    LinearLayout mBtTool;
    LinearLayout mBtSetting;
    /**
     * Read by HistoryAdapter.getView each time it builds a row, so after changing it the grid
     * needs a new adapter or a refresh before the delete icons appear or vanish. It is set true by
     * the clear icon and false by clear-all and done.
     */
    private boolean mDelFlag;//删除操作标志
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_main_new);
        // initView must come first: the seeding task, setPadding and setEdit all use the views it
        // looks up.
        initView();
        initFirstData();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this,mIdRemain);
        //签名校验不通过就退出
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {//debug版本自动过验证
            boolean isRight = YYSDK.getInstance().isRightSignString("2c2f7441b196cb9205285e775e52ebcc");
            if (!isRight) {//验证失败退出应用
                MyApp.getInstance().exit();
            }
        }

        // The light status bar flag only exists from API 23, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        //设置编辑框
        setEdit();
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // that.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers on the UI thread whatever thread posted the event, which showMarkList
     * needs because it touches views. The event's contents are ignored and the whole bookmark list
     * is read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MarkBean markBean) {
        showMarkList();
    }

    private void initFirstData() {
        // Seeding runs off the main thread; once it is done the screen shows the stored defaults.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //第一次运行添加搜索引擎
                boolean fisrtData = DataUtil.getFisrtData(SearchMainActivityNew.this);
                if(fisrtData){
                    initNormalData();
                    // The first-run flag is cleared only after seeding returns, so the seeding
                    // runs once per install as long as it completes.
                    DataUtil.setFisrtData(SearchMainActivityNew.this,false);
                    // onResume may already have drawn the screen from an empty database, so
                    // showData runs again on the UI thread once the defaults exist.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showData();
                        }
                    });
                }
            }
        });
    }
    private void initNormalData() {
        // Each engine gets a sort value equal to the current row count. On an empty table the
        // first three engines get 0, 1 and 2, and both boolean arguments are true for every
        // engine.
        for (SearchEnum se : SearchEnum.values()){
            String img = "";
            int imgRes = se.getImg();
            // A resource id of 0 means the engine has no drawable, so decoding is skipped and the
            // engine is stored without an encoded icon.
            if(imgRes!= 0){
                Bitmap bitmap = BitmapFactory.decodeResource(MyApp.getContext().getResources(),se.getImg());
                // The drawable is scaled to width 100 and turned into a string, and that string is
                // what the database stores.
                Bitmap zoomBitmap = ImgUtil.zoomImgWidth(bitmap,100);
                img = ImgUtil.bitmapToString(zoomBitmap);
            }
            HttpBean httpBean = new HttpBean(null,se.toString(),se.getName(),se.getDetail(),se.getUrl(),img, HttpBeanSqlUtil.getInstance().searchAll().size(),true,true, TimeUtils.getCurrentTime());
            HttpBeanSqlUtil.getInstance().add(httpBean);
        }

        //添加收藏
        AddMark("百度","https://www.baidu.com",R.drawable.aicon_m_bd);
        AddMark("百度新闻","http://news.baidu.com",R.drawable.aicon_m_xin);
        AddMark("腾讯新闻","https://www.qq.com",R.drawable.aicon_m_tx);
        AddMark("Ha0123","http://www.hao123.com",R.drawable.aicon_m_hao);
    }

    /**
     * Stores one bookmark with an icon scaled to width 100 and a sort value equal to the current
     * bookmark count, so the four defaults get 0 to 3 on an empty table. Each call has its own
     * try, so a failing drawable skips only that bookmark.
     */
    private void AddMark(String name,String url,int res){
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
            Bitmap zoomBitmap = ImgUtil.zoomImgWidth(bitmap, 100);
            String imgString = ImgUtil.bitmapToStringWhite(zoomBitmap);
            MarkBeanSqlUtil.getInstance().add(new MarkBean(null, url, name, "", imgString,
                    TimeUtils.getCurrentTime(),
                    MarkBeanSqlUtil.getInstance().searchAll().size()));
            // The encoded string already holds the image, so both bitmaps are freed here.
            bitmap.recycle();
            zoomBitmap.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showData();
    }

    /**
     * Takes the first engine from searchAllShow(true) for the icon and hint. Clearing the text
     * also hides the clear button through the TextWatcher, but it erases whatever was typed
     * whenever the screen resumes. With no shown engine, the icon and hint are left as they were.
     */
    private void showData() {
        List<HttpBean> beans = HttpBeanSqlUtil.getInstance().searchAllShow(true);
        if(beans.size()>0){
            HttpBean bean = beans.get(0);
            ImgUtil.showIcon(mIdSearchIcon,bean.getImg());
            //显示搜索引擎
            mBtSearchEdit.setText("");
            mBtSearchEdit.setHint("使用"+bean.getHttpName()+"进行搜索");
        }
        //显示列表
        showHistoryAndLove();
    }

    /**
     * The scroll area is hidden only when both lists are empty. Otherwise each section sets its
     * own visibility.
     */
    private void showHistoryAndLove() {
        List<MarkBean> lovelist = MarkBeanSqlUtil.getInstance().searchAll();
        List<SearchBean> histroylist = SearchBeanSqlUtil.getInstance().searchAll();
        if(lovelist.size()==0 && histroylist.size()==0){
            mIdScrollviewLayout.setVisibility(View.GONE);
        }else{
            mIdScrollviewLayout.setVisibility(View.VISIBLE);
            showHistory();
            showMarkList();
        }
    }

    /**
     * Puts the header buttons back into their normal state but leaves mDelFlag unchanged. The new
     * adapter reads whatever the flag currently holds.
     */
    private void showHistory() {
        List<SearchBean> list = SearchBeanSqlUtil.getInstance().searchAll();
        if(list.size()>0){
            mIdHistroyLayout.setVisibility(View.VISIBLE);
            mIdHistroyClear.setVisibility(View.VISIBLE);
            mIdHistroyClearAll.setVisibility(View.GONE);
            mIdHistroyClearDone.setVisibility(View.GONE);
            HistoryAdapter historyAdapter = new HistoryAdapter(list);
            mIdHistoryGridview.setAdapter(historyAdapter);
        }else{
            mIdHistroyLayout.setVisibility(View.GONE);
            mIdHistroyClear.setVisibility(View.GONE);
            mIdHistroyClearAll.setVisibility(View.GONE);
            mIdHistroyClearDone.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter is built on every call instead of updating the existing one, so each event or
     * resume reloads the whole list.
     */
    private void showMarkList() {
        List<MarkBean> list = MarkBeanSqlUtil.getInstance().searchAll();
        if(list.size()>0){
            mIdLoveLayout.setVisibility(View.VISIBLE);
            MarkAdatper markAdatper = new MarkAdatper(this,list);
            mIdLoveGridview.setAdapter(markAdatper);
        }else{
            mIdLoveLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mIdRemain = findViewById(R.id.id_remain);
        mIdSearchIcon = findViewById(R.id.id_search_icon);
        mBtSearchEdit = findViewById(R.id.bt_search_edit);
        mBtSearchClear = findViewById(R.id.bt_search_clear);
        mBtSearchCamera = findViewById(R.id.bt_search_camera);
        mBtSearch = findViewById(R.id.bt_search);
        mIdHistroyClearAll = findViewById(R.id.id_histroy_clear_all);
        mIdHistroyClearDone = findViewById(R.id.id_histroy_clear_done);
        mIdHistroyClear = findViewById(R.id.id_histroy_clear);
        mIdHistoryGridview = findViewById(R.id.id_history_gridview);
        mIdHistroyLayout = findViewById(R.id.id_histroy_layout);
        mIdLoveGridview = findViewById(R.id.id_love_gridview);
        mIdLoveLayout = findViewById(R.id.id_love_layout);
        mIdScrollviewLayout = findViewById(R.id.id_scrollview_layout);
        mBtWeb = findViewById(R.id.bt_web);
        mBtHistory = findViewById(R.id.bt_history);
        mBtZxing = findViewById(R.id.bt_zxing);
        mBtTool = findViewById(R.id.bt_tool);
        mBtSetting = findViewById(R.id.bt_setting);
        //添加点击事件
        mIdSearchIcon.setOnClickListener(this);
        mBtSearchClear.setOnClickListener(this);
        mBtSearch.setOnClickListener(this);
        mBtSearchCamera.setOnClickListener(this);
        mIdHistroyClearAll.setOnClickListener(this);
        mIdHistroyClearDone.setOnClickListener(this);
        mIdHistroyClear.setOnClickListener(this);
        mBtWeb.setOnClickListener(this);
        mBtHistory.setOnClickListener(this);
        mBtZxing.setOnClickListener(this);
        mBtTool.setOnClickListener(this);
        mBtSetting.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The search icon has no branch of its own and falls through to the web button's handling.
        switch (view.getId()){
            case R.id.id_search_icon:
            case R.id.bt_web://网页
                // Without a connection, neither the ad nor the navigation happens.
                if(!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())){
                    ToastUtil.warning("请先打开网络");
                    return;
                }
                // When ADSDK.mIsGDT is set, the engine screen opens directly. Otherwise it opens
                // only if the ad callback reports success.
                if(ADSDK.mIsGDT){
                    ActivityUtil.skipActivity(this,HttpSetActivity.class);
                }else {
                    ADSDK.getInstance().showADWith24HourCheck(this,new ADSDK.OnADActionListener(){
                        @Override
                        public void onActionExecute(boolean isAdSuccess) {
                            if(isAdSuccess){
                                ActivityUtil.skipActivity(SearchMainActivityNew.this, HttpSetActivity.class);
                            }
                        }
                    });
                }
                break;
            case R.id.bt_history://历史
                ActivityUtil.skipActivity(SearchMainActivityNew.this, SearchWebHistoryListActivity.class);
                break;
            case R.id.bt_zxing://扫码
                // The scanner starts only if the camera permission is granted. Its result dialog
                // appears only for a non-empty result, and the confirm button copies the text to
                // the clipboard.
                YYPerUtils.cameraThree(this,"相机权限申请目的：\n用于拍照获取图片、提取图片文字、打开闪光灯等", new OnPerListener() {
                    @Override
                    public void result(boolean isOpen,String per) {
                        if(isOpen){
                            //打开相机识别
                            ZxingSdk.getInstance(SearchMainActivityNew.this)
                                    .startScan(true, new ZxingSdk.OnZxingResultListener() {
                                        @Override
                                        public void result(String result) {
                                            if(!TextUtils.isEmpty(result)) {
                                                LayoutDialogUtil.showSureDialog(SearchMainActivityNew.this,true,"二维码结果",result,true,false,"返回","复制结果", new LayoutDialogUtil.OnResultClickListener() {
                                                    @Override
                                                    public void result(boolean isSure) {
                                                        if(isSure){
                                                            setCopyText(SearchMainActivityNew.this,result);
                                                            ToastUtil.success("复制成功！");
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }
                    }
                });
                break;
            case R.id.bt_tool://工具箱
                ActivityUtil.skipActivity(SearchMainActivityNew.this,ToolBoxListActivity.class);
                break;
            case R.id.bt_setting://设置
                ActivityUtil.skipActivity(SearchMainActivityNew.this, SearchAppSetttingActivity.class);
                break;

            case R.id.bt_search_camera:
                ActivityUtil.skipActivity(SearchMainActivityNew.this, SearchAppSetttingActivity.class);
                break;
            case R.id.bt_search_clear:
                mBtSearchEdit.setText("");
                break;
            case R.id.bt_search:
                // The text is trimmed, so input made only of spaces counts as empty and is
                // rejected.
                String keyword = mBtSearchEdit.getText().toString().trim();
                if(TextUtils.isEmpty(keyword)){
                    ToastUtil.warning("搜索内容不能为空！");
                }else{
                    KeyBordUtils.closeKeybord(mBtSearchEdit);
                    searchKeyWord(keyword);
                }
                break;
            // Enters delete mode. The adapter is rebuilt after setting the flag so every row shows
            // its delete icon.
            case R.id.id_histroy_clear://进入删除状态
                mIdHistroyClear.setVisibility(View.GONE);
                mIdHistroyClearAll.setVisibility(View.VISIBLE);
                mIdHistroyClearDone.setVisibility(View.VISIBLE);
                mDelFlag = true;
                List<SearchBean> list = SearchBeanSqlUtil.getInstance().searchAll();
                HistoryAdapter historyAdapter = new HistoryAdapter(list);
                mIdHistoryGridview.setAdapter(historyAdapter);
                break;
            // Deletes every history row. showHistory then finds an empty list and hides the
            // history section.
            case R.id.id_histroy_clear_all://清空
                mIdHistroyClear.setVisibility(View.VISIBLE);
                mIdHistroyClearAll.setVisibility(View.GONE);
                mIdHistroyClearDone.setVisibility(View.GONE);
                SearchBeanSqlUtil.getInstance().delAll();
                mDelFlag = false;
                showHistory();
                break;
            // Leaves delete mode without deleting anything. showHistory rebuilds the rows with
            // their delete icons hidden.
            case R.id.id_histroy_clear_done://完成
                mIdHistroyClear.setVisibility(View.VISIBLE);
                mIdHistroyClearAll.setVisibility(View.GONE);
                mIdHistroyClearDone.setVisibility(View.GONE);
                mDelFlag =false;
                showHistory();
                break;
            default:
                break;
        }
    }
    /**
     * Keeps the clear button visible only while the box holds text, including when the text is
     * changed from code.
     */
    private void setEdit() {
        mBtSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(TextUtils.isEmpty(charSequence.toString())){
                    //清除
                    mBtSearchClear.setVisibility(View.GONE);
                }else{
                    mBtSearchClear.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }

    /**
     * Called by the search button and by taps on history rows. The keyword is written to history
     * before SearchMainActivity starts, so a search repeated from history is stored again.
     */
    private void searchKeyWord(String keyword) {
        List<HttpBean> list = HttpBeanSqlUtil.getInstance().searchAllShow(true);//当前显示的引擎
        if(list.size()==0){
            ToastUtil.warning("请先选择一个引擎！");
            ActivityUtil.skipActivity(this, HttpSetActivity.class);
        }else{
            SearchBeanSqlUtil.getInstance().add(new SearchBean(null,keyword,"","", TimeUtils.getCurrentTime()));//添加到历史
            Intent intent = new Intent(MyApp.getInstance(), SearchMainActivity.class);
            intent.putExtra("keyword",keyword);
            startActivity(intent);
        }
    }
    /**
     * Serves the history rows straight from mList. getItem and getItemId return fixed values, so
     * the grid's own item lookup is never used.
     */
    private class HistoryAdapter extends BaseAdapter {
        private List<SearchBean> mList;

        public HistoryAdapter(List<SearchBean> list) {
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The recycled view is ignored, so a fresh row is inflated on every call.
            View viewItem = View.inflate(SearchMainActivityNew.this, R.layout.stt_histroy, null);
            TextView name = viewItem.findViewById(R.id.id_name);
            ImageView del = viewItem.findViewById(R.id.id_del);
            //显示数据
            SearchBean searchBean = mList.get(position);
            String key = searchBean.getSearchName();
            name.setText(key);
            if(mDelFlag){//删除状态
                del.setVisibility(View.VISIBLE);
            }else{//非删除状态
                del.setVisibility(View.GONE);
            }
            // A tap on the row searches even in delete mode. Only the delete icon removes an
            // entry.
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchKeyWord(searchBean.getSearchName());
                }
            });
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // delByID is given the search text, so deletion is keyed by the keyword. The
                    // list is then read again and the grid refreshed in place.
                    SearchBeanSqlUtil.getInstance().delByID(searchBean.getSearchName());
                    mList = SearchBeanSqlUtil.getInstance().searchAll();
                    HistoryAdapter.this.notifyDataSetChanged();
                }
            });
            return viewItem;
        }
    }

    /**
     * Puts the text on the clipboard as a plain-text clip with the label "Label". Any exception is
     * printed instead of being thrown to the caller.
     */
    public void setCopyText(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
