package com.fentenix.net.http;

/** The system proxy (http.proxyHost / http.proxyPort), port 8080 when none is set. */
final class DefaultProxyAddress extends HttpTransport.ProxyAddress {
    @Override
    public String getHost() {
        return System.getProperty("http.proxyHost");
    }

    @Override
    public int getPort() {
        return Integer.getInteger("http.proxyPort", 8080);
    }
}
