// Stand-in for okhttputils (not served here): the entry point, over the real OkHttp 3.12.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    // Nothing configures a client in the app, so one default client serves every request
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static Handler getMainHandler() {
        return MAIN;
    }
}
