/*
 * Parses a response into a ResetPwdBean with Gson and passes the HTTP code to parseStatusCode
 * beforehand.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.ResetPwdBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ResetPwdCallback extends Callback<ResetPwdBean> {
    @Override
    public ResetPwdBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // A body that is not valid JSON throws here instead of returning a bean.
        ResetPwdBean bean = new Gson().fromJson(result, ResetPwdBean.class);
        return bean;
    }
    public abstract void parseStatusCode(int code);

}
