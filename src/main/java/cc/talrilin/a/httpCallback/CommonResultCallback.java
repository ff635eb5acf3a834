/*
 * Reads a response as JSON into a CommonResultBean and lets each subclass record the HTTP status
 * through parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.CommonResultBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class CommonResultCallback extends Callback<CommonResultBean> {
    @Override
    public CommonResultBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        //解析json串  使用Gson 解析
        CommonResultBean bean = new Gson().fromJson(result, CommonResultBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
