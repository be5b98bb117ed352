/*
 * Plain HttpURLConnection POST helpers. post sends a UTF-8 body to the URL with a type query
 * parameter and returns the response body. postOk reduces that result to success or failure.
 */
package com.testin.agent.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	
	public static native String a(String urlString);
	
	/**
	 * POSTs appInfo with the type as query parameter; the answer's body, or null unless HTTP 200.
	 */
	public static String post(String url, String appInfo, String type, int timeout) {
		try {
			// type is appended as it is, so callers pass plain values such as "crash", "register"
			// or "submore".
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "?type=" + type).openConnection();
			// The same timeout, in milliseconds, applies to connecting and to reading.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(appInfo.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, is treated as failure.
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			String body = readStreamToString(in);
			in.close();
			return body;
		}
		catch(IOException e) {
			// Network errors also give null, so callers cannot tell them apart from a bad status.
			return null;
		}
	}
	
	public static boolean postOk(String url, String appInfo, String type, int timeout) {
		// An empty body still counts as success; only null fails.
		return post(url, appInfo, type, timeout) != null;
	}
	
	private static String readStreamToString(InputStream inStream) throws IOException {
		// Decodes with the platform's default charset.
		return new String(readStream(inStream));
	}
	
	private static byte[] readStream(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		
		// Copies up to 1024 bytes at a time until read returns -1 at the end of the stream.
		while((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		return outStream.toByteArray();
	}
}
