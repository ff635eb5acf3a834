/*
 * Parses a response body into a RedCircleBean with Gson after reporting its HTTP code to
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.RedCircleBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class RedCircleCallBack extends Callback<RedCircleBean> {
    @Override
    public RedCircleBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        // The body can be consumed only once, and this is the only read.
        String result = response.body().string();
        RedCircleBean bean = new Gson().fromJson(result, RedCircleBean.class);
        return bean;
    }
    public abstract void parseStatusCode(int code);
}
