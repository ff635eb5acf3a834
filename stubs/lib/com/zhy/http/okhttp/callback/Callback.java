// Stand-in for the okhttputils library, which no registry serves: the callback every request reports to.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives one request's result. onBefore runs on the calling thread before sending;
 * parseNetworkResponse runs on a worker for every response, whatever its HTTP code;
 * then onResponse or onError, and last onAfter, run on the main thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /**
     * Turns the response into the result; anything thrown goes to onError.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
