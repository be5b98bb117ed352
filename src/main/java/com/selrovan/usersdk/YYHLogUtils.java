/*
 * Builds comma-separated log lines for SDK events. Each line is handed to LogSender at once when
 * the network is up; otherwise it is appended to a text file on external storage. getLogContent
 * reads the whole file back as UTF-8, sendLogServer starts a LogSendTask when online, and
 * deleteLogFile removes the file. recordLog and getLogContent are synchronized on the class, so a
 * read never overlaps an append.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.FileInputStream;

public class YYHLogUtils
{
  /**
   * Both paths are built once, when the class loads, from the external storage directory.
   */
  private static String logDirectory = Environment.getExternalStorageDirectory() + "/YYH_SDK/Log";
  private static String logFilePath = logDirectory + "/log.txt";

  // One line: time, appid, SDK version, device id, SDK type, action, extra
  public static String buildLogString(Context context, String action, String extra)
  {
    // The fields are joined by plain commas without escaping, so a comma inside any field adds a
    // column.
    return GlobalUtils.getLocalTime() + "," + GlobalUtils.getAppid() + "," + GlobalUtils.getSDKVersionName() + ","
        + GlobalUtils.getUUID() + "," + GlobalUtils.getSDKType() + "," + action + "," + extra;
  }

  public static void recordLoginLog(Activity activity)
  {
    // extra is empty, so the line ends with a comma followed by nothing.
    String log = buildLogString(activity, "login", "");

    if (NetworkUtils.isNetworkAvailable(activity))
      LogSender.getInstance(activity).sendLog(log);
    else
      recordLog(log + ",");
  }

  public static synchronized void recordLog(String log)
  {
    try {
      // mkdirs creates any missing directories; its result is not checked, and a failure shows up
      // as an IOException from FileWriter.
      new File(logDirectory).mkdirs();
      // true opens the file for appending, so earlier lines are kept.
      FileWriter writer = new FileWriter(logFilePath, true);
      writer.write(log);
      writer.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  static synchronized String getLogContent()
  {
    try {
      FileInputStream in = new FileInputStream(logFilePath);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Reading stops when read returns -1 at the end of the file.
      for (int n; (n = in.read(buffer)) > 0; )
        out.write(buffer, 0, n);
      in.close();
      return out.toString("UTF-8");
    }
    catch (IOException e) {
      // A missing file or any read error gives an empty result.
      return "";
    }
  }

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
    // When offline nothing is sent, and the file is left as it is.
    if (!(NetworkUtils.isNetworkAvailable(activity)))
      return;
    new LogSendTask(activity).start();
  }

  public static void deleteLogFile()
  {
    try {
      File logFile = new File(logFilePath);
      // The result of delete is not checked.
      if (logFile.exists())
        logFile.delete();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
