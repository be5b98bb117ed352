/*
 * Reads and writes strings in the private "yyh_sdk" file; any get or put before init fails,
 * because prefs is still null.
 */
package com.selrovan.usersdk;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's preferences store; YYHSDKAPI.init opens it
public class PrefUtil
{
  private static SharedPreferences prefs;

  public static void init(Context context)
  {
    prefs = context.getSharedPreferences("yyh_sdk", Context.MODE_PRIVATE);
  }

  public static String getString(String key, String defValue)
  {
    return prefs.getString(key, defValue);
  }

  public static void putString(String key, String value)
  {
    // commit blocks until the value is written.
    prefs.edit().putString(key, value).commit();
  }
}
