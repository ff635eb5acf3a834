/*
 * Parses a response into a WXTokenBean with Gson, passing the HTTP status code to parseStatusCode
 * beforehand.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.WXTokenBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class WXTokenCallback extends Callback<WXTokenBean> {

    @Override
    public WXTokenBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // A non-JSON body makes fromJson throw rather than return a bean.
        WXTokenBean bean = new Gson().fromJson(result, WXTokenBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);

}
