// Stand-in for the WeChat SDK, which no registry serves: the base of the requests sent through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

/**
 * A request to WeChat.
 */
public class BaseReq {
}
