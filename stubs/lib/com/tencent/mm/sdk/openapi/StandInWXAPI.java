// Stand-in for the WeChat SDK, which no registry serves: an IWXAPI for a device without WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Answers that WeChat is not installed and keeps the last request sent to it.
 */
public class StandInWXAPI implements IWXAPI {

    private BaseReq mLastReq;

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    @Override
    public synchronized boolean sendReq(BaseReq req) {
        mLastReq = req;
        return false;
    }

    /**
     * The last request given to sendReq, or null.
     */
    public synchronized BaseReq getLastReq() {
        return mLastReq;
    }
}
