/*
 * Parses a response into a UserSignBean with Gson, first passing the HTTP status code to
 * parseStatusCode.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.UserSignBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UserSignCallback extends Callback<UserSignBean> {

    @Override
    public UserSignBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        // string() loads the entire body into memory as one String.
        String result = response.body().string();

        UserSignBean bean = new Gson().fromJson(result, UserSignBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);

}
