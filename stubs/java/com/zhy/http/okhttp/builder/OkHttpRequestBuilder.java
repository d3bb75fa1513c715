/*
 * Stand-in for okhttputils' request builders (GetBuilder, PostFormBuilder, PostStringBuilder),
 * which no registry serves: builds an OkHttp 3 request.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {
    public static final int GET = 0, POST_FORM = 1, POST_STRING = 2;

    private final int kind;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private MediaType mediaType;
    private String content;

    public OkHttpRequestBuilder(int kind) {
        this.kind = kind;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public OkHttpRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public OkHttpRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public RequestCall build() {
        Request.Builder request = new Request.Builder();
        if (kind == GET) {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
            request.url(httpUrl.build()).get();
        } else if (kind == POST_FORM) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            request.url(url).post(form.build());
        } else {
            // With no mediaType set, the body is sent with no content type here, whereas
            // okhttputils' string request falls back to plain text.
            request.url(url).post(RequestBody.create(mediaType, content));
        }
        return new RequestCall(request.build());
    }
}
