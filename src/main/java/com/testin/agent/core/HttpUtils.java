package com.testin.agent.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpUtils {
	
	public static native String a(String urlString);
	
	public static native String a(String url, String appInfo, String type, int timeout);
	
	public static native boolean b(String url, String appInfo, String type, int timeout);
	
	private static String readStreamToString(InputStream inStream) throws IOException {
		// Decodes with the platform default charset.
		return new String(readStream(inStream));
	}
	
	/**
	 * Reads 1024-byte chunks until end of stream. inStream is left open for the caller.
	 */
	private static byte[] readStream(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		
		while((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		return outStream.toByteArray();
	}
}
