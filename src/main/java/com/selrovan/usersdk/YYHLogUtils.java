package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class YYHLogUtils
{
  private static String logDirectory = Environment.getExternalStorageDirectory() + "/YYH_SDK/Log";
  private static String logFilePath = logDirectory + "/log.txt";

  public static native String buildLogString(Context paramContext, String paramString1, String paramString2);

  public static native void recordLoginLog(Activity paramActivity);

  public static native void recordLog(String paramString);

  static native String getLogContent();

  public static void recordInitLog(Activity activity)
  {
    String log = buildLogString(activity, "init", "");

    if (NetworkUtils.isNetworkAvailable(activity))
      LogSender.getInstance(activity).sendLog(log);
    else
      recordLog(log + ",");
  }

  public static void sendLogServer(Activity activity)
  {
    if (!(NetworkUtils.isNetworkAvailable(activity)))
      return;
    new LogSendTask(activity).start();
  }

  public static void deleteLogFile()
  {
    try {
      File logFile = new File(logFilePath);
      if (logFile.exists())
        logFile.delete();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
