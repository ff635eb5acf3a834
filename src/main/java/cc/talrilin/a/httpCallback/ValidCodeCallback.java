/*
 * Parses the verification reply into a ValidCodeBean with Gson, reporting the HTTP code to
 * parseStatusCode first.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.ValidCodeBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 *
 * 验证码 回调
 */
public abstract class ValidCodeCallback extends Callback<ValidCodeBean>{
    @Override
    public ValidCodeBean parseNetworkResponse(Response response) throws Exception {
        // ValidCodeActivity stores this code and acts on it in onAfter, after onResponse has
        // received the parsed bean.
        parseStatusCode(response.code());
        String result = response.body().string();
               ValidCodeBean bean = new Gson().fromJson(result,ValidCodeBean.class);
        return bean;
    }
    public abstract void parseStatusCode(int code);
}
