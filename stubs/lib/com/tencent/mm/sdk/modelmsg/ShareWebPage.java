// Stand-in for the WeChat SDK, which no registry serves: a plain web-page share request, shaped by ShareUtil's needs.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Shares a web page to a WeChat chat or to Moments.
 */
public class ShareWebPage {

    /** A chat with a friend. */
    public static final int SCENE_FRIEND = 0;
    /** Moments. */
    public static final int SCENE_MOMENT = 1;

    /**
     * The share request.
     */
    public static class Req extends BaseReq {
        public String url;
        public String title;
        public String description;
        /** The thumbnail as an image file's bytes (at most 32 KB), or null. */
        public byte[] thumbData;
        /** SCENE_FRIEND or SCENE_MOMENT. */
        public int scene;

        public Req() {
        }
    }
}
