/*
 * Stand-in for the WeChat open API (WeChat can't be had here); WXAPIFactory makes one that records requests.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
