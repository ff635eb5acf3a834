/*
 * Converts the body of a response into a GameDetailBean with Gson after passing the status code to
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.GameDetailBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GameDetailCallback extends Callback<GameDetailBean> {
    @Override
    public GameDetailBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // Malformed JSON makes fromJson throw, and the exception propagates out of this method.
        GameDetailBean bean = new Gson().fromJson(result, GameDetailBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
