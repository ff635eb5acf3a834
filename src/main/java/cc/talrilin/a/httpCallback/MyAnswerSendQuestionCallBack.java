/*
 * Turns a response into a MyAnswerSendQuestionBean using Gson, first giving the HTTP code to
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.MyAnswerSendQuestionBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class MyAnswerSendQuestionCallBack extends Callback<MyAnswerSendQuestionBean> {
    @Override
    public MyAnswerSendQuestionBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // fromJson returns null for an empty body and throws on malformed JSON.
        MyAnswerSendQuestionBean bean = new Gson().fromJson(result, MyAnswerSendQuestionBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
