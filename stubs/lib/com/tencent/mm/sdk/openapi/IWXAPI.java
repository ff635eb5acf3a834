// Stand-in for the WeChat SDK, which no registry serves: the API the app sends its requests through.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The WeChat API; obtained through TalrilinApplication.getWXAPI().
 */
public interface IWXAPI {

    boolean isWXAppInstalled();

    /**
     * Hands a request (sign-in or share) to WeChat; true if WeChat took it.
     */
    boolean sendReq(BaseReq req);
}
