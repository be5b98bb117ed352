/*
 * Posts a string body to a URL with the caller's headers plus an appid header and returns the
 * reply text, logging both at debug level. A reply other than HTTP 200, or an IOException during
 * the exchange, becomes a fixed error JSON with RetCode -2 and a retry-later message. Other
 * exceptions propagate to the caller.
 */
package com.fentenix.http;

import android.text.TextUtils;

import com.fentenix.utils.Logger;

import java.io.IOException;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
	private static final String TAG = HttpRequester.class.getSimpleName();
	private HttpClient client = null;
	private HttpPost post = null;
	private HttpResponse response = null;

	private String execute(String url, String req, Hashtable headers,
			int appid) throws Exception {
		// A new client with 10 second connect and read timeouts is built per call; the client,
		// post and response fields are overwritten each time, so they hold only the latest
		// request.
		client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10 * 1000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10 * 1000);
		post = new HttpPost(url);
		for (Object key : headers.keySet())
			post.setHeader(key.toString(), headers.get(key).toString());
		// setHeader replaces any appid entry already copied from headers.
		post.setHeader("appid", String.valueOf(appid));
		post.setEntity(new StringEntity(req, "UTF-8"));
		try {
			response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return errorJson().toString();
	}

	/***
	 * http 异常返回error json string
	 */
	private static JSONObject errorJson() {
		JSONObject errorInfo = null;
		try {
			errorInfo = new JSONObject();
			errorInfo.put("RetCode", -2);
			errorInfo.put("ErrMsg", "系统异常，请稍后重试。");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorInfo;
	}

	public final String request(String url, String req, Hashtable headers, int appid)
			throws Exception {
		Logger.debug("请求数据enc：" + req);
		// execute() does the exchange; the request and the raw reply are both logged at
		// debug level.
		String reply = execute(url, req, headers, appid);
		Logger.debug("应答响应enc：" + reply);
		// An empty or null reply is returned as null.
		if (TextUtils.isEmpty(reply)) {
			return null;
		} else {
			return reply;
		}
	}
}
