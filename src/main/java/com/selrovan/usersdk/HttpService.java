package com.selrovan.usersdk;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account server's requests, one method each; every request carries the app's common parameters.
 */
public class HttpService
{
  /** The account server's base URL; the launcher and the tests set it. */
  public static String baseUrl;

  private static HttpService instance;

  public static synchronized HttpService getInstance(Context context)
  {
    if (instance == null)
      instance = new HttpService();
    return instance;
  }

  static Map<String, String> params(String... keyValues)
  {
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("appid", GlobalUtils.getAppid());
    params.put("loginid", String.valueOf(GlobalUtils.getLoginId()));
    params.put("sdktype", String.valueOf(GlobalUtils.getSDKType()));
    params.put("version", GlobalUtils.getSDKVersionName());
    params.put("uuid", GlobalUtils.getUUID());
    for (int i = 0; i + 1 < keyValues.length; i += 2)
      params.put(keyValues[i], keyValues[i + 1]);
    return params;
  }

  void send(Handler handler, int requestId, String path, String... keyValues)
  {
    HttpManager.add(new HttpManager.QueuedRequest(requestId, baseUrl + path, params(keyValues), handler));
  }

  public void login(Handler handler, int requestId, String account, String password)
  {
    send(handler, requestId, "/user/login", "account", account, "password", password);
  }

  public void loginByTicket(Handler handler, int requestId, String ticket)
  {
    send(handler, requestId, "/user/ticket", "ticket", ticket);
  }

  // type 0 sends the code as a text message, 1 reads it out in a voice call
  public void getCaptcha(Handler handler, int requestId, String phone, int type)
  {
    send(handler, requestId, "/user/captcha", "phone", phone, "type", String.valueOf(type));
  }

  public void register(Handler handler, int requestId, String phone, String captcha, String password)
  {
    send(handler, requestId, "/user/register", "phone", phone, "captcha", captcha, "password", password);
  }

  public void resetPassword(Handler handler, int requestId, String phone, String captcha, String password)
  {
    send(handler, requestId, "/user/reset", "phone", phone, "captcha", captcha, "password", password);
  }

  public void retrieveByEmail(Handler handler, int requestId, String email)
  {
    send(handler, requestId, "/user/mail", "email", email);
  }
}
