package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public abstract class YYHFragmentActivity extends FragmentActivity
{
  protected HttpService mHttpService;
  protected ActivityHttpHandler mHttpHandler;
  protected HttpHanlderCallback mHttpHanlderCallback;
  protected YYHFragmentActivity mActivity;
  protected WidgetYYHCommitDialog mNetworkDialog;
  protected WidgetYYHCommitDialog mLoginDialog;

  // Routes an HTTP result to the callback: what 0 is an error, what 1 a success
  static void dispatchMessage(YYHFragmentActivity activity, Message message)
  {
    activity.dismissDialog();
    switch (message.what)
    {
    case 0:
      if (activity.mHttpHanlderCallback != null)
        activity.mHttpHanlderCallback.handleErrorMessage(message);
      break;
    case 1:
      if (activity.mHttpHanlderCallback != null)
        activity.mHttpHanlderCallback.handleSuccessMessage(message);
      break;
    default:
      GlobalUtils.showToast(activity.getApplicationContext(), "网络错误");
      break;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mActivity = this;
  }

  protected void initHttpHandler(HttpHanlderCallback callback)
  {
    this.mHttpService = HttpService.getInstance(this);
    this.mHttpHandler = new ActivityHttpHandler(this);
    this.mHttpHanlderCallback = callback;
  }

  protected native void showDialog(String paramString);

  protected native void showLoginDialog(String paramString);

  protected void dismissDialog()
  {
    if ((null != this.mNetworkDialog) && (this.mNetworkDialog.isShowing())) {
      this.mNetworkDialog.dismiss();
    }
    if ((null != this.mLoginDialog) && (this.mLoginDialog.isShowing()))
      this.mLoginDialog.dismiss();
  }

  protected void onPause() {
    super.onPause();
  }

  protected void onResume() {
    super.onResume();
  }

  public native boolean onTouchEvent(MotionEvent paramMotionEvent);

  public static abstract interface HttpHanlderCallback
  {
    public abstract void handleErrorMessage(Message paramMessage);

    public abstract void handleSuccessMessage(Message paramMessage);
  }
}
