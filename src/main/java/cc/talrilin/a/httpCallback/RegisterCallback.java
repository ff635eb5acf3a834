/*
 * Parses a response into a RegisterBean with Gson, printing the raw body and the parsed bean to
 * standard output.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.RegisterBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 *
 * 异步 请求  解析okhttp 的json 串
 */
public abstract class RegisterCallback extends Callback<RegisterBean> {
    @Override
    public RegisterBean parseNetworkResponse(Response response) throws Exception {
        String result = response.body().string();
        System.out.println("结果result::" + result);
        // Reported only after the body read succeeds; a read failure skips it.
        parseStatusCode(response.code());

        RegisterBean bean = new Gson().fromJson(result, RegisterBean.class);
            System.out.println("解析结果" + bean);
        return bean;
    }
    public abstract void parseStatusCode(int code);

}
