/*
 * Parses a response into a SocailDetailBean with Gson, passing the HTTP status to the abstract
 * parseStatusCode first.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.SocailDetailBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SocialDetailCallBack extends Callback<SocailDetailBean> {
    @Override
    public SocailDetailBean parseNetworkResponse(Response response) throws Exception {
        // The code reaches the subclass even if the body later proves unreadable or malformed.
        parseStatusCode(response.code());
        String result = response.body().string();
        SocailDetailBean bean = new Gson().fromJson(result, SocailDetailBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
