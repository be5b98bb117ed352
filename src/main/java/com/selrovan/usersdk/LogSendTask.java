package com.selrovan.usersdk;

import android.content.Context;

// Uploads the log lines kept while offline, then deletes the log file
class LogSendTask extends Thread
{
  private final Context context;

  LogSendTask(Context context)
  {
    this.context = context;
  }

  public void run()
  {
    String content = YYHLogUtils.getLogContent();
    if (content.length() > 0 && LogSender.getInstance(context).upload(content))
      YYHLogUtils.deleteLogFile();
  }
}
