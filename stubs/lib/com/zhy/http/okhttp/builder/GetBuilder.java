// Stand-in for the okhttputils library, which no registry serves: the GET builder returned by OkHttpUtils.get().
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds a GET whose query carries the params.
 */
public class GetBuilder {

    private String mUrl;
    private Map<String, String> mParams;

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url.build()).get().build();
        return new RequestCall(request);
    }
}
