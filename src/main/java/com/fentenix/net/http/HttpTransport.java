/*
 * Sends one HTTP request and reports only its status code, directly or through an optional HTTP
 * proxy. ProxyAddress describes where a proxy sits, and isSuccessCode classifies the code that
 * send returns.
 */
package com.fentenix.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public final class HttpTransport
{
    public static final int RETRY_LIMIT = 7;

    /** Sends the body and gives the reply's status code, -1 when the exchange fails. */
    public static int send(String url, String httpMethod, byte[] body, ProxyAddress proxyAddress)
    {
        try
        {
            URL target = new URL(url);
            // A proxy is used only when both the address and its host are non-null, and then
            // always as an HTTP-type proxy; otherwise the connection goes direct.
            HttpURLConnection connection = (HttpURLConnection) (proxyAddress != null && proxyAddress.getHost() != null
                    ? target.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyAddress.getHost(), proxyAddress.getPort())))
                    : target.openConnection());
            connection.setRequestMethod(httpMethod);
            // A null body skips the output stream entirely, so nothing is written.
            if (body != null)
            {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Error statuses such as 404 or 500 are returned as they are; only an IOException,
            // including a malformed URL, turns into -1.
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (IOException e)
        {
            return -1;
        }
    }

    public static abstract class ProxyAddress
    {
        public static ProxyAddress DEFAULT_PROXY = new DefaultProxyAddress();

        public abstract String getHost();
        
        public abstract int getPort();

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
    
    public static boolean isSuccessCode(int statusCode)
    {
        // Accepts only 2xx codes: 200 and 204 pass, while 300, a redirect, and -1 from a failed
        // send do not.
        return statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_MULT_CHOICE;
    }

}
