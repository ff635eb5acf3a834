/*
 * Turns a response body into a SearchBean with Gson after reporting the HTTP status through
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.SearchBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SearchCallback extends Callback<SearchBean> {
    @Override
    public SearchBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        // The whole body is buffered as one String before Gson parses it.
        String result = response.body().string();
        SearchBean bean = new Gson().fromJson(result, SearchBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
