// Stand-in for the WeChat SDK, which no registry serves: the sign-in request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * WeChat sign-in.
 */
public class SendAuth {

    /**
     * Asks WeChat to sign the user in.
     */
    public static class Req extends BaseReq {
        /** The permission asked for, e.g. "snsapi_userinfo". */
        public String scope;
        /** Returned unchanged with the answer. */
        public String state;

        public Req() {
        }
    }
}
