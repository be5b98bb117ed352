/*
 * Base for the SDK's fragments. onCreate captures the host activity, gets the HttpService and
 * creates a FragmentHttpHandler bound to this fragment. dispatchMessage closes any open progress
 * dialog, then turns each HTTP result into handleErrorMessage or handleSuccessMessage. Subclasses
 * send requests through mHttpService and mHttpHandler, so they can only do so once onCreate has
 * run.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public abstract class YYHFragment extends Fragment
{
  protected HttpService mHttpService;
  protected FragmentHttpHandler mHttpHandler;
  protected Activity mActivity;
  protected YYHFragment mFragment;
  protected WidgetYYHCommitDialog mNetworkDialog;
  protected WidgetYYHCommitDialog mLoginDialog;

  // Routes an HTTP result: what 0 is an error, what 1 a success
  static void dispatchMessage(YYHFragment fragment, Message message)
  {
    // Dialogs close first, so every result, even one with an unknown what, ends the wait.
    fragment.dismissDialog();
    switch (message.what)
    {
    case 0:
      fragment.handleErrorMessage(message);
      break;
    case 1:
      fragment.handleSuccessMessage(message);
      break;
    default:
      // Any other what value reaches neither handler and only shows the network-error toast.
      GlobalUtils.showToast(fragment.getActivity(), "网络错误");
      break;
    }
  }

  protected abstract void handleErrorMessage(Message msg);

  protected abstract void handleSuccessMessage(Message msg);

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The activity is kept from creation, so later handlers do not depend on getActivity at that
    // moment.
    this.mActivity = getActivity();
    this.mFragment = this;
    this.mHttpService = HttpService.getInstance(this.mActivity);
    this.mHttpHandler = new FragmentHttpHandler(this.mFragment);
  }

  protected void showDialog(String content)
  {
    // Each dialog is created once and reused on later calls.
    if (null == this.mNetworkDialog)
      this.mNetworkDialog = new WidgetYYHCommitDialog(this.mActivity);
    // TextUtils.isEmpty treats null as empty, so null or "" shows "loading..." instead.
    if (!(TextUtils.isEmpty(content))) {
      this.mNetworkDialog.setMessage(content);
    }
    else {
      this.mNetworkDialog.setMessage("loading...");
    }
    this.mNetworkDialog.show();
  }

  protected void showLoginDialog(String content)
  {
    if (null == this.mLoginDialog)
      this.mLoginDialog = new WidgetYYHCommitDialog(this.mActivity);
    if (!(TextUtils.isEmpty(content))) {
      this.mLoginDialog.setMessage(content);
    }
    else {
      this.mLoginDialog.setMessage("loading...");
    }
    this.mLoginDialog.show();
  }

  protected void dismissDialog()
  {
    // Each dialog is checked on its own; either, both or neither may have been created.
    if ((null != this.mNetworkDialog) && (this.mNetworkDialog.isShowing())) {
      this.mNetworkDialog.dismiss();
    }
    if ((null != this.mLoginDialog) && (this.mLoginDialog.isShowing()))
      this.mLoginDialog.dismiss();
  }
}
