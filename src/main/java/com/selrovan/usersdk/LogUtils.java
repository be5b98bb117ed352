package com.selrovan.usersdk;

import android.content.Context;
import android.util.Log;

public class LogUtils
{
  private static final String TAG = "YYHSDK";

  public static void e(String msg)
  {
    Log.e(TAG, msg);
  }

  public static void e(String tag, String msg)
  {
    Log.e(tag, msg);
  }

  // Page statistics event: the page and the action are logged
  public static void acAgent(Context context, String page, String action)
  {
    Log.i(TAG, page + ": " + action);
  }
}
