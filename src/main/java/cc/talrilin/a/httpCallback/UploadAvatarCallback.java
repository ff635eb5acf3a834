/*
 * Parses a reply into an UploadAvatarBean with Gson, reporting the HTTP code to parseStatusCode
 * before reading the body.
 */
package cc.talrilin.a.httpCallback;

import cc.talrilin.a.bean.UploadAvatarBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 *
 * 上传头像回调处理  UploadAvatarBean
 */
public abstract class UploadAvatarCallback extends Callback<UploadAvatarBean> {
    @Override
    public UploadAvatarBean parseNetworkResponse(Response response) throws Exception {

        parseStatusCode(response.code());
        String result = response.body().string();
        // Fields absent from the JSON are left unset on the bean.
        UploadAvatarBean bean = new Gson().fromJson(result, UploadAvatarBean.class);

        return bean;
    }

    public abstract void parseStatusCode(int code);

}
