// Stand-in for the okhttputils library, which no registry serves: the built request that build() returns.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request, sent asynchronously on the shared client.
 */
public class RequestCall {

    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * Sends the request. onBefore runs here first; every response, whatever its HTTP code, goes
     * to parseNetworkResponse on the worker; its result goes to onResponse, while a failed call or
     * an exception from parseNetworkResponse goes to onError; onAfter follows either. Those last
     * two steps run on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onBefore(mRequest);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(handler, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Object result;
                try {
                    result = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    postError(handler, callback, call, e);
                    return;
                } finally {
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                        callback.onAfter();
                    }
                });
            }
        });
    }

    private static void postError(Handler handler, final Callback callback, final Call call,
                                  final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }
}
