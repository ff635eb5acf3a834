/*
 * Converts a response into a RequestUserBean through Gson, handing the HTTP status code to
 * parseStatusCode first.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.RequestUserBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class RequestUserCallback extends Callback<RequestUserBean> {
    @Override
    public RequestUserBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // Gson maps JSON fields onto RequestUserBean by name and ignores unknown fields.
        RequestUserBean bean = new Gson().fromJson(result, RequestUserBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
