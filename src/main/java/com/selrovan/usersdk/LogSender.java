package com.selrovan.usersdk;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

// Sends usage log lines to the account server's log endpoint
class LogSender
{
  private static LogSender instance;
  private final Context context;

  private LogSender(Context context)
  {
    this.context = context.getApplicationContext();
  }

  static synchronized LogSender getInstance(Context context)
  {
    if (instance == null)
      instance = new LogSender(context);
    return instance;
  }

  private static Map<String, String> params(String log)
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("log", log);
    return params;
  }

  // In the background; a failure is only logged
  void sendLog(String log)
  {
    HttpManager.add(new HttpManager.QueuedRequest(0, HttpService.baseUrl + "/sdk/log", params(log), null));
  }

  // At once on the calling thread: true when the server took the log
  boolean upload(String log)
  {
    try {
      HttpManager.post(HttpService.baseUrl + "/sdk/log", params(log));
      return true;
    } catch (Exception e) {
      LogUtils.e("LogSender", e.toString());
      return false;
    }
  }

  void reportLogin()
  {
    sendLog(YYHLogUtils.buildLogString(context, "report_login", AccountManager.getCurrentUser().userName));
  }

  void reportLoginDone()
  {
    sendLog(YYHLogUtils.buildLogString(context, "login_done", AccountManager.getCurrentUser().userName));
  }
}
