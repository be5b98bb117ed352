package com.fentenix.config;

import java.util.Map;

public final class RequestInfo
{
    public String orderId = "";
    public String appId = "";
    public String signature = "";
    public Map params = null;
    String appKey = "";
    
    /**
     * A null appID becomes an empty string. appkey and params are kept as passed, including null.
     */
    public RequestInfo(String appID, String appkey, Map params)
    {
        this.appId = appID == null ? "" : appID;
        this.params = params;
        this.appKey = appkey;
    }
    
    public final native String a();

}
