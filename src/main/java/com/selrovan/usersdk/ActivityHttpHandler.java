/*
 * Delivers each message on the main looper to YYHFragmentActivity.dispatchMessage along with the
 * activity given at construction, so worker results reach UI code.
 */
package com.selrovan.usersdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ActivityHttpHandler extends Handler
{
  private final YYHFragmentActivity activity;

  ActivityHttpHandler(YYHFragmentActivity activity)
  {
    super(Looper.getMainLooper());
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    YYHFragmentActivity.dispatchMessage(activity, msg);
  }
}
