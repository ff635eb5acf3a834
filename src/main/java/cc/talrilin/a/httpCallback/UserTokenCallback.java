package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.UserTokenBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UserTokenCallback extends Callback<UserTokenBean>{
    @Override
    public UserTokenBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        UserTokenBean bean = new Gson().fromJson(result, UserTokenBean.class);
        return bean;
    }
    /**
     * This method is package-private and abstract, so only classes in cc.talrilin.a.httpCallback can
     * implement it.
     */
    abstract void parseStatusCode(int code);
}
