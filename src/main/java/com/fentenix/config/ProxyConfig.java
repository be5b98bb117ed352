package com.fentenix.config;

import com.fentenix.net.http.HttpTransport.ProxyMode;

/** How uploads reach the server: ViaProxy sends them through the system proxy. */
public final class ProxyConfig {
	public ProxyMode mode = ProxyMode.NeverTry;
}
