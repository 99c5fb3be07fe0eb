// Stand-in for the "okhttputils" library (com.zhy.http.okhttp), which no registry serves.
// It holds only the members this app calls, and does the real work on okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

/**
 * Entry point: OkHttpUtils.get().url(url).build().execute(callback).
 */
public class OkHttpUtils {
    public static GetBuilder get() {
        return new GetBuilder();
    }
}
