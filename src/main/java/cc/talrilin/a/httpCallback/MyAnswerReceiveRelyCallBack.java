/*
 * Parses a response into a MyAnswerReceiveReplyBean with Gson and passes the HTTP code to the
 * abstract parseNetworkGetCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.MyAnswerReceiveReplyBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class MyAnswerReceiveRelyCallBack extends Callback<MyAnswerReceiveReplyBean> {

    @Override
    public MyAnswerReceiveReplyBean parseNetworkResponse(Response response) throws Exception {
        // Called before the body is read and parsed, so subclasses see the code first.
        parseNetworkGetCode(response.code());
        String result = response.body().string();

        MyAnswerReceiveReplyBean bean = new Gson().fromJson(result, MyAnswerReceiveReplyBean.class);
        return bean;
    }
    public abstract void parseNetworkGetCode(int code);
}
