/*
 * Turns a response into an AnswerBean with Gson, first handing the HTTP status to the subclass's
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.AnswerBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 *
 * 封装解析json 串
 */
public abstract  class AnswerCallBack extends Callback<AnswerBean> {
    @Override
    public AnswerBean parseNetworkResponse(Response response) throws Exception {
        // The status is reported even when the body later fails to parse as JSON.
        parseStatusCode(response.code());
        String result = response.body().string();
        //解析json串  使用Gson 解析
        AnswerBean bean = new Gson().fromJson(result, AnswerBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
