/*
 * Turns a response body into a SubscribeStateBean with Gson, reporting the HTTP status code to
 * parseStatusCode beforehand.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.SubscribeStateBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SubscribeStateCallback extends Callback<SubscribeStateBean> {

    @Override
    public SubscribeStateBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // An empty body gives a null bean, and malformed JSON throws from fromJson.
        SubscribeStateBean bean = new Gson().fromJson(result, SubscribeStateBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
