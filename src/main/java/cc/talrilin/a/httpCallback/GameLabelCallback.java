/*
 * Parses a response into a GameLabelBean with Gson and reports its HTTP code through
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.GameLabelBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GameLabelCallback extends Callback<GameLabelBean> {
    @Override
    public GameLabelBean parseNetworkResponse(Response response) throws Exception {
        String result = response.body().string();
        // Called after the body is read, so a failed body read skips the status report.
        parseStatusCode(response.code());
        GameLabelBean bean = new Gson().fromJson(result, GameLabelBean.class);

        return bean;
    }

    public abstract void parseStatusCode(int code);

}
