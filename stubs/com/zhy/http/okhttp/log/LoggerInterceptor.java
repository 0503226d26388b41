// Stand-in for okhttputils' logging interceptor (see com.zhy.http.okhttp.OkHttpUtils): logs each
// request and reply under the given tag; a text reply's body is peeked, not consumed.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {
    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        MediaType type = response.body() != null ? response.body().contentType() : null;
        boolean text = type != null && ("text".equals(type.type()) || "json".equals(type.subtype()));
        Log.d(tag, response.code() + " " + request.url() + (text ? " " + response.peekBody(1 << 16).string() : ""));
        return response;
    }
}
