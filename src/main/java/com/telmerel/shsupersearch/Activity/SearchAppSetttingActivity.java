/*
 * Settings screen whose rows launch other screens or apps. The agreement and privacy rows open
 * SearchWebViewActivity on pages under ADSDK.HOST. The update row opens the app's store page
 * through a market URI, feedback composes an email with device details, and share sends a text
 * link through a chooser. The rows built on MyNameDetailView get their own listeners in setClick.
 * The exit button and the two SDK share rows use the activity's onClick instead. Each failure to
 * find a handling app is caught and shown as a toast, except in shareapk.
 */
package com.telmerel.shsupersearch.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmerel.shsupersearch.AD.ADSDK;
import com.telmerel.shsupersearch.AD.MyApp;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.LayoutDialogUtil;
import com.telmerel.shsupersearch.Util.PhoneUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

public class SearchAppSetttingActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView mIdTitleBar;
    MyNameDetailView mIdServer;
    MyNameDetailView mIdPrivate;
    TextView mIdBtExit;
    MyNameDetailView mIdBtShare;
    MyNameDetailView mIdBtQuetion;
    MyNameDetailView mIdBtUpdate;
    /**
     * Reused by the agreement and privacy rows; it only holds the last intent started.
     */
    private Intent mIntent;
    View mIdServerLine;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_app_setting);
        initView();
        setTitle();
        setClick();
    }

    private void setTitle() {
        // Shows a string resource followed by versionName. getVersion returns "" when the lookup
        // fails.
        mIdBtUpdate.setDetail(getString(R.string.now_version)+getVersion());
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

    /**
     * Puts the value from PhoneUtil.getIMEI on the clipboard and confirms with a toast.
     */
    private void copyID() {
        //获取剪贴版
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String imeiId = PhoneUtil.getIMEI(this);
        clipboard.setText(imeiId);
        ToastUtil.info(getString(R.string.cp));
    }

    private void setClick() {
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(SearchAppSetttingActivity.this, SearchWebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // Page address is ADSDK.HOST plus a fixed path. The title extra is shown by the
                // web view screen.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(SearchAppSetttingActivity.this, SearchWebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                openByMarket(SearchAppSetttingActivity.this,getPackageName());
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                shareapk();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
    }

    public void openByMarket(Context context, String packageName) {
        try {
            // The market scheme is opened by any installed store app. If none is installed,
            // startActivity throws, and the catch shows an error toast.
            String uri = "market://details?id="+packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("未找到应用市场！");
        }
    }

    private void sendMail() {
        try {
            // ACTION_SENDTO with mailto data limits the chooser to email apps. If none is
            // installed, the exception leads to a warning toast.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // Body lines are brand, model, Android version and the PhoneUtil identifier, then a
            // closing string, joined with newlines.
            String content = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                    getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                    "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n" +
                    "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" +
                    getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:feedback@support.example"));
            // Subject is a string resource followed by the current versionName.
            intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.bmd) + getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }
    private void shareapk() {
        // Share text is a store-page link built from this app's package name.
        String share_url = "https://sj.qq.com/myapp/detail.htm?apkName="+getPackageName();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, share_url);
        shareIntent.setType("text/plain");
        // createChooser always asks the user which app to share to, even if one is set as default.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    /**
     * Reads versionName of this package from PackageManager, or returns "" if the lookup throws.
     */
    private String getVersion() {
        try {
            String packageName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        // Exit and the two SDK share rows go through setOnClickListener(this), not the row
        // listener interface used in setClick.
        mIdBtExit.setOnClickListener(this);
        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_bt_exit:
                // The app exits only if the user confirms; cancelling leaves everything as it is.
                LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isOk) {
                        if (isOk) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.bt_share_list:
                // Both rows hand the activity to YYSDK, which opens its own share screens.
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
        }
    }

}
