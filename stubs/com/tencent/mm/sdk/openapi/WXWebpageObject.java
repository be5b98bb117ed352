/*
 * Stand-in for the WeChat open API's web-page object (WeChat can't be had here).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
