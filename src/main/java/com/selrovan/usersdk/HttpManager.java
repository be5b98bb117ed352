/*
 * add queues a QueuedRequest; the worker posts it as a form body, stores the parsed JSON in result
 * and sends a message back, after which isOk, getMsg and getData read that JSON.
 */
package com.selrovan.usersdk;

import android.os.Handler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the queued requests one after another on a worker thread. The handler gets what 1 with the
 * request when the server answered (a refusal travels inside the answer) and what 0 when it could
 * not be reached; obj is always the request.
 */
public class HttpManager
{
  /**
   * One thread, so requests run strictly in the order add was called and never overlap.
   */
  private static final ExecutorService worker = Executors.newSingleThreadExecutor();

  static void add(final QueuedRequest request)
  {
    worker.execute(new Runnable() {
      public void run() {
        // Stays 1 unless post throws (no connection, an HTTP error status, or a body that isn't
        // JSON), in which case result stays null.
        int what = 1;
        try {
          request.result = post(request.url, request.params);
        } catch (Exception e) {
          LogUtils.e("HttpManager", request.url + ": " + e);
          what = 0;
        }
        if (request.handler != null)
          request.handler.obtainMessage(what, request).sendToTarget();
      }
    });
  }

  static JSONObject post(String url, Map<String, String> params) throws Exception
  {
    StringBuilder body = new StringBuilder();
    // Builds key=value pairs joined by '&', both URL-encoded as UTF-8; a null value is sent empty,
    // e.g. {a:"x y", b:null} gives a=x+y&b=.
    for (Map.Entry<String, String> e : params.entrySet()) {
      if (body.length() > 0)
        body.append('&');
      body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
          .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
    }
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    try {
      // 15-second connect and read limits; a timeout throws and reaches add as a failure, what 0.
      conn.setConnectTimeout(15000);
      conn.setReadTimeout(15000);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = conn.getOutputStream();
      out.write(body.toString().getBytes("UTF-8"));
      out.close();
      InputStream in = conn.getInputStream();
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Reads until read returns -1; the bytes are decoded as UTF-8 only after all arrive, so
      // multi-byte characters split across buffers stay intact.
      for (int n; (n = in.read(buffer)) > 0; )
        data.write(buffer, 0, n);
      in.close();
      return new JSONObject(data.toString("UTF-8"));
    } finally {
      conn.disconnect();
    }
  }

  /**
   * One request and, once answered, the server's JSON: status 0 is success, otherwise msg says why.
   */
  public static class QueuedRequest
  {
    public int requestId;
    public String url;
    public Map<String, String> params;
    public Handler handler;
    public JSONObject result;

    public QueuedRequest(int requestId, String url, Map<String, String> params, Handler handler)
    {
      this.requestId = requestId;
      this.url = url;
      this.params = params;
      this.handler = handler;
    }

    public boolean isOk()
    {
      // A missing status counts as -1, so an answer without one is a failure.
      return result != null && result.optInt("status", -1) == 0;
    }

    public String getMsg()
    {
      return result == null ? "" : result.optString("msg");
    }

    public JSONObject getData()
    {
      return result == null ? null : result.optJSONObject("data");
    }
  }
}
