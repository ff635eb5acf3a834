/*
 * Parses a response into a SocialBean1 with Gson after handing the HTTP code to parseStatusCode,
 * using the same steps as SocialCallBack.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.SocialBean1;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SocialSupportCallBack extends Callback<SocialBean1> {

    @Override
    public SocialBean1 parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // Malformed JSON throws out of this method.
        SocialBean1 bean = new Gson().fromJson(result, SocialBean1.class);
        return bean;
    }

    public abstract void parseStatusCode(int code);
}
