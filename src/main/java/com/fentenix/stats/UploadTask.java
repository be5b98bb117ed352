/*
 * Uploads stored statistics files on its own thread and, when done, tells StatsWriter's handler
 * with message 1026. For each file in the cache folder it reads records 200 lines at a time and
 * posts each batch with client, device and config data. A file is deleted only when every batch
 * was accepted. Sending uses the proxy mode from Statistics.proxyConfig and tries fallbackUrl once
 * when one is set.
 */
package com.fentenix.stats;

import android.os.Handler;
import android.util.Log;

import com.fentenix.config.SdkConfig;
import com.fentenix.device.DeviceInfo;
import com.fentenix.net.http.HttpTransport;
import com.fentenix.net.http.HttpTransport.ProxyMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadTask implements Runnable {

	public static String serverUrl = "http://upload.example:6691";

	private Thread thread;
	protected String url;
	protected String fallbackUrl;
	private Handler handler = null;

	private ProxyMode mode = ProxyMode.NeverTry;

	private UploadTask(String url, Handler handler) {
		this.url = url;
		if (handler != null) {
			this.handler = handler;
		}
	}

	private void sendHandlerMessage(int message) {
		if (handler != null) {
			if (handler.hasMessages(message)) {
				handler.removeMessages(message);
			}
			handler.sendEmptyMessage(message);
		}
	}

	public static void start(String url, Handler handler) {
		UploadTask task = new UploadTask(url, handler);
		// Each call builds a new task, so here the thread is null and not alive, and a new thread
		// starts every time.
		if (task.thread == null) {
			task.thread = new Thread(task, "fentenix.statistics.Upload");
		}
		if (!task.thread.isAlive()) {
			task.thread.start();
		}
	}

	private boolean sendToUrl(String url, String method, byte[] data) {
		if (Statistics.proxyConfig != null) {
			// When proxyConfig is absent, the last chosen mode is kept, starting from NeverTry.
			mode = Statistics.proxyConfig.mode;
		}
		return HttpTransport.isSuccessCode(HttpTransport.send(url, method, data,
				mode == ProxyMode.ViaProxy ? HttpTransport.ProxyAddress.DEFAULT_PROXY : null));
	}

	private boolean sendTo(String method, byte[] data) {
		boolean result = false;
		try {
			// Only checks the URL syntax; a malformed URL fails without any network call.
			new URI(this.url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return false;
		}
		result = sendToUrl(this.url, method, data);
		if (!result && this.fallbackUrl != null) {
			result = sendToUrl(this.fallbackUrl, method, data);
		}
		return result;
	}

	private boolean post(byte[] data) {
		boolean result = false;
		try {
			result = sendTo("POST", data);
		} catch (Exception e) {
			Log.e("TraceSender", "Trace Send Failed", e);
			result = false;
		}
		return result;
	}

	/**
	 * Posts each file of the cache folder, 200 records at a time with the client, device and
	 * config fields, and deletes the file once all of it is sent; then tells the writer (1026).
	 */
	@Override
	public final void run() {
		File dir = Statistics.getCacheFile();
		File[] files = dir != null ? dir.listFiles() : null;
		for (int i = 0; files != null && i < files.length; i++) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(files[i]), "UTF-8"));
				boolean sent = true;
				try {
					// A failed post stops the loop for this file; an empty file yields an empty
					// first batch, so it is deleted without any post.
					for (JSONArray records = readRecords(reader); sent && records.length() > 0; records = readRecords(reader)) {
						JSONObject body = new JSONObject();
						body.put("client", Statistics.clientInfo != null ? Statistics.clientInfo.toJson() : null);
						body.put("device", DeviceInfo.toJson());
						body.put("config", SdkConfig.toJson());
						body.put("records", records);
						sent = post(body.toString().getBytes("UTF-8"));
					}
				} finally {
					reader.close();
				}
				if (sent) {
					files[i].delete();
				}
			} catch (Exception e) {
				Log.e("TraceSender", "Trace Read Failed", e);
			}
		}
		// Sent even when there were no files, so the writer's running flag is always reset.
		sendHandlerMessage(1026);
	}

	private long lastUploadTime = -1;
	private long lastAttemptTime = -1;
	private int lastStatus = -1;

	private static JSONArray readRecords(BufferedReader source)
			throws Exception {
		JSONArray records = new JSONArray();
		for (int i = 0; i < 200; i++) {
			String line = source.readLine();
			if (line == null) {
				break;
			}
			// Blank lines are skipped but still use up one of the 200 slots.
			if (line.length() > 0) {
				JSONObject record = new JSONObject(line);
				records.put(i, record);
			}
		}
		return records;
	}

}
