/*
 * Parses a response into a SocailReplyBean with Gson, reporting the HTTP code to parseStatusCode
 * before reading the body.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.SocailReplyBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SocailReplyCallBack extends Callback<SocailReplyBean> {

    @Override
    public SocailReplyBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // An empty body yields a null bean rather than an exception.
        SocailReplyBean bean = new Gson().fromJson(result, SocailReplyBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
