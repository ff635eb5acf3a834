/*
 * Parses a login response into a LoginBean with Gson and reports the HTTP code through
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.LoginBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 *
 * 异步 登录后台 请求  解析okhttp 的json 串
 */
public abstract class LoginCallback extends Callback<LoginBean> {
    @Override
    public LoginBean parseNetworkResponse(Response response) throws Exception {
        String result = response.body().string();
        // The code is reported here only after the body has been read without error.
        parseStatusCode(response.code());

        LoginBean bean = new Gson().fromJson(result, LoginBean.class);

        return bean;
    }
    public abstract void parseStatusCode(int code);

}
