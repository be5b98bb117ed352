/*
 * Stand-in for the WeChat open API's media message (WeChat can't be had here).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject object) {
        mediaObject = object;
    }
}
