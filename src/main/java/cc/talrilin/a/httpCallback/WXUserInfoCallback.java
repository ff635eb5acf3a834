/*
 * Turns a response into a WXUserInfoBean using Gson and first reports the HTTP code through
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.WXUserInfoBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class WXUserInfoCallback extends Callback<WXUserInfoBean> {

    @Override
    public WXUserInfoBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // Returns null when the body is empty, since Gson yields null for empty input.
        WXUserInfoBean bean = new Gson().fromJson(result, WXUserInfoBean.class);
        return bean;
    }


    public abstract void parseStatusCode(int code);
}
