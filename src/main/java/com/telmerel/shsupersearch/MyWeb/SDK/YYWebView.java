/*
 * Wraps a WebView for result pages. init turns on JavaScript, DOM storage and wide-viewport
 * layout, remembers the stock user agent, installs clients that forward titles, page starts and
 * finishes, link taps and downloads to one OnWebListener, and then loads the first URL. init must
 * run before the other methods, because it sets the listener that every client calls and captures
 * the mobile user agent that switchUA restores. Image urls come back asynchronously, from
 * JavaScript evaluated in the page.
 */
package com.telmerel.shsupersearch.MyWeb.SDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The web view of a result page. It reports titles, page loads, links and downloads to its
 * listener, and can switch to a desktop user agent and list the page's images.
 */
public class YYWebView extends WebView {
    private static final String DESKTOP_UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
    private static final String IMG_JS = "(function(){var a=[];var l=document.images;for(var i=0;i<l.length;i++){if(l[i].src){a.push(l[i].src);}}return a;})()";
    /**
     * User agent the WebView had before any switch, read in init; switchUA puts it back when
     * leaving desktop mode.
     */
    private String mMobileUA;
    private OnWebListener mListener;

    public YYWebView(Context context) {
        super(context);
    }

    public YYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, String url, OnWebListener listener) {
        mListener = listener;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mMobileUA = settings.getUserAgentString();
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener gets first say on every link; true from it means it handled the url
                // and the WebView must not load it.
                if (mListener.onUrlSchemeBack(url)) {
                    return true;
                }
                // http(s) loads in place; other schemes are dropped.
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mListener.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mListener.onTitleBack(title);
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                mListener.onDownloadStart(url);
            }
        });
        loadUrl(url);
    }

    public void reloadURL(String url) {
        loadUrl(url);
    }

    public void fresh() {
        reload();
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * Switches between the mobile and the desktop user agent and reloads; true = now desktop.
     */
    public boolean switchUA() {
        WebSettings settings = getSettings();
        // The choice comes from the current agent, not a stored flag: the first call after init
        // finds the mobile agent and goes desktop (returns true), and the next call finds
        // DESKTOP_UA and restores mMobileUA (returns false).
        boolean desktop = !DESKTOP_UA.equals(settings.getUserAgentString());
        settings.setUserAgentString(desktop ? DESKTOP_UA : mMobileUA);
        // A new user agent only affects later requests, so the page is reloaded to fetch it again
        // under that agent.
        reload();
        return desktop;
    }

    /**
     * Hands the urls of the page's images to the callback.
     */
    public void getImgList(final ValueCallback<List<String>> callback) {
        evaluateJavascript(IMG_JS, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                List<String> list = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(value);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onReceiveValue(list);
            }
        });
    }

    public interface OnWebListener {
        void onTitleBack(String title);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean onUrlSchemeBack(String url);

        void onDownloadStart(String url);
    }
}
