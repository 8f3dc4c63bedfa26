/*
 * Static helpers that build OkHttpUtils GET and POST calls from a URL and a string parameter map;
 * nothing here executes the returned call.
 */
package com.zennerel.sy.yj.utils;

import com.zennerel.sy.yj.activity.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

public class HttpTools {
    /**
     * Calls dialogShow on the activity first; this method neither sends the request nor hides the
     * dialog.
     */
    public static RequestCall Get(BaseActivity _con, String url, Map<String, String> paramMap){
        _con.dialogShow();
        return OkHttpUtils.get().url(url).params(paramMap).build();
    }
    public static RequestCall Get(String url, Map<String, String> paramMap){
        return OkHttpUtils.get().url(url).params(paramMap).build();
    }
    public static RequestCall Post(BaseActivity _con, String url, Map<String, String> paramMap){
        _con.dialogShow();
        return OkHttpUtils.post().url(url).params(paramMap).build();
    }
    public static RequestCall Post(String url, Map<String, String> paramMap){
        return OkHttpUtils.post().url(url).params(paramMap).build();
    }
    /**
     * Multipart POST: imgName is the form field, name the file name sent, and file supplies the
     * bytes, alongside the plain parameters.
     */
    public static RequestCall PostImage(String url,  Map<String, String> paramMap,String imgName,String name,File file){
        return OkHttpUtils.post().url(url).params(paramMap).addFile(imgName, name, file).build();
    }
}
