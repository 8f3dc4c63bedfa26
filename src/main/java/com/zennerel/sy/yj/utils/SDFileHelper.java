/*
 * Downloads an image with OkHttp on OkHttp's background thread and writes the bytes into the
 * public Pictures directory. A toast with the saved path is then posted to the main thread through
 * a Handler. Failed requests and non-success responses are only logged and show no toast.
 */
package com.zennerel.sy.yj.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载图片并保存到外部存储的 Pictures 目录
 */
public class SDFileHelper {

    private Context oThis;
    private OkHttpClient mClient;
    private Handler mHandler;

    public SDFileHelper(Context context) {
        oThis = context;
        mClient = new OkHttpClient();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 后台下载 url 的图片，保存后在主线程提示
     */
    public void savePicture(final String url) {
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("SDFileHelper", "download failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e("SDFileHelper", "download failed: " + url + " " + response.code());
                    // Closing the response releases its connection when the body will not be read.
                    response.close();
                    return;
                }
                // The whole body is read into memory before any file is opened.
                byte[] bytes = response.body().bytes();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // The file name is the text after the last '/' in the url, so a url ending in '/'
                // gets a timestamp name. An existing file with the same name is overwritten.
                String name = url.substring(url.lastIndexOf('/') + 1);
                if (name.isEmpty()) {
                    name = System.currentTimeMillis() + ".jpg";
                }
                final File file = new File(dir, name);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(bytes);
                } finally {
                    fos.close();
                }
                // A Toast must be shown from the main thread, and onResponse does not run there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(oThis, "图片已保存到" + file.getPath(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
