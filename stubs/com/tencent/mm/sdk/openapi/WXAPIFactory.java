/*
 * Stand-in for the WeChat open API's factory (WeChat can't be had here): the API it makes keeps the
 * registered app id and every request sent, and reports each one as sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** Every request sent through any API made here, oldest first. */
    public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

    public static String registeredAppId;

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                sent.add(req);
                return true;
            }
        };
    }
}
