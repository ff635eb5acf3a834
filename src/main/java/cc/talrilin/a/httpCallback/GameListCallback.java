/*
 * Parses a response body into a GameListBean with Gson; subclasses receive the HTTP code through
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.GameListBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GameListCallback extends Callback<GameListBean> {
    @Override
    public GameListBean parseNetworkResponse(Response response) throws Exception {
        // Reported before the body is read, so the code is recorded even if parsing fails.
        parseStatusCode(response.code());
        String result = response.body().string();
        GameListBean bean = new Gson().fromJson(result, GameListBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
