/*
 * Shows a toast reading "title: msg" on the given activity when run; isFinishing is checked at run
 * time, so an activity finishing by then gets none.
 */
package com.selrovan.usersdk;

import android.app.Activity;

class DelayedToastRunnable implements Runnable
{
  private final Activity activity;
  private final String msg;
  private final String title;

  DelayedToastRunnable(Activity activity, String msg, String title)
  {
    this.activity = activity;
    this.msg = msg;
    this.title = title;
  }

  public void run()
  {
    if (!activity.isFinishing())
      GlobalUtils.showToast(activity, title + ": " + msg);
  }
}
