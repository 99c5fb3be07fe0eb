// Stand-in for the "okhttputils" library (com.zhy.http.okhttp), which no registry serves.
// It holds only the members this app calls, and does the real work on okhttp3.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET request, run by one shared OkHttpClient; every callback runs on the main thread.
 */
public class RequestCall {
    private static final OkHttpClient sClient = new OkHttpClient();

    private final String mUrl;

    public RequestCall(String url) {
        mUrl = url;
    }

    /**
     * Downloads the body into the callback's file. A non-2xx response is an error "HTTP <code>".
     */
    public void execute(final FileCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(mUrl).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(handler, callBack, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final File file = callBack.saveFile(response, handler);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(file);
                        }
                    });
                } catch (Exception e) {
                    postError(handler, callBack, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(Handler handler, final FileCallBack callBack, final Call call, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(call, e);
            }
        });
    }
}
