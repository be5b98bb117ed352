/*
 * Base activity for the SDK's screens. Subclasses call initHttpHandler with a callback, which sets
 * up mHttpService and an ActivityHttpHandler bound to this activity. dispatchMessage then closes
 * any progress dialog and passes a what of 0 to the callback's error method and a what of 1 to its
 * success method. The class also offers network and login progress dialogs, and it hides the soft
 * keyboard on a touch that no view consumed.
 */
package com.selrovan.usersdk;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class YYHFragmentActivity extends FragmentActivity
{
  protected HttpService mHttpService;
  protected ActivityHttpHandler mHttpHandler;
  /**
   * It may be null; then results only close the dialogs.
   */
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
      // Any other what value reaches no callback and only shows the network-error toast.
      GlobalUtils.showToast(activity.getApplicationContext(), "网络错误");
      break;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Set first, so subclasses can use it in listeners built later in their own onCreate.
    this.mActivity = this;
  }

  protected void initHttpHandler(HttpHanlderCallback callback)
  {
    this.mHttpService = HttpService.getInstance(this);
    // The handler is bound to this activity, and its results come back through dispatchMessage.
    this.mHttpHandler = new ActivityHttpHandler(this);
    this.mHttpHanlderCallback = callback;
  }

  protected void showDialog(String content)
  {
    if (null == this.mNetworkDialog)
      this.mNetworkDialog = new WidgetYYHCommitDialog(this);
    // TextUtils.isEmpty treats null as empty, so null or "" shows "loading...".
    this.mNetworkDialog.setMessage(TextUtils.isEmpty(content) ? "loading..." : content);
    this.mNetworkDialog.show();
  }

  protected void showLoginDialog(String content)
  {
    if (null == this.mLoginDialog)
      this.mLoginDialog = new WidgetYYHCommitDialog(this);
    this.mLoginDialog.setMessage(TextUtils.isEmpty(content) ? "loading..." : content);
    this.mLoginDialog.show();
  }

  protected void dismissDialog()
  {
    // Each dialog is checked on its own; either, both or neither may exist.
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

  // A tap beside the form hides the soft keyboard
  public boolean onTouchEvent(MotionEvent event)
  {
    // Activity.onTouchEvent only receives touches that no view under it handled, so taps on input
    // fields never get here.
    View focus = getCurrentFocus();
    // With no focused view there is no window token to hide the keyboard from, so nothing is done.
    if (event.getAction() == MotionEvent.ACTION_DOWN && focus != null)
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    // The event still goes on to the default handling.
    return super.onTouchEvent(event);
  }

  public static abstract interface HttpHanlderCallback
  {
    public abstract void handleErrorMessage(Message msg);

    public abstract void handleSuccessMessage(Message msg);
  }
}
