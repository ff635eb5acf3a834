/*
 * Parses an HTTP response body into AnswerDetail2Bean, reporting the status code through the
 * abstract parseStatusCode before reading the body.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.AnswerDetail2Bean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AnswerDetail2CallBack extends Callback<AnswerDetail2Bean> {
    @Override
    public AnswerDetail2Bean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        // string() reads the whole body into memory and closes it, so the body can be read only
        // once.
        String result = response.body().string();
        //解析json串  使用Gson 解析
        AnswerDetail2Bean bean = new Gson().fromJson(result, AnswerDetail2Bean.class);
        return bean;
    }
    public abstract void parseStatusCode(int code);

}
