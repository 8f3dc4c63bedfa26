/*
 * OkHttp interceptor that takes nanoTime before and after proceeding, peeks up to 1 MB of the body
 * as a copy, then returns the original response unchanged.
 */
package com.zennerel.sy.yj.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MyLog implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        // Sends the request on down the chain; the following lines run only once a response
        // exists.
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后，response中的流会被关闭，程序会报错，
        //所以用peekBody读取一份副本，原response交给应用层处理
        ResponseBody responseBody = response.peekBody(1024 * 1024);
        return response;
    }
}
