package com.fentenix.net.http;

public final class HttpTransport
{
    public static final int RETRY_LIMIT = 7;

    public static native int a(String url, String httpMethod, byte[] body, ProxyAddress proxyAddress);

    public static abstract class ProxyAddress
    {
        public static ProxyAddress DEFAULT_PROXY = new DefaultProxyAddress();

        public abstract String getHost();
        
        public abstract int getPort();

        /**
         * Host goes through String.valueOf, so a null host prints as "null:8080" instead of
         * throwing.
         */
        @Override
        public String toString()
        {
            return new StringBuilder(String.valueOf(getHost())).append(':').append(getPort()).toString();
        }
    }
    
    public static enum ProxyMode
    {
    	NeverTry, Direct, ViaProxy;
    }
    
    /**
     * Success means 200 upward within the 2xx range: 200 and 204 give true, 301 and 404 give
     * false.
     */
    public static boolean isSuccessCode(int statusCode)
    {
        if (statusCode >= 200 && statusCode < 299)
        {
            return true;
        }
        return false;
    }

}
