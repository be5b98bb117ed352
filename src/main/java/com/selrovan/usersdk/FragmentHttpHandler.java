/*
 * Delivers each message on the main looper to YYHFragment.dispatchMessage together with the
 * fragment given at construction.
 */
package com.selrovan.usersdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FragmentHttpHandler extends Handler
{
  private final YYHFragment fragment;

  FragmentHttpHandler(YYHFragment fragment)
  {
    super(Looper.getMainLooper());
    this.fragment = fragment;
  }

  public void handleMessage(Message msg)
  {
    YYHFragment.dispatchMessage(fragment, msg);
  }
}
