/*
 * Loads the page given by the "url" extra into a WebView and shows the "title" extra in the title
 * bar. intentMethod runs from both onCreate and onNewIntent, so a new intent delivered to an
 * existing instance loads its own URL. A loading dialog stays up from the start of each load until
 * onPageFinished.
 */
package com.telmerel.shsupersearch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.LogUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class SearchWebViewActivity extends AppCompatActivity {
    TitleBarView mIdTitleBar;
    WebView mWebView;
    private String mUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_webview);
        initView();
        // initView must run first, because intentMethod uses both views.
        intentMethod(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called when an intent is delivered to this existing instance, for example after a
        // CLEAR_TOP launch, so the new title and URL replace the current ones.
        intentMethod(intent);
    }

    private void intentMethod(Intent intent) {
        String title = intent.getStringExtra("title");
        mUrl=intent.getStringExtra("url");
        LogUtil.d("SearchWebViewActivity",  mUrl);
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        LoadingDialog.show(SearchWebViewActivity.this, LoadingDialog.DialogType.CENTER, true, "");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps navigation inside
                // the app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the dialog that was shown before loadUrl.
                LoadingDialog.hidden();
            }
        });
        mWebView.loadUrl(mUrl);

    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);
    }
}
